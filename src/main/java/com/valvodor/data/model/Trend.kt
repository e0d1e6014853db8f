package com.valvodor.data.model

// represents a single trend item
data class Trend(
    val filter : String?,
    val title  : String?
)
