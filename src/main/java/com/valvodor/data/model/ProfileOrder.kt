/*
 * Unlike Profile, this class allows id, title and avatar all to be null.
 */
package com.valvodor.data.model

data class ProfileOrder(
    val id: Int?,
    val title: String?,
    val avatar: String?
)
