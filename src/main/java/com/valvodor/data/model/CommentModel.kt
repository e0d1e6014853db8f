/*
 * Holds one comment, which may carry a page of replies, and writes it into and reads it back from
 * an Android Parcel. The Parcel stores no field names, so writing and reading must visit the
 * fields in the same order with the same presence flags. subs nests a CommentsResponse whose
 * entries are CommentModel again, so a whole reply tree is flattened recursively into one parcel.
 */
package com.valvodor.data.model

import android.os.Parcel
import android.os.Parcelable

data class CommentModel(
    val id: Int?,
    val message: String?,
    val name: String?,
    val parentId: Int?,
    val yours: Boolean,
    val regDate: String?,
    val replyTo: ReplyTo?,
    val subs: CommentsResponse?,
    val avatar: String?,
    var hasAnimation: Boolean = false,
    var childPage: Int = 2,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<CommentModel> {
        override fun createFromParcel(parcel: Parcel): CommentModel {
            return CommentModel(
                with(parcel) { if (readInt() != 0) readInt() else null },
                parcel.readString(),
                parcel.readString(),
                with(parcel) { if (readInt() != 0) readInt() else null },
                parcel.readInt() != 0,
                parcel.readString(),
                with(parcel) { if (readInt() != 0) ReplyTo.createFromParcel(this) else null },
                with(parcel) { if (readInt() != 0) CommentsResponse.createFromParcel(this) else null },
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CommentModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable fields are preceded by a 1/0 flag telling whether a value follows
        parcel.apply {
            if (id != null) {
                writeInt(1)
                writeInt(id)
            } else
                writeInt(0)
            writeString(message)
            writeString(name)
            if (parentId != null) {
                writeInt(1)
                writeInt(parentId)
            } else
                writeInt(0)
            writeInt(if (yours) 1 else 0)
            writeString(regDate)
            if (replyTo != null) {
                writeInt(1)
                replyTo.writeToParcel(this, 0)
            } else
                writeInt(0)
            if (subs != null) {
                writeInt(1)
                subs.writeToParcel(this, 0)
            } else
                writeInt(0)
            writeString(avatar)
            writeInt(if (hasAnimation) 1 else 0)
            writeInt(childPage)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
