/*
 * Holds one post, decoded from JSON through Moshi and passed between Android components as a
 * Parcelable. Every JSON field except id has a default, so id is the only one that must be
 * present. The init block fills mediaList from images when it is empty. The parcel code writes
 * every constructor property in constructor order, so createFromParcel can pass the values back
 * positionally.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.SkipField
import unnamed.toMedia

@JsonClass(generateAdapter = true)
data class Post (
    @Json(name = "id") val id : Long,
    @Json(name = "ct") val ct : Long = 0L,
    @Json(name = "c_type") val ctype : String = "",
    @Json(name = "ptype") val postOriginType : Int = 0,
    @Json(name = "title") var title : String = "",
    @Json(name = "content") var content : String = "",

    @Json(name = "likes") var likeCount : Long = 0,
    @Json(name = "rises") var rises : Long = 0,
    @Json(name = "falls") var falls : Long = 0,
    @Json(name = "member") var member : Member? = null,
    @Json(name = "web_page") var link: Link? = null,

    @Json(name = "media_type") var mediaType : String = "",
    @Json(name = "collection_list") var collections : List<Collection> = emptyList(),
    @Json(name = "topic_list") var topics : ArrayList<Topic> = ArrayList(),
    @Json(name = "shares") var shareCount : Long = 0,
    @Json(name = "reviews") var reviewCount : Long = 0,
    @Json(name = "liked") var likeStatus : Int = 0,
    @Json(name = "rise_status") var riseStatus : Int = 0,

    @Json(name = "share_card") var shareCard : ShareCard? = null,
    @Json(name = "is_top") var isTop : Int? = 0,
    @Json(name = "source") var source : String? = "",
    @Json(name = "source_link") var sourceLinks : SourceLink? = null,
    @Json(name = "imgs") val images : List<ServerImage> = ArrayList(),
    @Json(ignore = true) var mediaList : List<Media> = java.util.ArrayList<Media>(),
) : Parcelable {

    /**
     * Declared in the body, so it is left out of the data class equals, hashCode and copy, and it
     * is not written to the parcel; a post read from a parcel starts with an empty string.
     */
    @Json(ignore = true) @SkipField var preComputedText: String = ""

    /**
     * Runs after the constructor, so a mediaList passed in, as createFromParcel does, is kept
     * unless it is empty; for example, two images and no media give two Media items.
     */
    init {
        // The server sends pictures as imgs; the feed reads them as media items.
        if (mediaList.isEmpty()) mediaList = images.map { it.toMedia() }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(ct)
        parcel.writeString(ctype)
        parcel.writeInt(postOriginType)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeLong(likeCount)
        parcel.writeLong(rises)
        parcel.writeLong(falls)
        // Nullable objects are written as a 0 or 1 flag, followed by the object's own fields only
        // when the flag is 1; a post with no member but a link writes 0, then 1 and the link.
        if (member == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            member!!.writeToParcel(parcel, flags)
        }
        if (link == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            link!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(mediaType)
        // Lists are written as their size followed by each element, and the reader uses that size
        // to rebuild a list of that length.
        parcel.writeInt(collections.size)
        for (c in collections) {
            c.writeToParcel(parcel, flags)
        }
        parcel.writeInt(topics.size)
        for (t in topics) {
            t.writeToParcel(parcel, flags)
        }
        parcel.writeLong(shareCount)
        parcel.writeLong(reviewCount)
        parcel.writeInt(likeStatus)
        parcel.writeInt(riseStatus)
        if (shareCard == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            shareCard!!.writeToParcel(parcel, flags)
        }

        // isTop uses the same flag scheme, so null and 0 stay distinct: null writes 0, while 0
        // writes 1 then 0.
        if (isTop == null) { parcel.writeInt(0) } else { parcel.writeInt(1); parcel.writeInt(isTop!!) }
        // source may be null and writeString stores that; it is read back without a non-null
        // assertion, unlike the other strings.
        parcel.writeString(source)
        if (sourceLinks == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            sourceLinks!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(images.size)
        for (img in images) {
            img.writeToParcel(parcel, flags)
        }
        // mediaList is written even when it was built from images, so reading restores it directly
        // and init does not rebuild it unless it is empty.
        parcel.writeInt(mediaList.size)
        for(media in mediaList) {
            media.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Post> {
        /**
         * Arguments are evaluated left to right, so each read consumes the parcel in the exact
         * order writeToParcel wrote it; adding, removing or reordering a property means changing
         * both methods together.
         */
        override fun createFromParcel(parcel: Parcel): Post {
            return Post(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                if (parcel.readInt() == 0) null else Member.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Link.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                MutableList<Collection>(parcel.readInt()) { _ -> Collection.CREATOR.createFromParcel(parcel)  },
                parcel.readInt().let { size -> ArrayList<Topic>(size).apply { repeat(size) { add(Topic.CREATOR.createFromParcel(parcel)) } } },
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else ShareCard.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else SourceLink.CREATOR.createFromParcel(parcel),
                MutableList<ServerImage>(parcel.readInt()) { _ -> ServerImage.CREATOR.createFromParcel(parcel) },
                MutableList<Media>(parcel.readInt()) { _ -> Media.CREATOR.createFromParcel(parcel) },
            )
        }

        override fun newArray(size: Int): Array<Post?> {
            return arrayOfNulls(size)
        }
    }
}
