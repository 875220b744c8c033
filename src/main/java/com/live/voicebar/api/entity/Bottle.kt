/*
 * Holds one bottle record that Moshi maps from the JSON keys bid, mid, x_member, content, ct and
 * ut, and that can also be passed between Android components as a Parcelable. writeToParcel and
 * createFromParcel must handle the fields in the same order, with an int flag written before the
 * optional member so the reader knows whether member data follows.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Bottle(
    /**
     * 漂流瓶ID
     */
    @Json(name = "bid")
    var bid: Long = 0,
    /**
     * 会员ID
     */
    @Json(name = "mid")
    var mid: Long = 0,
    /**
     * 漂流瓶的匿名会员
     */
    @Json(name = "x_member")
    var member:AnonymousMember? = null,
    /**
     * 漂流瓶内容
     */
    @Json(name = "content")
    var content: String? = "",
    /**
     * 创建时间戳
     */
    @Json(name = "ct")
    var ct: Long = 0,
    /**
     * 最后更新时间戳
     */
    @Json(name = "ut")
    var ut: Long = 0
) : Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel: bid, mid, the member
     * flag (plus the member data when the flag is 1), content, ct, ut.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.bid)
        out.writeLong(this.mid)
        if (this.member == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            this.member!!.writeToParcel(out, flags)
        }
        out.writeString(this.content)
        out.writeLong(this.ct)
        out.writeLong(this.ut)
    }
    companion object CREATOR : Parcelable.Creator<Bottle> {
        /**
         * Kotlin evaluates constructor arguments left to right, so the reads happen in the same
         * order as the writes.
         */
        override fun createFromParcel(parcel: Parcel): Bottle {
            return Bottle(
                parcel.readLong(),
                parcel.readLong(),
                if (parcel.readInt() == 0){
                    null
                }else{
                    // This reads the member's fields from the same parcel position, so
                    // AnonymousMember's reader must consume exactly what its writeToParcel wrote,
                    // or every later field is misread.
                    AnonymousMember.CREATOR.createFromParcel(parcel)
                },
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<Bottle?> {
            return arrayOfNulls(size)
        }

    }
}
