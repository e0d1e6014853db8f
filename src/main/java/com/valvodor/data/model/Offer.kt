/*
 * Pairs a required integer id with a required ProfileOrder; neither is nullable.
 */
package com.valvodor.data.model

data class Offer(
    val id: Int,
    val profile: ProfileOrder
)
