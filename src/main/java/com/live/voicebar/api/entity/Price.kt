/*
 * Describes one priced item. It has strings for id, avatar, price and volume, long counts for
 * deals and change, optional exchange details and two optional float prices. The fields are
 * mutable, JSON keys come from the Json names, and the Parcelable code copies every field in
 * declaration order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Price(

    /**
     * id
     */
    @Json(name = "id")
    var id: String = "",

    /**
     * avatar
     */
    @Json(name = "avatar")
    var avatar: String = "",

    /**
     * price
     */
    @Json(name = "price")
    var price: String = "",

    /**
     * origin_floor_price
     */
    @Json(name = "origin_floor_price")
    var originFloorPrice: Float? = 0f,

    /**
     * volume
     */
    @Json(name = "volume")
    var volume: String = "",

    /**
     * deals
     */
    @Json(name = "deals")
    var deals: Long = 0L,

    /**
     * change
     */
    @Json(name = "change")
    var change: Long = 0L,

    /**
     * exchange
     */
    @Json(name = "exchange")
    var exchange: String? = null,


    /**
     * exchange_avatar
     */
    @Json(name = "exchange_avatar")
    var exchangeAvatar: String? = "",

    /**
     * origin_price
     */
    @Json(name = "origin_price")
    var originPrice: Float? = 0f

) : Parcelable {

    /**
     * createFromParcel reads in exactly the order writeToParcel writes. Adding, removing or
     * reordering a field needs the same change on both sides, or every later read shifts.
     */
    companion object CREATOR : Parcelable.Creator<Price> {
        override fun createFromParcel(parcel: Parcel): Price {
            return Price(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<Price?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(avatar)
        dest.writeString(price)
        // Copying the property into a local lets it smart-cast to a non-null Float for writeFloat,
        // since a var property could change between the check and the use.
        val originFloorPrice = this.originFloorPrice
        if (originFloorPrice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(originFloorPrice)
        }
        dest.writeString(volume)
        dest.writeLong(deals)
        dest.writeLong(change)
        // Nullable strings go straight through writeString, which can store null, so readString
        // gives null back for them.
        dest.writeString(exchange)
        dest.writeString(exchangeAvatar)
        val originPrice = this.originPrice
        if (originPrice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(originPrice)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

}
