/*
 * A chat message entity that Moshi reads from server JSON keys and Android passes between
 * components as a Parcelable. Both ownership checks compare member ids against
 * TokenStore.currentMemberUid at call time, so their results depend on whoever is logged in when
 * they run. The companion object supplies the Parcel creator and a local placeholder for a message
 * that is still being sent.
 */
package com.live.voicebar.message.entity

import android.os.Parcel
import android.os.Parcelable
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.auth.TokenStore
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatMessageData (
    @Json(name="msg_id")
    var msgId: Long = 0,
    @Json(name="session_id")
    var sessionId: Long = 0,
    @Json(name="content")
    var content: String = "",
    @Json(name="send_member")
    val sendUser: Member = Member(),
    @Json(name="receive_member")
    val receiveUser: Member = Member(),
    @Json(name="time")
    val sendTime: Long = 0,
    @Json(name="status")
    var status: Int = 0, //状态 0-正常消息，1-发送中，2-发送失败
    @Json(name="mtype")
    val mType: Int = 0 //1-文字-2-图片，3-语音，4-视频
) : Parcelable {
    /**
     * True only when another member sent the message to the current member, so a message between
     * two other members is false here and in isSelfSay.
     */
    fun isAnotherSay() =sendUser.memberId != TokenStore.currentMemberUid && receiveUser.memberId == TokenStore.currentMemberUid

    fun isSelfSay() =sendUser.memberId == TokenStore.currentMemberUid

    /**
     * Writes the fields in constructor order, and CREATOR reads them back in exactly this order,
     * so adding or moving a field means changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(msgId)
        parcel.writeLong(sessionId)
        parcel.writeString(content)
        parcel.writeParcelable(sendUser,flags)
        parcel.writeParcelable(receiveUser,flags)
        parcel.writeLong(sendTime)
        parcel.writeInt(status)
        parcel.writeInt(mType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChatMessageData> {
            override fun createFromParcel(parcel: Parcel): ChatMessageData {
                // The !! casts make a parcel that lacks content or either member throw
                // NullPointerException.
                return ChatMessageData(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readParcelable<Member>(ChatMessageData::class.java.classLoader)!!,
                    parcel.readParcelable<Member>(ChatMessageData::class.java.classLoader)!!,
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ChatMessageData?> {
                return arrayOfNulls(size)
            }
        }

        fun obtainSendTempMessage(sendUser: Member, content: String, mType: Int = 1): ChatMessageData {
            // Whole seconds, so 1,700,000,000,123 ms becomes 1,700,000,000.
            val sendTime = System.currentTimeMillis() / 1000
            return ChatMessageData().copy(
                content = content,
                sendUser = sendUser,
                sendTime = sendTime,
                status = 1,
                mType = mType
            )
        }
    }

}
