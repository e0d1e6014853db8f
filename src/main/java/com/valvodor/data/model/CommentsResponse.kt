/*
 * Holds one page of comments with a result count, a page number and a page list, and flattens it
 * into an Android Parcel and back. Each nullable field is written after a presence flag, and each
 * list also after its size, so the reader knows how many entries to take. Reading must mirror the
 * write order exactly. Comments in results are written through CommentModel, which may in turn
 * nest another CommentsResponse.
 */
package com.valvodor.data.model

import android.os.Parcel
import android.os.Parcelable

data class CommentsResponse(
    val numberResults: Int?,
    val page: Int?,
    val pages: List<Int>?,
    val results: ArrayList<CommentModel>?,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<CommentsResponse> {
        override fun createFromParcel(parcel: Parcel): CommentsResponse {
            return CommentsResponse(
                with(parcel) { if (readInt() != 0) readInt() else null },
                with(parcel) { if (readInt() != 0) readInt() else null },
                with(parcel) {
                    if (readInt() != 0) {
                        // The size follows the flag. For example, pages [1, 2, 3] is written as 1,
                        // 3, 1, 2, 3, so listSize is 3 and three ints follow.
                        val listSize = readInt()
                        ArrayList<Int>(listSize).apply {
                            var i = listSize
                            // Counts down from listSize to zero, so a stored size of 0 gives an
                            // empty list rather than null.
                            while (i != 0) {
                                add(parcel.readInt())
                                i -= 1
                            }
                        }
                    } else
                        null
                },
                with(parcel) {
                    if (readInt() != 0) {
                        val listSize = readInt()
                        ArrayList<CommentModel>(listSize).apply {
                            var i = listSize
                            while (i != 0) {
                                // Each entry reads a whole CommentModel, including any nested
                                // replies, before the next entry starts.
                                add(CommentModel.CREATOR.createFromParcel(parcel))
                                i -= 1
                            }
                        }
                    } else
                        null
                }
            )
        }

        override fun newArray(size: Int): Array<CommentsResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable fields are preceded by a 1/0 flag telling whether a value follows
        parcel.apply {
            if (numberResults != null) {
                writeInt(1)
                writeInt(numberResults)
            } else
                writeInt(0)
            if (page != null) {
                writeInt(1)
                writeInt(page)
            } else
                writeInt(0)
            if (pages != null) {
                writeInt(1)
                writeInt(pages.size)
                for (integer in pages)
                    writeInt(integer)
            } else
                writeInt(0)
            if (results != null) {
                writeInt(1)
                writeInt(results.size)
                for (comment in results)
                    comment.writeToParcel(this, 0)
            } else
                writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
