/*
 * Carries a boolean status, an untyped message and nullable UserInfo.
 */
package com.valvodor.data.model

data class ResponseVerifyModel(
    val status: Boolean,
    val message: Any,
    val obj: UserInfo?
)
