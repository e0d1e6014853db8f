/*
 * Splits a point in time into nullable year-to-minute fields, with no seconds.
 */
package com.valvodor.data.model.blog

data class PublishTime(
    val day: Int?,
    val hour: Int?,
    val minute: Int?,
    val month: Int?,
    val year: Int?
)
