/*
 * A category entry on a blog item, holding its text and parentId.
 */
package com.valvodor.data.model.blog

data class CategoryLists(
    val parentId: Int?,
    val text: String?
)
