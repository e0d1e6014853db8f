/*
 * Envelope whose message and AddressModel list are nullable, while status is required.
 */
package com.valvodor.data.model

data class CallModel(
    val message: String?,
    val obj: ArrayList<AddressModel>?,
    val status: Boolean
)
