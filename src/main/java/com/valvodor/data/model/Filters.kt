/*
 * Groups three lists of Filter values, one each for spaces, styles and subjects.
 */
package com.valvodor.data.model

data class Filters(
    val spaces: List<Filter>,
    val styles: List<Filter>,
    val subjects: List<Filter>
)
