/*
 * One blog list entry with id, title, video and thumbnail strings, and its category list.
 */
package com.valvodor.data.model.blog

import java.util.ArrayList

data class BlogItemModel(
    val categoryLists: ArrayList<CategoryLists>?,
    val id: Int?,
    val video: String?,
    val thumbnail: String?,
    val title: String?
)
