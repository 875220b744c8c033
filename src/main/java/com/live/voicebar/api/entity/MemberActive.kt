/*
 * Holds a record of a collection, an item, a timestamp, five Price values and three integer
 * counters, all nullable, read from JSON by a Moshi adapter and passed between Android components
 * as a Parcelable. writeToParcel writes a presence int before each value, and
 * CREATOR.createFromParcel reads the same flags in the same order. The two methods must therefore
 * be changed together with the constructor's parameter order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The defaults below (time -1, mintNum 0, profitRate 0, activeType 1, the rest null) apply only
 * when an argument is omitted. The JSON adapter uses them for keys missing from the input. An
 * explicit JSON null, or a 0 flag in a parcel, yields null instead.
 */
@JsonClass(generateAdapter = true)
data class MemberActive(
    @Json(name = "coll")
    val collection: Collection? = null,

    @Json(name = "item")
    val item: Item? = null,

    @Json(name = "time")
    val time: Long? = -1,

    @Json(name = "gas_price")
    val gasPrice: Price? = null,

    @Json(name = "buy_price")
    val buyPrice: Price? = null,

    @Json(name = "sell_price")
    val sellPrice: Price? = null,

    @Json(name = "cost")
    val cost: Price? = null,

    @Json(name = "mint_num")
    val mintNum: Int? = 0,

    @Json(name = "profit")
    val profit: Price? = null,

    @Json(name = "profit_rate")
    val profitRate: Int? = 0,

    @Json(name = "activity_type")
    val activeType: Int? = 1,

    ) : Parcelable {
    /**
     * Each property is written as an int flag: 0 for null, or 1 followed by the value. Nested
     * Collection, Item and Price objects write themselves into the same parcel, so their bytes sit
     * inline between the flags.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (collection == null) out.writeInt(0) else {
            out.writeInt(1)
            collection.writeToParcel(out, flags)
        }
        if (item == null) out.writeInt(0) else {
            out.writeInt(1)
            item.writeToParcel(out, flags)
        }
        // A null time is written as flag 0 and comes back as null, not as the -1 default.
        if (time == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(time)
        }

        if (gasPrice == null) out.writeInt(0) else {
            out.writeInt(1)
            gasPrice.writeToParcel(out, flags)
        }

        if (buyPrice == null) out.writeInt(0) else {
            out.writeInt(1)
            buyPrice.writeToParcel(out, flags)
        }

        if (sellPrice == null) out.writeInt(0) else {
            out.writeInt(1)
            sellPrice.writeToParcel(out, flags)
        }

        if (cost == null) out.writeInt(0) else {
            out.writeInt(1)
            cost.writeToParcel(out, flags)
        }

        if (mintNum == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(mintNum)
        }

        if (profit == null) out.writeInt(0) else {
            out.writeInt(1)
            profit.writeToParcel(out, flags)
        }

        if (profitRate == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(profitRate)
        }

        if (activeType == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(activeType)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the eleven flag/value pairs in the exact order writeToParcel wrote them and passes
     * them positionally to the constructor. Any change in either order shifts every later read.
     */
    companion object CREATOR : Parcelable.Creator<MemberActive> {
        override fun createFromParcel(parcel: Parcel): MemberActive {
            return MemberActive(
                (if (parcel.readInt() == 0) null else {
                    Collection.createFromParcel(parcel)
                }),
                (if (parcel.readInt() == 0) null else {
                    // Item is read through the kotlinx.parcelize creator lookup rather than
                    // through a companion call like Collection and Price.
                    parcelableCreator<Item>().createFromParcel(parcel)
                }),
                (if (parcel.readInt() == 0) null else {
                    parcel.readLong()
                }),
                (if (parcel.readInt() == 0) null else {
                    Price.createFromParcel(parcel)
                }),
                (if (parcel.readInt() == 0) null else {
                    Price.createFromParcel(parcel)
                }),
                (if (parcel.readInt() == 0) null else {
                    Price.createFromParcel(parcel)
                }),
                (if (parcel.readInt() == 0) null else {
                    Price.createFromParcel(parcel)
                }),
                (if (parcel.readInt() == 0) null else {
                    parcel.readInt()
                }),
                (if (parcel.readInt() == 0) null else {
                    Price.createFromParcel(parcel)
                }),
                (if (parcel.readInt() == 0) null else {
                    parcel.readInt()
                }),

                (if (parcel.readInt() == 0) null else {
                    parcel.readInt()
                }),
            )
        }

        override fun newArray(size: Int): Array<MemberActive?> {
            return arrayOfNulls(size)
        }
    }
}
