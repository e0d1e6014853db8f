/*
 * Wraps one required AddBookmark under the field Project, adding one nesting level.
 */
package com.valvodor.data.model

data class AddBookmarkRequest(
    val Project: AddBookmark
)
