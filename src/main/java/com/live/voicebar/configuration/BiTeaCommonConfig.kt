/*
 * Moshi-mapped config that pairs a floating resource config with a BiTeaConfig and can be sent
 * through a Parcel. The parcel holds the resource config, then an int flag, then the BiTeaConfig's
 * own fields when the flag is 1. CommonConfigCreator reads them back in the same order.
 */
package com.live.voicebar.configuration

import android.os.Parcel
import android.os.Parcelable
import com.live.voicebar.api.entity.HomeFloatResConfig
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BiTeaCommonConfig(
    @Json(name = "bubble_resource_config")
   var homeFloatResConfig: HomeFloatResConfig? = null,
    @Json(name = "config")
    val config: BiTeaConfig? = null
) :Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeParcelable(homeFloatResConfig, flags)
            if (config==null){
                writeInt(0)
            }else{
                writeInt(1)
                // BiTeaConfig is written inline without a class name, so the reader must call
                // BiTeaConfig.CREATOR itself.
                config.writeToParcel(parcel,flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BiTeaCommonConfig> = CommonConfigCreator()
    }

    class CommonConfigCreator : Parcelable.Creator<BiTeaCommonConfig> {
        /**
         * The class loader lets readParcelable locate the HomeFloatResConfig type when it reads.
         */
        override fun createFromParcel(parcel: Parcel) = BiTeaCommonConfig(
            parcel.readParcelable(BiTeaCommonConfig::class.java.classLoader),
            (if (parcel.readInt()==0)null else BiTeaConfig.CREATOR.createFromParcel(parcel))
        )

        override fun newArray(numBuckets: Int) = arrayOfNulls<BiTeaCommonConfig>(numBuckets)
    }

}
