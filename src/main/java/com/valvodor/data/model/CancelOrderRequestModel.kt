/*
 * Wraps one required integer, OrderId, as a single-field data class.
 */
package com.valvodor.data.model

data class CancelOrderRequestModel(
    val OrderId: Int
)
