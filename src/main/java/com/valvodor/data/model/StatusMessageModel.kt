/*
 * Pairs a boolean status with an optional text message.
 */
package com.valvodor.data.model

data class StatusMessageModel(
    val status: Boolean,
    val message: String?
)
