/*
 * Holds reward task state from JSON: the countdown, the red badge flag and the draw count. It also
 * holds beanCt, a clock reading that JSON never fills. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them.
 */
package com.solvevio.voice_live.base.bean.biz

import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @Package: com.solvevio.voice_live.base.bean.biz
 * @Description: 奖励任务信息
 */
@JsonClass(generateAdapter = true)
class VLRewardTaskInfo(

    /**
     * 倒计时时长
     */
    @Json(name = "countdown")
    var countDown: Long = 0L,

    /**
     * 是否显示红点
     */
    @Json(name = "reddot")
    var redBadge: Boolean = false,

    /**
     * 抽奖次数
     */
    @Json(name = "draw_cnt")
    var rewardCnt: Int = 0,

    /**
     * 创建时的 SystemClock.elapsedRealtime()，不参与 JSON 序列化
     */
    @Json(ignore = true)
    val beanCt: Long = SystemClock.elapsedRealtime()
) : Parcelable {

    /**
     * beanCt is restored from the parcel rather than read again from the clock, so a copy keeps
     * the original reading.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readLong()) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(countDown)
        // The Boolean travels as an int, 1 for true and 0 for false; any nonzero value reads back
        // as true.
        parcel.writeInt(if (redBadge) 1 else 0)
        parcel.writeInt(rewardCnt)
        parcel.writeLong(beanCt)
    }

    companion object CREATOR : Parcelable.Creator<VLRewardTaskInfo> {
        override fun createFromParcel(parcel: Parcel): VLRewardTaskInfo {
            return VLRewardTaskInfo(parcel)
        }

        override fun newArray(size: Int): Array<VLRewardTaskInfo?> {
            return arrayOfNulls(size)
        }
    }
}
