/*
 * Holds a non-null success flag and a non-null integer status.
 */
package com.valvodor.data.model

data class ReportModel(
    val success: Boolean,
    val status: Int
)
