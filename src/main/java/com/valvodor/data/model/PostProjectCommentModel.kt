/*
 * Gson writes comment, parent_id and id under the keys Message, ParentId and ProjectId.
 */
package com.valvodor.data.model

import com.google.gson.annotations.SerializedName

data class PostProjectCommentModel(
    @SerializedName("Message") val comment: String,
    @SerializedName("ParentId") val parent_id: Int,
    @SerializedName("ProjectId") val id: Int
)
