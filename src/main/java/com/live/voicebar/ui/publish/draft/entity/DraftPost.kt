/*
 * Describes a draft post that Moshi converts to and from JSON through a generated adapter, and
 * that Android passes between components as a Parcelable. writeToParcel writes the fields in
 * declaration order, with each list or map preceded by its size. DraftPostCreator reads them back
 * in that same order to rebuild the object through the primary constructor.
 */
package com.live.voicebar.ui.publish.draft.entity

import android.os.Parcel
import android.os.Parcelable
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.Link
import com.live.voicebar.api.entity.Topic
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.mitalin.album.AlbumFile
import unnamed.DefaultPostType
import unnamed.SkipField

/**
 * Every constructor parameter has a default, so a draft can be built empty and missing JSON keys
 * fall back to those defaults; several JSON names, such as coll_list and c_type, differ from the
 * property names.
 */
@JsonClass(generateAdapter = true)
data class DraftPost(

    @Json(name = "draftId")
    var draftId: Long = 0,

    @Json(name = "title")
    var title: String? = null,

    @Json(name = "content")
    var content: String? = null,

    @Json(name = "link")
    var link: Link? = null,

    @Json(name = "tags")
    var tags: MutableList<Topic> = arrayListOf(),

    @Json(name = "coll_list")
    var collList: MutableList<Collection> = arrayListOf(),

    @Json(name = "coll_ids")
    var collIds: List<Long> = arrayListOf(),

    @Json(name = "medias")
    // 草稿帖 目前本节点内的素材
    var medias: MutableList<AlbumFile> = arrayListOf(),

    @Json(name = "media_ids")
    // 草稿帖 目前上传素材后的存储url与id
    val mediaIds: HashMap<String, Long> = hashMapOf(),

    @Json(name = "video")
    // 草稿帖 目前本节点内的视频信息
    var video: AlbumFile? = null,

    @Json(name = "video_id")
    // 草稿帖 目前上传视频后的id
    var videoId: Long = 0,

    @Json(name = "fixed_topic")
    var fixedTopic: Boolean = false,

    @Json(name = "has_sent")
    // 该草稿是否发送成功过
    var hasSent: Boolean = false,

    @Json(name = "c_type")
    var postType: Long = DefaultPostType.value(),

    // 草稿帖 本地唯一标识，加载草稿时不被覆盖
    @SkipField
    @Json(name = "unique_key")
    var uniqueKey: String = "",

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(draftId)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeParcelable(link, flags)
        // Each collection is written as an Int count followed by its elements so the reader knows
        // how many to pull; two tags, for example, write 2 and then two parcelables.
        parcel.writeInt(tags.size)
        tags.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeInt(collList.size)
        collList.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeInt(collIds.size)
        collIds.forEach {
            parcel.writeLong(it)
        }
        parcel.writeInt(medias.size)
        medias.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeInt(mediaIds.size)
        // Each map entry becomes a String key followed by a Long value, in the map's iteration
        // order.
        mediaIds.forEach {
            parcel.writeString(it.key)
            parcel.writeLong(it.value)
        }
        parcel.writeParcelable(video, flags)
        parcel.writeLong(videoId)
        // Booleans are stored as Int 1 or 0; the creator maps any nonzero value back to true.
        parcel.writeInt(if (this.fixedTopic)  1 else 0)
        parcel.writeInt(if (this.hasSent)  1 else 0)
        parcel.writeLong(postType)
        parcel.writeString(uniqueKey)
    }

    // Elements are read as written, without null checks
    @Suppress("UNCHECKED_CAST")
    class DraftPostCreator : Parcelable.Creator<DraftPost> {
        /**
         * Arguments are passed positionally, so each read must match the write order in
         * writeToParcel; swapping two reads shifts every later value.
         */
        override fun createFromParcel(parcel: Parcel): DraftPost {
            return DraftPost(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(DraftPost::class.java.classLoader),
                parcel.readInt().let {
                    // The list is presized to the written count; a count of 0 yields an empty
                    // list, and the loop never runs.
                    val tags = ArrayList<Topic?>(it)
                    for (i in 0 until it) {
                        tags.add(parcel.readParcelable(DraftPost::class.java.classLoader))
                    }
                    tags as ArrayList<Topic>
                },
                parcel.readInt().let {
                    val collList = ArrayList<Collection?>(it)
                    for (i in 0 until it) {
                        collList.add(parcel.readParcelable(DraftPost::class.java.classLoader))
                    }
                    collList as ArrayList<Collection>
                },
                parcel.readInt().let {
                    val collIds = ArrayList<Long>(it)
                    for (i in 0 until it) {
                        collIds.add(parcel.readLong())
                    }
                    collIds
                },
                parcel.readInt().let {
                    val medias = ArrayList<AlbumFile?>(it)
                    for (i in 0 until it) {
                        medias.add(parcel.readParcelable(DraftPost::class.java.classLoader))
                    }
                    medias as ArrayList<AlbumFile>
                },
                parcel.readInt().let {
                    val mediaIds = HashMap<String?, Long>(it)
                    for (i in 0 until it) {
                        // The key is read before the value because Kotlin evaluates the index
                        // before the assigned expression, matching the key-then-value write order.
                        mediaIds[parcel.readString()] = parcel.readLong()
                    }
                    mediaIds as HashMap<String, Long>
                },
                parcel.readParcelable(DraftPost::class.java.classLoader),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readString() ?: "",
            )
        }

        /**
         * Produces a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<DraftPost?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field on DraftPost, where the Android framework
         * looks up the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DraftPost> = DraftPostCreator()
    }
}
