/*
 * Wraps an order-archive reply: a nullable status, an untyped message and an archive payload.
 */
package com.valvodor.data.model

data class  OrderArchiveResponseModel(
    val message: Any?,
    val obj: OrderArchiveModel?,
    val status: Boolean?
)
