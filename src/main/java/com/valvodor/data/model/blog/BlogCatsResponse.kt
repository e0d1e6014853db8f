/*
 * Wraps a list of top-level BlogCatItem trees in obj with a status flag and message.
 */
package com.valvodor.data.model.blog

import java.util.ArrayList

data class BlogCatsResponse(
    val message: String?,
    val obj: ArrayList<BlogCatItem>?,
    val status: Boolean?
)
