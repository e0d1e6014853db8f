/*
 * Describes one image with its texts, two counters and a Url.
 */
package com.valvodor.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code, so Url must itself be parcelable for this to compile.
 */
@Parcelize
data class Image(
    val average: Int,
    val description: String?,
    val id: Int,
    val name: String,
    val title: String,
    val visited: Int,
    val url: Url
) : Parcelable
