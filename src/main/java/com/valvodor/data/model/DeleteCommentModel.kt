/*
 * Carries a single comment id and no other data.
 */
package com.valvodor.data.model

data class DeleteCommentModel(
    val commentId: Int
)
