/*
 * Pairs two required integers, Id and SelectedId; AddBookmarkRequest nests it under Project.
 */
package com.valvodor.data.model

data class AddBookmark(
    val Id: Int,
    val SelectedId: Int
)
