/*
 * Immutable data holder for one project entry; every field is nullable, and four are typed Any? so
 * they accept any value.
 */
package com.valvodor.data.model

data class ProjectOrder(
    val bookmark: Boolean?,
    val description: String?,
    val id: Int?,
    val images: Any?,
    val jsonImages: String?,
    val liked: Boolean?,
    val likes: Int?,
    val numberOfVisit: Int?,
    val profile: Any?,
    val profileId: Int?,
    val sliders: Any?,
    val title: String?,
    val userId: Any?
)
