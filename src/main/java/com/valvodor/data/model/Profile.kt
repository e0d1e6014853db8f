/*
 * Parcelable profile whose id, title and avatar are non-null, while phoneCall and userId may be
 * null.
 */
package com.valvodor.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Profile(
    val id: Int,
    val title: String,
    val avatar: String,
    val phoneCall: String?,
    val userId: String?
) : Parcelable
