/*
 * Moshi-mapped config holding a small image URI and the chat face groups, made parcelable so it
 * can be embedded inline by BiTeaCommonConfig. Its parcel form is a single string, nullable.
 */
package com.live.voicebar.configuration

import android.os.Parcel
import android.os.Parcelable
import com.live.voicebar.ui.message.faceimage.ChatFaceJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BiTeaConfig(
    @Json(name = "img_uri_small")
    val imageSmallUri: String? = null,
    @Json(name = "image_groups")
    val chatFaceJson: List<ChatFaceJson>? = null,
) : Parcelable {

    // Only the small image uri is parceled; the image groups are not
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageSmallUri)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BiTeaConfig> {
        override fun createFromParcel(parcel: Parcel): BiTeaConfig {
            // An unparceled instance always has chatFaceJson null, because only the string is read
            // back.
            return BiTeaConfig(parcel.readString())
        }

        override fun newArray(size: Int): Array<BiTeaConfig?> {
            return arrayOfNulls(size)
        }
    }
}
