/*
 * Carries a video's id, dimensions, duration, play count and two optional VideoSource lists,
 * mapped from short JSON keys, and can travel through an Android Parcel. writeToParcel and
 * createFromParcel share a hand-written layout. That layout is five scalars, then each list as a
 * presence flag, a count and its items, so the two methods must keep the same order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Video(
    @Json(name = "id")
    val id: Long = 0L,
    @Json(name = "w")
    val width: Int,
    @Json(name = "h")
    val height: Int,
    @Json(name = "dur")
    val duration: Long,
    @Json(name = "play_cnt")
    val playCnt: Long = 0L,
    @Json(name = "qualities")
    val sources: List<VideoSource>? = null,
    @Json(name = "h265")
    val h265Sources: List<VideoSource>? = null
) : Parcelable {
    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeLong(duration)
        parcel.writeLong(playCnt)
        // A null list is written as a single 0. A present list is written as 1, its size, then
        // each source, so two sources give 1, 2 and two source records. An empty list writes 1 and
        // 0 and reads back as empty, not null.
        if (sources == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(sources.size)
            for (source in sources) {
                source.writeToParcel(parcel, flags)
            }
        }

        if (h265Sources == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(h265Sources.size)
            for (source in h265Sources) {
                source.writeToParcel(parcel, flags)
            }
        }
    }

    public companion object CREATOR : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            val id = parcel.readLong()
            val width = parcel.readInt()
            val height = parcel.readInt()
            val duration = parcel.readLong()
            val playCnt = parcel.readLong()

            var sources: List<VideoSource>? = null
            // Any nonzero flag means a count and items follow; reading must consume exactly what
            // was written or the later fields shift.
            if (parcel.readInt() != 0) {
                val sourceSize = parcel.readInt()
                sources = List(sourceSize) { VideoSource.createFromParcel(parcel) }
            }

            var h265Sources: List<VideoSource>? = null
            if (parcel.readInt() != 0) {
                val h265SourceSize = parcel.readInt()
                h265Sources = List(h265SourceSize) { VideoSource.createFromParcel(parcel) }
            }

            return Video(id, width, height, duration, playCnt, sources, h265Sources)
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }
}
