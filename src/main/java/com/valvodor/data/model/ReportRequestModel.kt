/*
 * Holds an id, a message and four app and device strings, all non-null.
 */
package com.valvodor.data.model

data class ReportRequestModel(
        val id: Int,
        val message: String,
        val appVersion: String,
        val os: String,
        val osVersion: String,
        val brand: String
)
