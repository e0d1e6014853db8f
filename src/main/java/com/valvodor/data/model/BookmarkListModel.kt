/*
 * Envelope of message, status and a BookmarkListResponse in obj, all nullable.
 */
package com.valvodor.data.model

data class BookmarkListModel(
    val message: Any?,
    val obj: BookmarkListResponse?,
    val status: Boolean?
)
