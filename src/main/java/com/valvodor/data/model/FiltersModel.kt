/*
 * Wraps a Filters result with a status flag and an untyped message; every field may be null.
 */
package com.valvodor.data.model

data class FiltersModel(
    val message: Any?,
    val obj: Filters?,
    val status: Boolean?
)
