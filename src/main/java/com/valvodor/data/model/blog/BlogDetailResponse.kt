/*
 * Holds one blog post's content tree, embeds and visit count; liked is a var, so it can change
 * after construction.
 */
package com.valvodor.data.model.blog

import java.util.ArrayList

data class BlogDetailResponse(
    val content: ArrayList<BlogContent>?,
    val embeds: ArrayList<EmbedModel>?,
    var liked: Boolean,
    val numberOfVisit: Int?,
    val publishTime: PublishTime?,
    val thumbnail: String?,
    val title: String?
)
