package com.valvodor.data.model

// holds the list of trends along with status and message
data class TrendsModel(
    val message : Any?,
    val obj     : List<Trend>?,
    val status  : Boolean?
)
