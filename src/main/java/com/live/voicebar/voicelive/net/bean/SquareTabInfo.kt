/*
 * Describes a square tab that is read from JSON and passed around as a Parcelable; equality and
 * hashing use only id. The companion supplies a default one-tab list and a recommend tab with id
 * 1000, which is taken from the current config when it is present there.
 */
package com.live.voicebar.voicelive.net.bean

import android.os.Parcel
import android.os.Parcelable
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.squareup.moshi.Json

class SquareTabInfo(
    /** 标签ID */
    @Json(name = "id") val id: Int = 0,
    /** 标签名字 */
    @Json(name = "name") val name: String? = null,
    /** 标签类型 关注-- follow 房间列表-- room_list */
    @Json(name = "type") val type: String? = null
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        return other is SquareTabInfo && other.id == id
    }

    override fun hashCode(): Int {
        return id
    }

    /**
     * True only when type is exactly "follow"; a null type gives false.
     */
    val isFollowTab: Boolean
        get() = type == followTabType

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The fields are written as id, name, type, the same order createFromParcel reads them back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(type)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SquareTabInfo> = SquareTabInfoCreator()

        private var followTabType = "follow"

        //默认Tab列表
        val defaultTabs: List<SquareTabInfo>
            get() = listOf(
                SquareTabInfo(
                    0,
                    "\u5168\u90e8",
                    "room_list"
                )
            )

        //推荐Tab
        fun findRecommendTab(): SquareTabInfo {
            //从配置拿
            val config = VoiceLiveMgr.currentConfig
            // Takes the first config tab whose id is 1000. A missing config, a null tab list or no
            // match all fall through to the built-in tab.
            config?.homeTabInfo?.find { it.id == 1000 }?.let {
                return it
            }

            return createRecommendTab()
        }

        /**
         * Builds a new instance on each call with id 1000 and type room_list, the same id that
         * findRecommendTab searches for.
         */
        fun createRecommendTab(): SquareTabInfo {
            return SquareTabInfo(
                1000,
                "\u63a8\u8350",
                "room_list"
            )
        }
    }

    class SquareTabInfoCreator : Parcelable.Creator<SquareTabInfo> {
        override fun createFromParcel(parcel: Parcel): SquareTabInfo {
            return SquareTabInfo(parcel.readInt(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<SquareTabInfo?> {
            return arrayOfNulls(size)
        }
    }
}
