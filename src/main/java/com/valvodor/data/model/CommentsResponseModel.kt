/*
 * Wraps a comment page with a status flag and an untyped message.
 */
package com.valvodor.data.model

data class CommentsResponseModel(
    val message: Any?,
    val obj: CommentsResponse?,
    val status: Boolean?
)
