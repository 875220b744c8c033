/*
 * Describes an item on sale: identifiers, listing and sale times, several URL fields, a price and
 * a rank. It is read from JSON through the snake_case names in the annotations and can be passed
 * through Android parcels. writeToParcel and the private Parcel constructor walk all twelve fields
 * in the same order. Strings are written directly, while the nullable Long, Price and ItemRank
 * values are each preceded by a 1/0 presence flag.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * To change name of fields in entity JSON object, we can use [Json] annotation.
 */
@JsonClass(generateAdapter = true)
data class SaleItem(@Json(name = "id") val id: String ="",
                    @Json(name = "item_id") val itemId: String? = "",
                    @Json(name = "token_id") val tokenId: String? = "",
                    @Json(name = "avatar") val avatar: String? = "",
                    @Json(name = "list_time") val listTime: Long? = 0,
                    @Json(name = "sale_time") val saleTime: Long? = 0,
                    @Json(name = "exchange_url") val exchangeUrl: String? = "",
                    @Json(name = "exchange_link_url") val exchangeLinkUrl: String? = "",
                    @Json(name = "price_cur_sale") val price: Price? = null,
                    @Json(name = "etherscan_url") val etherscanUrl: String? = "",
                    @Json(name = "etherscan_icon_url") val etherscanIconUrl: String? = "",
                    @Json(name = "rank") val rank: ItemRank? = null
) :
Parcelable {
  /**
   * id is the only non-nullable string, so its readString result is asserted non-null; it is
   * always written from a non-null property.
   */
  private constructor(parcel: Parcel) : this(
      parcel.readString()!!,
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      if (parcel.readInt() == 0) null else parcel.readLong(),
      if (parcel.readInt() == 0) null else parcel.readLong(),
      parcel.readString(),
      parcel.readString(),
      if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
      parcel.readString(),
      parcel.readString(),
      if (parcel.readInt() == 0) null else ItemRank.CREATOR.createFromParcel(parcel)
  )

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(id)
    out.writeString(itemId)
    out.writeString(tokenId)
    out.writeString(avatar)
    // A flag of 0 stands for null, and no long follows it; a flag of 1 is followed by the value,
    // which matches the readInt check in the constructor. For example, a listTime of 0L writes 1
    // and then 0, so it comes back as 0 rather than null.
    if (listTime == null) out.writeInt(0)
      else { out.writeInt(1); out.writeLong(listTime) }
    if (saleTime == null) out.writeInt(0)
    else { out.writeInt(1); out.writeLong(saleTime) }
    out.writeString(exchangeUrl)
    out.writeString(exchangeLinkUrl)
    // Price writes its own fields right after the flag, and Price.CREATOR reads them back at the
    // same position.
    if (price == null) out.writeInt(0)
    else { out.writeInt(1); price.writeToParcel(out, flags) }
    out.writeString(etherscanUrl)
    out.writeString(etherscanIconUrl)
    if (rank == null) out.writeInt(0)
    else { out.writeInt(1); rank.writeToParcel(out, flags) }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<SaleItem> {
    override fun createFromParcel(parcel: Parcel): SaleItem {
      return SaleItem(parcel)
    }

    override fun newArray(size: Int): Array<SaleItem?> {
      return arrayOfNulls(size)
    }
  }
}
