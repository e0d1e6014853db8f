/*
 * Holds three non-null strings: id, title and avatar.
 */
package com.valvodor.data.model

data class UserModel(
    val id    : String,
    val title : String,
    val avatar: String
)
