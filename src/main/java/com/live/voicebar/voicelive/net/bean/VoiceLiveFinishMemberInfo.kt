/*
 * A room member's state when the room ends, parsed from JSON and also passed through an Android
 * Parcel. writeToParcel writes micPos and then member, and CreatorImpl reads them back in that
 * same order, so the two must change together. micPos defaults to -1 when mic_info is missing.
 */
package com.live.voicebar.voicelive.net.bean

import android.os.Parcel
import android.os.Parcelable
import com.solvevio.voice_live.base.bean.MemberJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 房间结束时，用户信息
 *
 */
@JsonClass(generateAdapter = true)
class VoiceLiveFinishMemberInfo(

    @Json(name = "mic_info")
    val micPos: Int = -1,

    @Json(name = "member")
    val member: MemberJson? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(micPos)
        // writeParcelable needs MemberJson to be Parcelable, and a null member is written as null.
        out.writeParcelable(member, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoiceLiveFinishMemberInfo> = CreatorImpl()
    }

    class CreatorImpl : Parcelable.Creator<VoiceLiveFinishMemberInfo> {

        override fun createFromParcel(parcel: Parcel): VoiceLiveFinishMemberInfo {
            // Arguments are read in write order: the Int first, then the member, resolved with
            // this class's class loader.
            return VoiceLiveFinishMemberInfo(
                parcel.readInt(),
                parcel.readParcelable(VoiceLiveFinishMemberInfo::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<VoiceLiveFinishMemberInfo?> {
            return arrayOfNulls(size)
        }
    }
}
