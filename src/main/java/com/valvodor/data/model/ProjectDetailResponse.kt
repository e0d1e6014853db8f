/*
 * Response wrapper in which obj holds one Project, and every field may be null.
 */
package com.valvodor.data.model

data class ProjectDetailResponse(
    val message: Any?,
    val obj: Project?,
    val status: Boolean?
)
