/*
 * Holds one message record, with its ids, type codes, creation time, read flag, and an optional
 * post, review and member list, as a Parcelable. writeToParcel writes the fields in a fixed order,
 * and ParcelCreator.createFromParcel reads them back in that same order to rebuild the object.
 */
package com.garnenix.us.maga.storage.sqlite

import android.os.Parcel
import android.os.Parcelable
import com.live.voicebar.api.entity.MemberList
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.Review

data class MessageLike(
    val id: String,

    val targetId: Long,

    val owner: Long,

    val type: Int,

    val subType: Int,

    val createTime: Long,

    var haveRead: Int,

    var post: Post?,

    var review: Review?,

    var members: MemberList? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel exactly, or every later
     * field is read from the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeLong(targetId)
        dest.writeLong(owner)
        dest.writeInt(type)
        dest.writeInt(subType)
        dest.writeLong(createTime)
        dest.writeInt(haveRead)
        // The last three values are nullable Parcelables, so each one may be written as null and
        // read back as null.
        dest.writeParcelable(post, flags)
        dest.writeParcelable(review, flags)
        dest.writeParcelable(members, flags)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which is where Android looks for it
         * when unparceling.
         */
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<MessageLike> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<MessageLike> {
        override fun createFromParcel(source: Parcel): MessageLike {
            // id is written from a non-null String, so the asserted read matches what
            // writeToParcel produced.
            val id = source.readString()!!
            val targetId = source.readLong()
            val owner = source.readLong()
            val type = source.readInt()
            val subType = source.readInt()
            val createTime = source.readLong()
            // rt is the haveRead value and goes into the constructor in that position.
            val rt = source.readInt()
            // Passing this class's loader lets the nested Parcelable types be resolved during
            // reading.
            val post = source.readParcelable<Post>(MessageLike::class.java.classLoader)
            val review = source.readParcelable<Review>(MessageLike::class.java.classLoader)
            val members = source.readParcelable<MemberList>(MessageLike::class.java.classLoader)
            return MessageLike(
                id, targetId, owner,
                type, subType, createTime,
                rt, post, review, members
            )
        }

        override fun newArray(size: Int): Array<MessageLike?> {
            return arrayOfNulls(size)
        }
    }
}
