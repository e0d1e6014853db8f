/*
 * Holds two nullable Provides values of the same type, inProcess and provides.
 */
package com.valvodor.data.model

data class OrderLiveModelResponse(
    val inProcess: Provides?,
    val provides: Provides?
)
