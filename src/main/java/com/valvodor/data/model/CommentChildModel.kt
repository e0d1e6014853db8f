/*
 * Pairs a page of reply comments with its parent's id and list position.
 */
package com.valvodor.data.model

data class CommentChildModel(
    val commentsResponse: CommentsResponse?,
    val parentId: Int,
    val parentPosition: Int,
    var hasNewCommentAdded: Boolean
)
