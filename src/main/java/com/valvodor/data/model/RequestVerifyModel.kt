/*
 * Pairs a userName with a password, both non-null String values.
 */
package com.valvodor.data.model

data class RequestVerifyModel(
    val userName: String,
    val password: String
)
