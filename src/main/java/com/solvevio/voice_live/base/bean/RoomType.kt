/*
 * Holds a room category and its list of RoomTheme entries; Moshi decodes it from JSON and it is
 * passed between Android components as a Parcelable. resetSelection clears this type's selection
 * flag and restarts the title round of every theme it holds. findCustomTheme picks out a theme
 * marked as custom, and equality and hashing use only id.
 */
package com.solvevio.voice_live.base.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RoomType(@Json(name = "id") var id: Int = 0,
               @Json(name = "name") var name: String? = null,
               @Json(name = "room_theme_info") var roomTheme: List<RoomTheme>? = null,
               @Json(name = "reddot") var redDotVersion: Int = 0,
               @Json(name = "tag") var mark: String? = null,
) : Parcelable {
    @Json(ignore = true)
    var tagSelected = false

    fun resetSelection() {
        tagSelected = false
        if (roomTheme != null) {
            for (theme in roomTheme!!) {
                theme.resetRandom()
            }
        }
    }

    fun findCustomTheme(): RoomTheme? {
        if (roomTheme != null) {
            // Returns the first theme whose custom is 1 and ignores any later matches. Returns
            // null when the list is null or contains no such theme.
            for (roomType in roomTheme!!) {
                if (roomType.custom == 1) {
                    return roomType
                }
            }
        }
        return null
    }

    override fun equals(other: Any?): Boolean {
        // Two types with the same id are equal even if their names or themes differ.
        return this === other || (other is RoomType && id == other.id)
    }

    override fun hashCode(): Int {
        return id
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The themes are written as a 0/1 presence flag, then a count, then each theme's own parcel
     * form, which matches the read order in TypeCreator. tagSelected is not written.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        if (roomTheme == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(roomTheme!!.size)
            for (theme in roomTheme!!) {
                theme.writeToParcel(out, flags)
            }
        }
        out.writeInt(redDotVersion)
        out.writeString(mark)
    }

    class TypeCreator : Parcelable.Creator<RoomType> {
        override fun createFromParcel(parcel: Parcel): RoomType {
            return RoomType(parcel.readInt(), parcel.readString(),
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        ArrayList<RoomTheme>(size).also { l ->
                            for (i in 0 until size) l.add(RoomTheme.CREATOR.createFromParcel(parcel))
                        }
                    } else null,
                    parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<RoomType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomType> = TypeCreator()
    }
}
