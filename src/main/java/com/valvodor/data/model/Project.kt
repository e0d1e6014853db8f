/*
 * Parcelable project in which liked, bookmark, likes and numberOfComments are var, so the same
 * object can be updated in place.
 */
package com.valvodor.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Project(
    val id: Int,
    val title: String?,
    val description: String?,
    val images: ArrayList<Image>?,
    var liked: Boolean,
    var bookmark: Boolean,
    var likes: Int,
    var numberOfComments: Int,
    val profile: Profile
) : Parcelable
