/*
 * Holds only a project id for a like request; the field name is capitalised as ProjectId.
 */
package com.valvodor.data.model

data class LikeRequestModel(
    val ProjectId: Int
)
