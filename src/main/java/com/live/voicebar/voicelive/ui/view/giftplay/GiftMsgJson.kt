/*
 * Holds one received gift message, read from JSON through Moshi. It also keeps local-only state:
 * the receive time, playback flags and an attached raw message. Its helpers compare messages to
 * decide two things: whether messages belong to the same sender-target-gift stream, and whether a
 * later message can be folded into this one by adding counts. The user's own id comes from
 * VoiceLiveMgr.
 */
package com.live.voicebar.voicelive.ui.view.giftplay

import android.os.SystemClock
import com.solvevio.voice_live.base.bean.GiftJson
import com.solvevio.voice_live.base.bean.MemberJson
import com.live.voicebar.voicelive.data.VLLocalConfig
import com.live.voicebar.voicelive.net.bean.chat.VLHintData
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.json.JSONObject
import kotlin.math.abs

@JsonClass(generateAdapter = true)
data class GiftMsgJson(
    @Json(name = "gift")
    val gift: GiftJson? = null,
    @Json(name = "gift_count")
    var giftCnt: Int = 1,
    @Json(name = "member")
    val sender: MemberJson? = null,
    @Json(name = "target_member")
    val targetMember: MemberJson? = null,
    @Json(name = "hint")
    val hint: VLHintData? = null,
    @Json(name = "is_continuous")
    val isCombo: Boolean = false,
    @Json(name = "is_batch")
    val isBatch: Boolean = false,
    @Json(ignore = true)
    //收到礼物时的开机毫秒数(elapsedRealtime)
    val createTime: Long = SystemClock.elapsedRealtime(),
    @Json(ignore = true)
    var animPlayWrong: Boolean = false,
    val is_all: Boolean = false,
    val to_members_num: Int = 1,
    val sound: String? = null,
    val activity: Boolean = false,
    var playCnt: Int = 0 //播放次数
) {

    @Json(ignore = true)
    var attachedMsg: JSONObject? = null

    //判断是否是自己发的礼物
    fun isSenderSelf(): Boolean {
        return sender?.id == getSelfUserId()
    }

    //是否是同一流的礼物
    fun isSameGiftStream(other: GiftMsgJson?): Boolean {
        if (other == null) return false

        // Count, combo and batch flags and time are not compared, so messages with different
        // counts still count as one stream.
        return this.sender?.id == other.sender?.id &&
                this.targetMember?.id == other.targetMember?.id &&
                is_all == other.is_all &&
                this.getGiftName() == other.getGiftName()
    }

    fun canMergeWith(gift: GiftMsgJson?): Boolean {
        if (gift == null) return false
        val nextGiftName = gift.getGiftName()
        val nextCount = gift.giftCnt
        val nextSenderUserId = gift.sender?.id

        // Merging needs the same gift id and an equal count. Both senders must be present and
        // equal, and the messages must be inside the time window. The target is not compared. If
        // both gifts are null, the ids match as null.
        return this.getGiftName() == nextGiftName &&
                this.giftCnt == nextCount &&
                this.sender != null &&
                gift.sender != null &&
                this.sender.id == nextSenderUserId &&
                this.isWithinMergeWindow(gift)
    }

    fun isWithinMergeWindow(gift: GiftMsgJson): Boolean {
        // The absolute difference makes the check independent of order. For example, messages 300
        // ms apart merge when the interval is 500.
        return abs(gift.createTime - this.createTime) < VLLocalConfig.getGiftMergeInterval()
    }

    /**
     * 是否是送给自己的礼物
     */
    fun isTargetSelf(): Boolean {
        return targetMember != null && targetMember.id == getSelfUserId()
    }

    fun mergeFrom(other: GiftMsgJson) {
        // Only the count changes. For example, 3 plus 3 gives 6. createTime stays at the first
        // message, so later windows are measured from it.
        giftCnt += other.giftCnt
    }

    fun getGiftName(): String? {
        // Returns the gift's id, or null when no gift is set.
        return gift?.id
    }

    fun getSelfUserId() = VoiceLiveMgr.getMid()
}
