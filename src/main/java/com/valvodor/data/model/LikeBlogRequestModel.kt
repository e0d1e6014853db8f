/*
 * Holds only a post id, for a like request on a blog post.
 */
package com.valvodor.data.model

data class LikeBlogRequestModel(
    val postId: Int
)
