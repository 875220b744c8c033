/*
 * Groups the home bubble resources, the general BiTeaConfig and the voice card config into one
 * Moshi-decoded object. The object can also be written into a Parcel.
 */
package com.live.voicebar.configuration.dataentry

import android.os.Parcel
import android.os.Parcelable
import com.live.voicebar.api.entity.HomeFloatResConfig
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BiteaCommonConfig(
    @Json(name = "bubble_resource_config")
    var homeFloatResConfig: HomeFloatResConfig? = null,
    @Json(name = "config")
    val config: BiTeaConfig? = null,
    /** The voice card screens' tips and background; not parceled. */
    @Json(name = "voice_card_config")
    val voiceCardConfig: VoiceCardConfig? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // HomeFloatResConfig is written as a nested Parcelable along with its class name. Reading
        // it back therefore needs a class loader that can find that class.
        out.writeParcelable(homeFloatResConfig, flags)
        // BiTeaConfig writes its fields inline rather than through writeParcelable, so a 0/1
        // marker goes in front to record null. For example, a null config writes only 0.
        if (config == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            config.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BiteaCommonConfig> = object : Parcelable.Creator<BiteaCommonConfig> {
            override fun createFromParcel(parcel: Parcel): BiteaCommonConfig = BiteaCommonConfig(
                homeFloatResConfig = parcel.readParcelable(BiteaCommonConfig::class.java.classLoader),
                config = if (parcel.readInt() == 0) null else BiTeaConfig.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<BiteaCommonConfig?> = arrayOfNulls(size)
        }
    }
}
