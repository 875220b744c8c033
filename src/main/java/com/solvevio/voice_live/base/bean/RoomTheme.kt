/*
 * Holds a room theme that Moshi decodes from JSON and that is passed between Android components as
 * a Parcelable. Its title list also serves as a shuffle pool: nextRandomTitle returns titles
 * without repeats within a round by swapping each pick toward the front, and resetRandom restarts
 * the round. Equality and hashing look only at id and custom. The three ignored fields are left
 * out of both JSON and the parcel.
 */
package com.solvevio.voice_live.base.bean

import android.os.Parcel
import android.os.Parcelable
import com.solvevio.voice_live.base.bean.biz.VLTopicTagJson
import kotlin.random.Random
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RoomTheme(@Json(name = "id") var id: Int = 0,
                @Json(name = "name") var name: String? = null,
                @Json(name = "icon") var icon: Long = 0,
                @Json(name = "room_partition") var topicTag: VLTopicTagJson? = null,
                @Json(name = "custom") var custom: Int = 0,
                @Json(name = "reddot") var redDotVersion: Int = 0,
                @Json(name = "tag") var mark: String? = null,
                @Json(name = "rec_title_list") val titleList: MutableList<String>? = null

) : Parcelable {
    @Json(ignore = true)
    var randomStart = 0

    @Json(ignore = true)
    var tagSelected = false

    @Json(ignore = true)
    var typeId = 0

    /**
     * Runs a partial Fisher–Yates shuffle on titleList in place, so the entries before randomStart
     * are the titles already returned this round. Take [A, B, C] with randomStart 0: if offset is
     * 2, C is returned, the list becomes [C, B, A] and randomStart becomes 1, so the next pick
     * comes only from B and A.
     */
    fun nextRandomTitle(): String? {
        if (!hasTitles()) {
            return null
        }
        val l = titleList!!

        //已经随机完了，从头开始重新随机
        if (randomStart >= l.size) {
            randomStart = 0
        }
        val res: String

        //从[randomStart, count)中随机一个下标
        val offset = Random.nextInt(randomStart, l.size)
        res = l.set(offset, l[randomStart]) //将这个下标对应的名称取出来，然后用当前的randomStart对应的元素替换这个下标，交换

        l[randomStart] = res //randomStart对应位置设置为取得的名称
        randomStart++ //下一次从randomStart之后随机
        return res
    }
    fun hasTitles(): Boolean {
        return !(titleList == null || titleList.isEmpty())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is RoomTheme) {
            return false
        }

        // Two themes with the same id and custom are equal even when their names or titles differ,
        // and hashCode uses the same two values.
        return id == other.id && custom == other.custom
    }

    override fun hashCode(): Int {
        return 31 * id + custom
    }

    fun resetRandom() {
        tagSelected = false
        randomStart = 0
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in exactly the order ThemeCreator reads them, with a 0/1 presence flag before
     * topicTag. randomStart, tagSelected and typeId are not written, so a restored theme has them
     * at 0, false and 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeLong(icon)

        if (topicTag == null) out.writeInt(0) else {
            out.writeInt(1)
            topicTag!!.writeToParcel(out, flags)
        }
        out.writeInt(custom)
        out.writeInt(redDotVersion)
        out.writeString(mark)
        out.writeStringList(titleList)
    }

    class ThemeCreator : Parcelable.Creator<RoomTheme> {
        override fun createFromParcel(parcel: Parcel): RoomTheme {
            return RoomTheme(parcel.readInt(), parcel.readString(), parcel.readLong(),
                    if (parcel.readInt() == 0) null else VLTopicTagJson.CREATOR.createFromParcel(parcel),
                    parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<RoomTheme?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomTheme> = ThemeCreator()
    }
}
