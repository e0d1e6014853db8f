/*
 * Carries one nullable name through an Android Parcel.
 */
package com.valvodor.data.model

import android.os.Parcel
import android.os.Parcelable

data class ReplyTo(
    val name:String?
):Parcelable{
    /**
     * Reads the one string that writeToParcel wrote; fields must be read in the same order they
     * are written.
     */
    constructor(parcel: Parcel) : this(parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR lets the Parcelable framework find this factory.
     */
    companion object CREATOR : Parcelable.Creator<ReplyTo> {
        override fun createFromParcel(parcel: Parcel): ReplyTo {
            return ReplyTo(parcel)
        }

        override fun newArray(size: Int): Array<ReplyTo?> {
            return arrayOfNulls(size)
        }
    }
}
