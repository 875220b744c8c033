/*
 * Holds the tips and background image of a voice card, which Moshi parses from voice_card_tips and
 * voice_card_background, and carries them through parcels. The raw tip list stays private, and
 * callers read it through tips. The parcel layout is the flag, the count, each tip record, and
 * then the image written by writeParcelable; createFromParcel reads these in the same order.
 */
package com.live.voicebar.configuration.dataentry

import android.os.Parcel
import android.os.Parcelable

import com.live.voicebar.api.entity.ImageSource

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceCardConfig(
    @Json(name = "voice_card_tips") private val tipList: List<VoiceCardTipInfo>? = null,
    @Json(name = "voice_card_background") val cardBgImg: ImageSource? = null
) : Parcelable {

    /**
     * toList builds a new list on each access, so callers never receive the stored list itself;
     * null stays null.
     */
    val tips: List<VoiceCardTipInfo>?
        get() = tipList?.toList()

    // The tip list is preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (tipList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(tipList.size)
            for (info in tipList) {
                info.writeToParcel(out, flags)
            }
        }
        out.writeParcelable(cardBgImg, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoiceCardConfig> {
        override fun createFromParcel(parcel: Parcel): VoiceCardConfig {
            val tipList = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<VoiceCardTipInfo>(size)
                for (i in 0 until size) {
                    list.add(VoiceCardTipInfo.CREATOR.createFromParcel(parcel))
                }
                list
            }
            // Passing this class's loader lets the parcel resolve the ImageSource class;
            // writeParcelable records null, so a missing image reads back as null.
            val cardBgImg = parcel.readParcelable<ImageSource>(VoiceCardConfig::class.java.classLoader)
            return VoiceCardConfig(tipList, cardBgImg)
        }

        override fun newArray(size: Int): Array<VoiceCardConfig?> {
            return arrayOfNulls(size)
        }
    }
}
