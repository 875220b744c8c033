/*
 * Holds a mic queue as a nullable, ordered member list plus a count of calls used, read from JSON
 * through its Moshi adapter and passed between Android components as a Parcelable. removeMember
 * and addMember change the list in place, and addMember keeps member ids unique. writeToParcel and
 * the Parcel constructor must use the same sequence: a presence flag, the size, each member, then
 * callCnt.
 */
package com.solvevio.voice_live.base.bean.biz

import android.os.Parcel
import android.os.Parcelable
import com.solvevio.voice_live.base.bean.MemberJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @Package: com.solvevio.voice_live.base.bean.biz
 * @Description: 排麦数据类
 */
@JsonClass(generateAdapter = true)
class VLQueueJson(

    @Json(name = "members")
    var members: MutableList<MemberJson>? = null,

    /**
     * 连麦已使用的次数
     */
    @Json(name = "call_num")
    var callCnt: Int = 0
) : Parcelable {

    /**
     * Reads a flag first, where 0 means a null list, then the size, then each member; the range
     * end is read once, before the loop starts.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else ArrayList<MemberJson>().apply {
            for (index in 0 until parcel.readInt()) {
                add(parcel.readParcelable<MemberJson>(VLQueueJson::class.java.classLoader))
            }
        },
        parcel.readInt()) {
    }

    /**
     * 移除指定用户，若其为首位成员则重置连麦次数
     */
    fun removeMember(memberId: Long) {
        // Only removing the head member resets callCnt. A null or empty list compares null with
        // memberId and leaves callCnt unchanged.
        if (members?.firstOrNull()?.id == memberId) {
            callCnt = 0
        }

        members?.run {
            var member: MemberJson? = null
            val iterator = iterator()
            // Only the first member with a matching id is removed; any later duplicates stay.
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.id == memberId) {
                    member = next
                    break
                }
            }
            member?.run {
                iterator.remove()
            }
        }
    }

    /**
     * 增加通话次数
     */
    fun increaseCallCnt(delta: Int) {
        callCnt += delta
    }

    /**
     * 增加通话成员
     */
    fun addMember(member: MemberJson?) {
        if (member == null) {
            return
        }

        // A member whose id is already listed is ignored, so repeated adds leave one entry.
        val isExist = members?.any { it.id == member.id } ?: false
        if (!isExist) {
            if (members == null) {
                members = mutableListOf()
            }
            members?.add(member)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        members?.let {
            parcel.writeInt(1)
            it.run {
                parcel.writeInt(size)
                forEach {
                    parcel.writeParcelable(it, flags)
                }
            }
        } ?: parcel.writeInt(0)

        parcel.writeInt(callCnt)
    }

    companion object CREATOR : Parcelable.Creator<VLQueueJson> {
        override fun createFromParcel(parcel: Parcel): VLQueueJson {
            return VLQueueJson(parcel)
        }

        override fun newArray(size: Int): Array<VLQueueJson?> {
            return arrayOfNulls(size)
        }
    }
}
