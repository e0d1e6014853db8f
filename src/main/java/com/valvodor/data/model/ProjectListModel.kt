/*
 * Same wrapper shape as ProjectDetailResponse, except that obj holds a ProjectsInfo.
 */
package com.valvodor.data.model

data class ProjectListModel(
    val message: Any?,
    val obj: ProjectsInfo?,
    val status: Boolean?
)
