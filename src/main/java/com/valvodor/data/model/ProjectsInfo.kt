/*
 * Groups a page number, a page list, a result count and Project results, all non-null.
 */
package com.valvodor.data.model

data class ProjectsInfo(
    val numberResults: Int,
    val page: Int,
    val pages: List<Int>,
    val results: List<Project>
)
