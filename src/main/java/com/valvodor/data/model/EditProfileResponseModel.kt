/*
 * Holds a required status flag with an optional message and text payload.
 */
package com.valvodor.data.model

data class EditProfileResponseModel(
    val message: String? ,
    val obj: String? ,
    val status: Boolean
)
