/*
 * Holds a user's fields, token and StoreVersions; only avatar and fullName may be null.
 */
package com.valvodor.data.model

data class UserInfo(
    val avatar       : String?,
    val fullName     : String?,
    val id           : String,
    val phoneNumber  : String,
    val token        : String,
    val storeVersions: StoreVersions
)
