package com.valvodor.data.model.chat

/** A message time as the server sends it: month is 1-12. */
data class Date(
    val year: Int,
    val month: Int,
    val day: Int,
    val hour: Int,
    val minute: Int
)
