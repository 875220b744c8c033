/*
 * Wraps one optional GoldenDogKolAtt for Parcel transfer. A 1/0 presence flag is written first,
 * and when it is 1 the nested object's own fields follow inline; createFromParcel reads them back
 * through GoldenDogKolAtt.CREATOR in the same order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class GoldenDogKolAttWrapper(
        @Json(name = "att")      val att: GoldenDogKolAtt? = null
) : Parcelable {
    override fun describeContents()= 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (att == null) out.writeInt(0)
        else { out.writeInt(1); att.writeToParcel(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoldenDogKolAttWrapper> = object : Parcelable.Creator<GoldenDogKolAttWrapper> {
            override fun createFromParcel(parcel: Parcel) =
                    GoldenDogKolAttWrapper(if (parcel.readInt() == 0) null else GoldenDogKolAtt.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<GoldenDogKolAttWrapper?> = arrayOfNulls(size)
        }
    }
}
