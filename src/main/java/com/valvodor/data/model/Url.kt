/*
 * Holds four strings and makes them Parcelable: writeToParcel writes them in declaration order,
 * and Creator reads them back in that same order.
 */
package com.valvodor.data.model

import android.os.Parcel
import android.os.Parcelable

data class Url(
    val placeHolder: String,
    val large: String,
    val medium: String,
    val download: String
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(placeHolder)
        parcel.writeString(large)
        parcel.writeString(medium)
        parcel.writeString(download)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Url> {
        override fun createFromParcel(parcel: Parcel): Url {
            // Reads must follow the write order, and !! throws if any string comes back null.
            return Url(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Url?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Url> = Creator()
    }

}
