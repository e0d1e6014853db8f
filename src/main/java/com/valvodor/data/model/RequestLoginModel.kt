/*
 * Holds only a non-null userName, with no password, unlike RequestVerifyModel.
 */
package com.valvodor.data.model

data class RequestLoginModel(
    val userName: String
)
