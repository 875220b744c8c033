package com.mitalin.album

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import java.io.File
import com.squareup.moshi.Json
import unnamed.MimeTypeUtils

/**
 * A media file in the album.
 */
open class AlbumFile(@Json(name = "path") var path: String = "", // The path of the media file.
                @Json(name = "bucketName") val bucketName: String = "", // Folder name.
                @Json(name = "rawMimeType") var rawMimeType: String = "", // The MimeType of the file.
                @Json(name = "addDate") val addDate: Long = 0, // Date added.
                @Json(name = "latitude") val latitude: Float = 0f, // Latitude.
                @Json(name = "longitude") val longitude: Float = 0f, // Longitude.
                @Json(name = "size") val size: Long = 0, // File size.
                @Json(name = "duration") val duration: Long = 0, // Video duration.
                @Json(name = "width") val width: Int = 0, // Picture width.
                @Json(name = "height") val height: Int = 0, // Picture height.
                @Json(name = "lastModified") val lastModified: Long = 0, // File last modification time.
                @Json(name = "is_checked") var isChecked: Boolean = false, // Is checked?
                @Json(ignore = true) var isDisable: Boolean = false,   // Not available.
                @Json(ignore = true) var isOutOfLimit: Boolean = false, // Exceeding the selected file limit.
                @Json(ignore = true) val drawCacheRect: Rect = Rect(), // Draw the edit area.
                @Json(name = "edit_path") var editPath: String = "") : Parcelable, Comparable<AlbumFile> {

    /**
     * AlbumFile constructor builder.
     */
    constructor(builder: Builder) : this(
            builder.path,
            builder.bucketName,
            builder.rawMimeType,
            builder.addDate,
            builder.latitude,
            builder.longitude,
            builder.size,
            builder.duration,
            builder.width,
            builder.height,
            builder.lastModified,
            false,
            false,
            false)


    /**
     * Arguments are swapped so a larger addDate sorts first; equal dates compare as 0, so sorting
     * keeps no defined order between them.
     */
    override fun compareTo(other: AlbumFile): Int {
        // Newer files come first.
        return compare(other.addDate, addDate)
    }

    /**
     * Compare with long type
     *
     * @param lhs left hand side File date.
     * @param rhs right hand side File date.
     *
     * @return lhs - rhs, clamped to the range -Int.MAX_VALUE..Int.MAX_VALUE.
     */
    private fun compare(lhs: Long, rhs: Long): Int {
        // The subtraction can overflow only for dates more than Long range apart; the result is
        // then clamped so that toInt never truncates into a wrong sign.
        val diff = lhs - rhs
        when {
            diff > Int.MAX_VALUE  -> return Int.MAX_VALUE
            // The lower bound is -Int.MAX_VALUE rather than Int.MIN_VALUE so the range stays
            // symmetric; e.g. a diff of -5,000,000,000 returns -2147483647.
            diff < -Int.MAX_VALUE -> return -Int.MAX_VALUE
            else                  -> return diff.toInt()
        }
    }

    /**
     * Get the media file's rawMimeType.
     */
    fun resolveRawMimeType(): String {
        // The MIME type is looked up from the file only once; the result is stored in rawMimeType
        // and is also written to a parcel afterwards.
        if (rawMimeType.isEmpty()) {
            rawMimeType = MimeTypeUtils.getMimeType(File(path), true)
        }
        return rawMimeType
    }

    /** Where the file's view sits on screen, for the preview's enter animation. */
    @Json(ignore = true) val viewRect: Rect = Rect()

    /**
     * Is it a GIF?
     */
    val isGif get() = isGifType

    /**
     * Is it a GIF?
     */
    val isGifType get() = resolveRawMimeType().contains("gif", true)

    /**
     * Is it a picture?
     */
    val isImage get() = resolveRawMimeType().contains("image", true)

    /**
     * Is it a long picture?
     */
    val isLongImage get() = width > 0 && (height * 1.0F / width > 2.5F) && !isVideo

    /**
     * Is it a video?
     */
    val isVideo get() = resolveRawMimeType().contains("video", true)

    /**
     * Two files with non-empty paths are equal exactly when their paths match, regardless of other
     * fields; if either path is empty, only the same instance is equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null && other is AlbumFile) {
            if (path.isNotEmpty() && other.path.isNotEmpty()) {
                return path == other.path
            }
        }
        return super.equals(other)
    }

    /**
     * Must stay consistent with equals: a non-empty path hashes by its path, so a file with a
     * changed path changes its hash while stored in a hash set.
     */
    override fun hashCode(): Int {
        return if (path.isNotEmpty()) path.hashCode() else super.hashCode()
    }

    override fun describeContents() = 0

    /**
     * Field order here must match the argument order in createFromParcel exactly; adding a field
     * means changing both places.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(path)
        out.writeString(bucketName)
        out.writeString(rawMimeType)
        out.writeLong(addDate)
        out.writeFloat(latitude)
        out.writeFloat(longitude)
        out.writeLong(size)
        out.writeLong(duration)
        out.writeInt(width)
        out.writeInt(height)
        out.writeLong(lastModified)
        // Booleans are written as 1 or 0 and read back as "non-zero is true".
        out.writeInt(if (isChecked) 1 else 0)
        out.writeInt(if (isDisable) 1 else 0)
        out.writeInt(if (isOutOfLimit) 1 else 0)
        out.writeParcelable(drawCacheRect, flags)
        out.writeString(editPath)
    }

    /**
     * AlbumFile builder.
     */
    class Builder {
        /**
         * Picture width.
         */
        var width: Int = 0

        /**
         * Picture height
         */
        var height: Int = 0

        /**
         * The path of the media file.
         */
        var path: String = ""

        /**
         * Folder name.
         */
        var bucketName: String = ""

        /**
         * The MimeType of the file.
         */
        var rawMimeType: String = ""

        /**
         * Date added.
         */
        var addDate: Long = 0

        /**
         * Longitude
         */
        var longitude: Float = 0f

        /**
         * Latitude.
         */
        var latitude: Float = 0f

        /**
         * File size.
         */
        var size: Long = 0

        /**
         * Video duration.
         */
        var duration: Long = 0

        /**
         * File last modification time.
         */
        var lastModified: Long = 0

        /**
         * Built files always start unchecked, enabled, within limit, with an empty draw rectangle
         * and edit path.
         */
        fun build() = AlbumFile(this)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AlbumFile> = AlbumFileCreator()
    }

    /**
     * AlbumFile creator.
     */
    class AlbumFileCreator : Parcelable.Creator<AlbumFile> {

        /**
         * Each non-null assertion throws if the parcel holds a null string or rectangle;
         * writeToParcel writes the non-null properties, so a matching parcel always has values.
         */
        override fun createFromParcel(parcel: Parcel): AlbumFile {
            return AlbumFile(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readParcelable(AlbumFile::class.java.classLoader)!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AlbumFile?> = arrayOfNulls(size)

    }
}
