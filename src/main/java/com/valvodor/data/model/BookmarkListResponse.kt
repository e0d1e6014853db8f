/*
 * One page of results: count, page, page numbers and BookmarkListResult entries.
 */
package com.valvodor.data.model

data class BookmarkListResponse(
    val numberResults: Int?,
    val page: Int?,
    val pages: List<Int>?,
    val results: ArrayList<BookmarkListResult>?
)
