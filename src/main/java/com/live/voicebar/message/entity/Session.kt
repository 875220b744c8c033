/*
 * Carries one conversation's ids, message pointers, unread count and optional SessionData between
 * Android components as a Parcel. writeToParcel writes the scalar fields in a fixed order, then an
 * int marker, then the nested SessionData when present. Creator.createFromParcel reads the values
 * back in exactly that order, so the two methods must always change together.
 */
package com.live.voicebar.message.entity

import android.os.Parcel
import android.os.Parcelable

/*
 * Session 会话数据结构，实现 Parcelable 接口
 */
data class Session(val sId: Long = 0, // 会话 ID
                   val localId: Long = 0, // 本地 ID
                   val type: Int = 0,  // 会话类型
                   val otherMid: Long = 0, // 会话对方成员 ID
                   var selfMid: Long = 0, // 当前用户成员ID
                   var syncMsgId: Long = 0, // 同步消息 ID
                   var lastMsgId: Long = 0, // 最后一条消息ID
                   var lastMsgUt: Long = 0, // 最后一条消息的时间
                   var unreadCount: Int = 0, // 未读消息数量
                   val data: SessionData? = null) // 会话内容对象
    : Parcelable {
    /**
     * Returns 0, declaring that no file descriptors are among the written values.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A mismatch with the read order goes undetected when the swapped fields have the same type,
     * for example two longs, and the values land in the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(sId)
        out.writeLong(localId)
        out.writeInt(type)
        out.writeLong(otherMid)
        out.writeLong(selfMid)
        out.writeLong(syncMsgId)
        out.writeLong(lastMsgId)
        out.writeLong(lastMsgUt)
        out.writeInt(unreadCount)
        // The marker tells the reader whether nested bytes follow; a null data writes only a 0 and
        // nothing after it.
        data?.let {
            out.writeInt(1) // 有 SessionData 对象
            it.writeToParcel(out, flags)
        } ?: run {
            out.writeInt(0) // 没有 SessionData 对象
        }
    }

    /**
     * 辅助类，用来从 Parcel 中读取 Session
     */
    class Creator : Parcelable.Creator<Session> {
        override fun createFromParcel(parcel: Parcel): Session {
            // The arguments are positional, so each read fills the next constructor parameter in
            // declaration order.
            return Session(
                parcel.readLong(),  // sId
                parcel.readLong(),  // localId
                parcel.readInt(),   // type
                parcel.readLong(),  // otherMid
                parcel.readLong(),  // selfMid
                parcel.readLong(),  // syncMsgId
                parcel.readLong(),  // lastMsgId
                parcel.readLong(),  // lastMsgUt
                parcel.readInt(),   // unreadCount
                if (parcel.readInt() == 0) {
                    null            // data == null
                } else {
                    SessionData.CREATOR.createFromParcel(parcel)  // Session.data
                })
        }

        /**
         * Returns an array filled with nulls for the framework to populate.
         */
        override fun newArray(size: Int): Array<Session?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Session> = Creator()
    }
}
