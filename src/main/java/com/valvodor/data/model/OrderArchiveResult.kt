/*
 * Holds one archived order's fields, every one nullable, so any of them may be absent.
 */
package com.valvodor.data.model

/**
 * The Any? fields keep whatever value is supplied, so callers must cast before use; only action
 * and project hold typed nested objects.
 */
data class OrderArchiveResult(
    val action: Action?,
    val actionId: Int?,
    val address: String?,
    val budget: Int?,
    val category: Any?,
    val categoryId: Any?,
    val date: String?,
    val description: String?,
    val id: Int?,
    val image: Any?,
    val imageId: Any?,
    val name: String?,
    val orders: Any?,
    val phone: String?,
    val post: Any?,
    val postId: Any?,
    val profile: Any?,
    val profileId: Any?,
    val project: ProjectOrder?,
    val projectId: String?,
    val projectTime: Any?,
    val projectTimeId: Int?,
    val regDate: String?,
    val subCategories: Any?,
    val subcategory: Any?
)
