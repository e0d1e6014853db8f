/*
 * One live order with id, date, description and a mutable list of Offer items.
 */
package com.valvodor.data.model

data class OrderLiveResult(
    val date: String?,
    val description: String?,
    val id: Int?,
    val provides: ArrayList<Offer>?
)
