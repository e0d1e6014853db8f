/*
 * Pairs a BlogListModel payload in obj with status and message fields.
 */
package com.valvodor.data.model.blog

data class BlogListResponse(
    val message: String?,
    val obj: BlogListModel?,
    val status: Boolean?
)
