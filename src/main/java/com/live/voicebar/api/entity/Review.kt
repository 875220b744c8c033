/*
 * Holds one review as parsed by Moshi and lets it travel through an Android Parcel. JSON keys map
 * onto constructor properties, and the init block fills mediaList from images when it arrives
 * empty. writeToParcel and ReviewCreator.createFromParcel must handle the same fields in the same
 * order. Nullable objects go behind a 1/0 flag and lists behind their size. Nested replies are
 * written and read recursively as full Reviews, while preComputedText is never carried and comes
 * back null.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.SkipField
import unnamed.toMedia

/**
 * With the generated adapter, the ignored properties (mediaList, preComputedText, subReviews) are
 * never read from JSON and start from their defaults.
 */
@JsonClass(generateAdapter = true)
data class Review(
    @Json(name = "id") val id: Long,
    @Json(name = "pid") val pid: Long = 0,
    @Json(name = "mid") val mid: Long = 0,
    @Json(name = "member") var member: Member? = null,
    @Json(name = "mname") var memberName: String = "",
    @Json(name = "gender") var memberGener: Int = 0,
    @Json(name = "avatar") var avatarId: Long = 0,
    @Json(name = "avatar_urls") var avatarUrls: URLStruct? = null,
    @Json(name = "avatar_deco_info") var avatarDecoInfo: MotionImg? = null,
    @Json(name = "live_member_info") var liveMember: LiveMemberInfo? = null,
    @Json(name = "official") var official: Int? = 0,
    @Json(name = "ct") val ct: Long = 0,
    @Json(name = "likes") var likeCount: Long = 0,
    @Json(name = "like_status") var likeStatus: Int = 0,
    @Json(name = "content") var content: String? = "",
    @Json(name = "review") var reviewContent: String? = "",
    @Json(name = "subreviewcnt") var subReviewCount: Int = 0,
    @Json(name = "imgs") var images: List<ServerImage> = mutableListOf(),
    @Json(ignore = true) var mediaList: MutableList<Media> = mutableListOf(),
    @Json(name = "prid") var rootId: Long = 0,
    @Json(name = "sid") var sid: Long = 0,
    @Json(name = "smid") var smid: Long = 0,
    @Json(name = "sname") var sname: String = "",
    @Json(name = "user_type") var userType: Long = 0L,
    @Json(name = "is_top") var isTop: Int = 0,
    @Json(ignore = true) @SkipField var preComputedText: Spannable? = null,
    @Json(name = "subreview") var subReviewsList: List<Review> = mutableListOf(),
    @Json(ignore = true) var subReviews: SubReviewWrapper? = null
):Parcelable{
    // This also runs after unparcelling: a review written with two images and no media comes back
    // with mediaList rebuilt to two items, while a non-empty parcelled mediaList is kept as it
    // was.
    init {
        // The server sends pictures as imgs; the review rows read them as media items.
        if (mediaList.isEmpty()) mediaList = images.mapTo(mutableListOf()) { it.toMedia() }
    }

    /** The names the detail screens read: the review's id, its post (pid) and its time (ct, seconds). */
    val reviewId: Long get() = id
    val postId: Long get() = pid
    val createTime: Long get() = ct

    // Zero means the parcel holds no file descriptors.
    override fun describeContents(): Int = 0
    // Each write here has a matching read at the same position in createFromParcel, so adding,
    // removing or reordering a field must be done in both places.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(pid)
        parcel.writeLong(mid)
        // The flag tells the reader whether a Member body follows, since a null object writes
        // nothing after it.
        parcel.writeInt(if (member != null) 1 else 0)
        member?.writeToParcel(parcel, flags)
        parcel.writeString(memberName)
        parcel.writeInt(memberGener)
        parcel.writeLong(avatarId)
        parcel.writeInt(if (avatarUrls != null) 1 else 0)
        avatarUrls?.writeToParcel(parcel, flags)
        // writeParcelable records the class name itself and copes with null, so this field needs
        // no separate flag.
        parcel.writeParcelable(avatarDecoInfo, flags)
        parcel.writeInt(if (liveMember != null) 1 else 0)
        liveMember?.writeToParcel(parcel, flags)
        // Flag first, so null and 0 stay distinct: null writes only 0, while 3 writes 1 and then
        // 3.
        parcel.writeInt(if (official != null) 1 else 0)
        official?.let { parcel.writeInt(it) }
        parcel.writeLong(ct)
        parcel.writeLong(likeCount)
        parcel.writeInt(likeStatus)
        parcel.writeString(content)
        parcel.writeString(reviewContent)
        parcel.writeInt(subReviewCount)
        // The count goes first so the reader knows how many elements to read back.
        parcel.writeInt(images.size)
        images.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(mediaList.size)
        mediaList.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeLong(rootId)
        parcel.writeLong(sid)
        parcel.writeLong(smid)
        parcel.writeString(sname)
        parcel.writeLong(userType)
        parcel.writeInt(isTop)
        // Each child writes its whole record, including its own replies, so the depth of nesting
        // is kept.
        parcel.writeInt(subReviewsList.size)
        subReviewsList.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (subReviews != null) 1 else 0)
        subReviews?.writeToParcel(parcel, flags)
    }
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Parcelable looks for its
         * creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Review> = ReviewCreator()
    }
    class ReviewCreator : Parcelable.Creator<Review> {
        /**
         * Reads mirror writeToParcel field for field; one slip in order shifts every value after
         * it.
         */
        override fun createFromParcel(parcel: Parcel): Review {
            val id = parcel.readLong()
            val pid = parcel.readLong()
            val mid = parcel.readLong()
            val member = if (parcel.readInt() != 0) Member.CREATOR.createFromParcel(parcel) else null
            // memberName is written from a non-null String, so a non-null read is expected here.
            val memberName = parcel.readString()!!
            val memberGener = parcel.readInt()
            val avatarId = parcel.readLong()
            val avatarUrls = if (parcel.readInt() != 0) URLStruct.CREATOR.createFromParcel(parcel) else null
            // Review's class loader is passed so the MotionImg class named in the parcel can be
            // resolved.
            val avatarDecoInfo = parcel.readParcelable<MotionImg>(Review::class.java.classLoader)
            val liveMember = if (parcel.readInt() != 0) LiveMemberInfo.CREATOR.createFromParcel(parcel) else null
            // The second readInt happens only when the flag is non-zero, matching the optional
            // write of official.
            val official = if (parcel.readInt() != 0) parcel.readInt() else null
            val ct = parcel.readLong()
            val likeCount = parcel.readLong()
            val likeStatus = parcel.readInt()
            val content = parcel.readString()
            val reviewContent = parcel.readString()
            val subReviewCount = parcel.readInt()
            val imageCount = parcel.readInt()
            // Sized to the count read just before, so the list does not grow while filling.
            val images = ArrayList<ServerImage>(imageCount)
            repeat(imageCount) {
                images.add(ServerImage.CREATOR.createFromParcel(parcel))
            }
            val mediaCount = parcel.readInt()
            val mediaList = ArrayList<Media>(mediaCount)
            repeat(mediaCount) {
                mediaList.add(Media.CREATOR.createFromParcel(parcel))
            }
            val rootId = parcel.readLong()
            val sid = parcel.readLong()
            val smid = parcel.readLong()
            val sname = parcel.readString()!!
            val userType = parcel.readLong()
            val isTop = parcel.readInt()
            val subReviewsSize = parcel.readInt()
            val subReviewsList = ArrayList<Review>(subReviewsSize)
            repeat(subReviewsSize) {
                // Recurses through the same creator, reading each reply's own nested list before
                // moving on.
                subReviewsList.add(Review.CREATOR.createFromParcel(parcel))
            }
            val subReviews = if (parcel.readInt() != 0) SubReviewWrapper.CREATOR.createFromParcel(parcel) else null
            // The arguments are positional and follow the constructor order, with null in
            // preComputedText's slot.
            return Review(
                id, pid, mid, member, memberName, memberGener,
                avatarId, avatarUrls, avatarDecoInfo, liveMember, official,
                ct, likeCount, likeStatus, content, reviewContent, subReviewCount,
                images, mediaList, rootId, sid, smid, sname, userType, isTop,
                null, subReviewsList, subReviews
            )
        }
        /**
         * The array starts with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<Review?> {
            return arrayOfNulls(size)
        }
    }
}
