/*
 * Holds a wallet address and chain id, read from the JSON fields addr and chain_id with defaults
 * of an empty string and -1. It is parcelled as addr then chainId, and the creator reads them back
 * in that same order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Wallet(
    @Json(name = "addr")  val addr:String = "",
    @Json(name = "chain_id")  val chainId:Long = -1
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(addr)
        out.writeLong(chainId)
    }
    class WalletCreator: Parcelable.Creator<Wallet> {
        override fun createFromParcel(parcel: Parcel): Wallet {
            // Throws if the parcel holds a null string at this position.
            val addr = parcel.readString()!!
            val chainId = parcel.readLong()
            return Wallet(addr, chainId)
        }

        override fun newArray(size: Int): Array<Wallet?> {
            return arrayOfNulls(size)
        }

    }
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<Wallet> = WalletCreator()
    }
}
