/*
 * One entry: id, method, parameters, Project, regDate and untyped userId, all nullable.
 */
package com.valvodor.data.model

data class BookmarkListResult(
    val id: Int?,
    val method: String?,
    val parameters: String?,
    val project: Project?,
    val regDate: String?,
    val userId: Any?
)
