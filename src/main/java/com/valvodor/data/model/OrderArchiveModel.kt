/*
 * Holds one page of order archive results with its page number, page list and result count, all
 * nullable.
 */
package com.valvodor.data.model

data class OrderArchiveModel(
    val numberResults: Int?,
    val page: Int?,
    val pages: List<Int>?,
    val results: ArrayList<OrderArchiveResult>?
)
