/*
 * One blog category node whose children list nests further BlogCatItem nodes, forming a tree.
 */
package com.valvodor.data.model.blog

import java.util.ArrayList

data class BlogCatItem(
    val children: ArrayList<BlogCatItem>?,
    val id: Int?,
    val parentId: Int?,
    val selected: Boolean?,
    val text: String?
)
