/*
 * Wraps an ArrayList of Image so the whole list can be parcelled as one value.
 */
package com.valvodor.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ImageList(val images: ArrayList<Image>) : Parcelable
