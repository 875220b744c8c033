/*
 * Models a session as it arrives in JSON and as it is passed through a Parcel. Moshi's generated
 * adapter maps snake_case keys such as session_id onto the properties. lastMsgUt carries no @Json,
 * so its key is the property name itself. In the Parcel layout, otherUser goes through
 * writeParcelable, lastMsg and storeExt each follow a 1/0 presence marker, and ext is a nullable
 * string. Creator reads the fields in the same order.
 */
package com.live.voicebar.message.entity

import android.os.Parcel
import android.os.Parcelable
import com.live.voicebar.api.entity.Member
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

/**
 * With generated adapters, keys missing from the JSON fall back to the constructor defaults; for
 * example, an absent session_type leaves sessionType at -1.
 */
@JsonClass(generateAdapter = true)
data class SessionData(@Json(name = "session_id") val sessionId: Long = 0, // 会话 ID
                       @Json(name = "local_session_id") val localSessionId: Long = 0, // 本地 ID
                       @Json(name = "session_type") val sessionType: Int = -1, // 会话类型，默认 -1
                       @Json(name = "status") var status: Int = 0, // 会话状态
                       @Json(name = "is_top") val isTop: Int = 0, // 会话是否置顶
                       @Json(name = "other_member_info") var otherUser: Member = Member(), // 会话对方成员信息
                       @Json(name = "last_msg") var lastMsg: ChatMessageData? = null, // 会话最后一条消息内容
                       var lastMsgUt: Long = 0, // 最后一条消息的时间
                       @Json(name = "unread_cnt") var unreadCount: Int = 0, // 未读消息数量
                       @Json(name = "ext") var ext: String? = null, // 会话扩展字段
                       @Json(name = "store_ext") var storeExt: SessionStoreExt? = null) // 会话存储扩展字段
    : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(sessionId)
        out.writeLong(localSessionId)
        out.writeInt(sessionType)
        out.writeInt(status)
        out.writeInt(isTop)
        // otherUser is never null, and writeParcelable records its class so that readParcelable
        // can find the matching creator.
        out.writeParcelable(otherUser, flags)
        // A present lastMsg writes a marker of 1 followed by its own fields; a null lastMsg writes
        // only a 0.
        lastMsg?.let {
            out.writeInt(1) // 有 ChatMessageData 对象
            it.writeToParcel(out, flags)
        } ?: run {
            out.writeInt(0) // 没有 ChatMessageData 对象
        }
        out.writeLong(lastMsgUt)
        out.writeInt(unreadCount)
        // writeString accepts null, and readString returns null for it, so ext needs no marker.
        out.writeString(ext)
        // The storeExt marker is written last, so storeExt's bytes end this object's data.
        storeExt?.let {
            out.writeInt(1) // 有 SessionStoreExt 对象
            it.writeToParcel(out, flags)
        } ?: run {
            out.writeInt(0) // 没有 SessionStoreExt 对象
        }
    }

    /**
     * 辅助类，用来从 Parcel 中读取 SessionData
     */
    class Creator : Parcelable.Creator<SessionData> {
        override fun createFromParcel(parcel: Parcel): SessionData {
            return SessionData(
                parcel.readLong(),  // sessionId
                parcel.readLong(),  // localSessionId
                parcel.readInt(),  // sessionType
                parcel.readInt(),  // status
                parcel.readInt(),  // isTop
                parcel.readParcelable(SessionData::class.java.classLoader)!!,   // otherUser
                if (parcel.readInt() == 0) {
                    null            // lastMsg == null
                } else {
                    ChatMessageData.CREATOR.createFromParcel(parcel)  // lastMsg
                },
                parcel.readLong(),  // lastMsgUt
                parcel.readInt(),   // unreadCount
                parcel.readString(),   // ext
                if (parcel.readInt() != 0) {
                    // parcelableCreator from kotlinx.parcelize looks up SessionStoreExt's creator
                    // by its reified type, instead of referencing a CREATOR field.
                    parcelableCreator<SessionStoreExt>().createFromParcel(parcel)  // storeExt
                } else {
                    null
                })
        }

        /**
         * Returns an array filled with nulls for the framework to populate.
         */
        override fun newArray(size: Int): Array<SessionData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposed as a static field so that Parcel reads and ChatMessage-style nested calls, such
         * as Session's createFromParcel, can reach it.
         */
        @JvmField val CREATOR: Parcelable.Creator<SessionData> = Creator()
    }
}
