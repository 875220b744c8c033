/*
 * Holds one pairing record between member and targetMember, built from JSON through its adapter or
 * from a Parcel. It answers questions about the record: whether an id belongs to either side,
 * which numeric status it is in, and how many seconds are left. The countdown pairs the server's
 * remain_time with beanBuildTime, a monotonic clock reading taken when the object is built.
 * beanBuildTime is ignored by JSON but written to the Parcel, so a copy keeps counting from the
 * original build instead of restarting.
 */
package com.solvevio.voice_live.base.bean.biz

import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import com.solvevio.voice_live.base.bean.MemberJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.math.roundToLong

/**
 * intimacyLevel defaults to 1 while the other numbers default to 0. beanBuildTime uses
 * SystemClock.elapsedRealtime(), which counts since boot and does not follow wall-clock changes.
 */
@JsonClass(generateAdapter = true)
class VLCpJson(
    @Json(name = "id") var id: Long = 0,
    @Json(name = "member") var member: MemberJson? = null,
    @Json(name = "target_member") var targetMember: MemberJson? = null,
    @Json(name = "status") var status: Int = 0,
    @Json(name = "remain_time") var restTime: Long = 0,
    @Json(name = "cp_days") var cpDays: Int = 0,
    @Json(name = "is_certified") var isCertified: Boolean = false,
    @Json(name = "ct") var ct: Long = 0,
    @Json(name = "intimacy") var intimacy: Int = 0,
    @Json(name = "intimacy_grade") var intimacyLevel: Int = 1,
    @Json(ignore = true) private val beanBuildTime: Long = SystemClock.elapsedRealtime()
) : Parcelable {
    /**
     * Falls back to 0 when targetMember is null, so isTargetMid(0) is true for a record without a
     * target.
     */
    val targetMid: Long
        get() = targetMember?.id ?: 0L

    // Remaining seconds reported by the server, minus the seconds elapsed since this bean was built
    val remainingTime: Long
        get() {
            // Elapsed milliseconds are rounded to whole seconds. With restTime 60 and 12,400 ms
            // elapsed, 12.4 rounds to 12 and the result is 48. Once the elapsed time passes
            // restTime, the result is clamped to 0.
            return (restTime - (SystemClock.elapsedRealtime() - beanBuildTime).toFloat().div(1000).roundToLong()).coerceAtLeast(0L)
        }

    fun isCpMember(mid: Long): Boolean {
        return isMember(mid) || isTargetMid(mid)
    }

    fun isStatus9(): Boolean {
        return status == 9
    }

    fun isStatus17(): Boolean {
        return status == 17
    }

    fun isStatus10(): Boolean {
        return status == 10
    }

    fun isExpired(judgeLocalExpired: Boolean = true): Boolean {
        // restTime <= 0 means the server already reported no time left. Passing false skips the
        // clock check, so only the server value decides. Example: restTime 30 read 31 s ago is
        // expired by default but not when judgeLocalExpired is false.
        return restTime <= 0 || (judgeLocalExpired && remainingTime <= 0)
    }

    fun isBusy(): Boolean {
        // Covers statuses 2, 4, 5, 6, 9, 10, 11, 12, 13 and 14; statuses 0, 1, 3, 7, 8 and 17
        // return false.
        return isStatus5() || isStatus2() || isStatus6() || isStatus4()
                || isStatus9() || isStatus10() || isStatus14() || isStatus13()
                || isStatus12() || isStatus11()
    }

    fun isStatus4(): Boolean {
        return status == 4
    }

    fun isStatus2(): Boolean {
        return status == 2
    }

    fun isStatus5(): Boolean {
        return status == 5
    }

    fun isStatus6(): Boolean {
        return status == 6
    }

    fun isStatus1(): Boolean {
        return status == 1
    }

    fun isMember(mid: Long): Boolean {
        // A null member gives false for every mid.
        return member?.run { mid == id } ?: false
    }

    fun isStatus11(): Boolean {
        return status == 11
    }

    fun isStatus12(): Boolean {
        return status == 12
    }

    fun isStatus8(): Boolean {
        return status == 8
    }

    fun isStatus7(): Boolean {
        return status == 7
    }

    fun isStatus13(): Boolean {
        return status == 13
    }

    fun isStatus14(): Boolean {
        return status == 14
    }

    fun isStatus7Or8(): Boolean {
        return isStatus7() || isStatus8()
    }

    fun isStatus9Or10Or17(): Boolean {
        return isStatus17() || isStatus10() || isStatus9()
    }

    fun isStatus3(): Boolean {
        return status == 3
    }

    fun isStatus1Or2Or4Or5Or6(): Boolean {
        return isStatus1() || isStatus4() || isStatus5() || isStatus6() || isStatus2()
    }

    fun isStatus0(): Boolean {
        return status == 0
    }

    fun isStatusOther(): Boolean {
        // Statuses 7, 8, 11, 12, 13 and 14; it shares 11 through 14 with isBusy.
        return isStatus7Or8() || isStatus12() || isStatus11() || isStatus13() || isStatus14()
    }

    fun isTargetMid(mid: Long): Boolean {
        return mid == targetMid
    }

    fun hasId(): Boolean {
        return id != 0L
    }

    /**
     * Write order must match the read order in createFromParcel. The Boolean is stored as int 1 or
     * 0, and beanBuildTime goes last.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(member, flags)
        parcel.writeParcelable(targetMember, flags)
        parcel.writeInt(status)
        parcel.writeLong(restTime)
        parcel.writeInt(cpDays)
        parcel.writeInt(if (isCertified) 1 else 0)
        parcel.writeLong(ct)
        parcel.writeInt(intimacy)
        parcel.writeInt(intimacyLevel)
        parcel.writeLong(beanBuildTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VLCpJson> {
        override fun createFromParcel(parcel: Parcel): VLCpJson {
            // Passes all eleven constructor arguments, so the saved beanBuildTime replaces the
            // fresh clock reading.
            return VLCpJson(
                parcel.readLong(),
                parcel.readParcelable(VLCpJson::class.java.classLoader),
                parcel.readParcelable(VLCpJson::class.java.classLoader),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<VLCpJson?> {
            return arrayOfNulls(size)
        }
    }
}
