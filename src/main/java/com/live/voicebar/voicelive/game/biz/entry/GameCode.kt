/*
 * Holds a login code and its expiry, read from JSON by a Moshi-generated adapter and written to
 * Android parcels by hand. writeToParcel and CREATOR.createFromParcel must keep the same field
 * order: the string first, then an int flag, then the long only when the flag is 1.
 */
package com.live.voicebar.voicelive.game.biz.entry

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameCode(
        @Json(name = "login_code") val loginCode: String = "",
        @Json(name = "expire_date") val expireTime: Long? = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(loginCode)
            // Flag 0 marks a null expiry, so the reader knows no long follows; an expiry of 1000
            // is written as 1 and then 1000.
            if (expireTime == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(expireTime)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<GameCode> {
        override fun createFromParcel(parcel: Parcel): GameCode {
            // A null string read back becomes "", the same as the constructor default.
            val loginCode = parcel.readString() ?: ""
            val expireTime = if (parcel.readInt() == 0) null else parcel.readLong()
            return GameCode(
                    loginCode = loginCode,
                    expireTime = expireTime
            )
        }

        override fun newArray(size: Int): Array<GameCode?> {
            return arrayOfNulls(size)
        }
    }
}
