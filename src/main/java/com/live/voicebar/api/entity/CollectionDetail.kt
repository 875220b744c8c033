/*
 * Groups an optional collection with its item and post wrappers, which Moshi parses from the keys
 * coll, items and posts. It becomes Parcelable by handing each part to that part's own parcel
 * code. Every part is optional, so each is written behind an int presence flag and read back in
 * the same order: collection, items, posts.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CollectionDetail(
    @Json(name = "coll") val collection: Collection? = null,
    @Json(name = "items") val itemsWrapper: ItemWrapper? = null,
    @Json(name = "posts") val postWrapper: PostWrapper? = null
) : Parcelable {

    /**
     * Each child writes directly into this parcel with no length prefix, so the next flag must
     * follow right after the child's data; a detail whose three parts are all null writes just
     * three zeros.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (collection == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            collection.writeToParcel(parcel, flags)
        }
        if (itemsWrapper == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            itemsWrapper.writeToParcel(parcel, flags)
        }
        if (postWrapper == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            postWrapper.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CollectionDetail> {
        /**
         * Each flag is read immediately before its payload, so a 0 for collection leaves the
         * stream positioned at the items flag.
         */
        override fun createFromParcel(parcel: Parcel): CollectionDetail {
            return CollectionDetail(
                if (parcel.readInt() == 0) null else Collection.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ItemWrapper.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PostWrapper.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<CollectionDetail?> {
            return arrayOfNulls(size)
        }
    }

}
