/*
 * Gathers the fields of a new order; only ProjectId and Budget may be null, all others are
 * required.
 */
package com.valvodor.data.model

data class NewOrderRequestModel(

    val ProjectId : String?,
    val Name: String,
    val Description: String,
    val Phone: String,
    val Address: String,
    val ProjectTimeId: Int,
    val Budget: Int?

)
