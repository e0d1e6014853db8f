/*
 * Holds exactly one non-null pushToken string; equality compares only that string.
 */
package com.valvodor.data.model

data class RequestFcmModel(
    val pushToken: String
)
