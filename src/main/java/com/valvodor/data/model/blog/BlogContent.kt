/*
 * One blog content node with tag, text and attr, nesting child BlogContent nodes recursively.
 */
package com.valvodor.data.model.blog

import java.util.ArrayList

data class BlogContent(
    val attr: BlogAttr?,
    val tag: String?,
    val text: String?,
    val children: ArrayList<BlogContent>?
)
