/*
 * Carries a blog comment's text, parent id and blog id, none of them nullable.
 */
package com.valvodor.data.model

data class PostBlogCommentModel(
        val Message:String,
        val ParentId: Int,
        val BlogId: Int
)
