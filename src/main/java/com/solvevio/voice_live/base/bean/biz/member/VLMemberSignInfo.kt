/*
 * Holds a sign text, a target and a maximum length, mapped from JSON by Moshi and passed between
 * Android components as a Parcelable.
 */
package com.solvevio.voice_live.base.bean.biz.member

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VLMemberSignInfo(
        @Json(name = "sign") var sign: String? = null,
        @Json(name = "target") var target: String? = null,
        @Json(name = "max_length") var maxLength: Int = 15
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Field order must match createFromParcel exactly, because the parcel is read back by
     * position: sign, target, then maxLength.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(sign)
        writeString(target)
        writeInt(maxLength)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VLMemberSignInfo> = object : Parcelable.Creator<VLMemberSignInfo> {
            // Reads values in the same order writeToParcel wrote them, so a stored maxLength
            // replaces the default of 15.
            override fun createFromParcel(parcel: Parcel): VLMemberSignInfo = with(parcel) {
                VLMemberSignInfo(
                        sign = readString(),
                        target = readString(),
                        maxLength = readInt()
                )
            }

            // Returns a typed array of nulls for the Parcelable framework to fill.
            override fun newArray(size: Int): Array<VLMemberSignInfo?> = arrayOfNulls(size)
        }
    }
}
