/*
 * Like ProjectsInfo, but every field is nullable and results sit in a mutable java.util.ArrayList.
 */
package com.valvodor.data.model

import java.util.ArrayList

data class Provides(
    val numberResults: Int?,
    val page: Int?,
    val pages: List<Int>?,
    val results: ArrayList<OrderLiveResult>?
)
