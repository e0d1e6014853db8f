/*
 * Holds a required version string and force flag; neither may be null.
 */
package com.valvodor.data.model

data class BeforeModel(
    val version: String,
    val force: Boolean
)
