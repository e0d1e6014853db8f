/*
 * Carries nullable ids and titles for a profile, project, phone and image; only urls must be
 * non-null.
 */
package com.valvodor.data.model.blog

import com.valvodor.data.model.Url

data class EmbedModel(
    val id: Int?,
    val imageTitle: String?,
    val name: String?,
    val phoneCall: String?,
    val phoneId: Int?,
    val profileId: Int?,
    val profileTitle: String?,
    val profileTypeId: Int?,
    val projectId: Int?,
    val projectTitle: String?,
    val urls: Url,

)
