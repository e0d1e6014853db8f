/*
 * Wraps a live-orders reply: a nullable status, an untyped message and a payload.
 */
package com.valvodor.data.model

data class OrderLiveModel(
    val message: Any?,
    val obj: OrderLiveModelResponse?,
    val status: Boolean?
)
