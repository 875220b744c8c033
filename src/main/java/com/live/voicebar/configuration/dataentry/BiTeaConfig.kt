/*
 * Holds remote config fields that a Moshi-generated adapter decodes from snake_case JSON names.
 * Part of the data can be flattened into a Parcel so it can be passed between Android components.
 */
package com.live.voicebar.configuration.dataentry

import android.os.Parcel
import android.os.Parcelable
import com.live.voicebar.message.entity.Remote
import com.live.voicebar.ui.message.faceimage.ChatFaceJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BiTeaConfig(
    @Json(name = "img_uri_small")
    val imageSmallUri: String? = null,
    @Json(name = "cdn_host_name")
    val imageCdn: String? = null,
    @Json(name = "image_groups")
    val chatFaceJson: List<ChatFaceJson>? = null,
    @Json(name = "backup_route")
    val backupRoute: Remote? = null,
    @Json(name = "enable_notify_banner")
    val enablePushTip: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes only the two strings and the flag, in this order. createFromParcel must read them in
     * the same order, and chatFaceJson and backupRoute come back null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(imageSmallUri)
        out.writeString(imageCdn)
        // The Boolean is stored as 1 or 0, and any nonzero value reads back as true.
        out.writeInt(if (enablePushTip) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BiTeaConfig> = object : Parcelable.Creator<BiTeaConfig> {
            override fun createFromParcel(parcel: Parcel): BiTeaConfig = BiTeaConfig(
                imageSmallUri = parcel.readString(),
                imageCdn = parcel.readString(),
                enablePushTip = parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<BiTeaConfig?> = arrayOfNulls(size)
        }
    }
}
