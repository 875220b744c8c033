/*
 * Turns voice-room beans into what the UI shows: image and avatar addresses with fallback orders,
 * countdown seconds, chat and system message text, CP status strings chosen by the current user's
 * role, and red-dot versions kept in shared preferences. Most functions only read their argument.
 * Some read outside state: the clock (through Countdown), the user id from VoiceLiveMgr,
 * RoomCache, or AppPrefs. getUserChatText also writes its result back onto the message. Reading
 * and marking a red dot share one key builder per kind, so a change to getThemeRedDotKey or
 * getTypeRedDotKey orphans every stored read-version.
 */
package unnamed

import android.os.SystemClock
import com.norlavio.mojito.R
import kotlin.math.roundToLong
import com.solvevio.voice_live.base.bean.GiftJson
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.MsgJson
import com.solvevio.voice_live.base.bean.RoomDetailJson
import com.solvevio.voice_live.base.bean.RoomGiftResult
import com.solvevio.voice_live.base.bean.RoomJson
import com.solvevio.voice_live.base.bean.RoomTheme
import com.solvevio.voice_live.base.bean.RoomType
import com.solvevio.voice_live.base.bean.biz.VLCpJson
import com.solvevio.voice_live.base.bean.biz.VLMotionImg
import com.solvevio.voice_live.base.bean.biz.VLRewardTaskInfo
import com.solvevio.voice_live.base.bean.helper.CachedJson
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.URLList
import com.live.voicebar.api.entity.URLStruct
import com.live.voicebar.pay.view.ZYCoinBizData
import com.live.voicebar.voicelive.data.RoomCache
import com.live.voicebar.voicelive.net.bean.VoiceLiveAtData
import com.live.voicebar.voicelive.net.bean.chat.VLChatLinkData
import com.live.voicebar.voicelive.net.bean.chat.VLHintData
import com.live.voicebar.voicelive.utils.LiveChatInputHelper
import com.live.voicebar.voicelive.utils.VoiceLiveMgr

/**
 * getGiftCoinData passes this resolved type on to ZYCoinBizData.getBizData.
 */
fun getGiftCoinRawType(gift: GiftJson): Int =
    ZYCoinBizData.resolveCoinType(gift.coinType)

/**
 * Only an id of exactly 0 gives null, so a negative id is still turned into an address.
 */
fun getImageUrlById(imgId: Long): String? {
    if (imgId == 0L) {
        return null
    }
    return ImageUrlBuilder.imageUrlOf(imgId)
}

/**
 * Returns the first non-empty source in this order: imageUrl (only when bizUrlFirst),
 * imgInfo.thumb, originImgUrl, imageUrl, then an address built from imgId. Null comes only when
 * every string is empty and imgId is 0.
 */
fun getGiftImageUrl(gift: GiftJson, bizUrlFirst: Boolean = false): String? {
    if (bizUrlFirst && !gift.imageUrl.isNullOrEmpty()) {
        return gift.imageUrl
    }
    if (!gift.imgInfo?.thumb.isNullOrEmpty()) {
        return gift.imgInfo?.thumb
    }
    if (!gift.originImgUrl.isNullOrEmpty()) {
        return gift.originImgUrl
    }
    if (!gift.imageUrl.isNullOrEmpty()) {
        return gift.imageUrl
    }
    return getImageUrlById(gift.imgId)
}

/**
 * Unlike getGiftImageUrl, the id is used only when it is positive, so a zero or negative id with
 * no URLs gives null.
 */
fun getMotionImageUrl(img: VLMotionImg): String? {
    if (!img.imgUrl.isNullOrEmpty()) {
        return img.imgUrl
    }
    if (!img.thumb.isNullOrEmpty()) {
        return img.thumb
    }
    if (img.id > 0L) {
        return getImageUrlById(img.id)
    }
    return null
}

/**
 * createdRealtime is used as the read time. For example, rankListRestS 60 read 12.4 s ago gives
 * 12.4 rounded to 12, so 48 is returned.
 */
fun getRoomTaskSecondsLeft(detail: RoomDetailJson?): Long {
    detail ?: return 0L
    // A non-positive rankListRestS gives 0, the same value as a null detail.
    return if (detail.rankListRestS > 0L) Countdown.secondsLeft(detail.rankListRestS, detail.createdRealtime) else 0L
}

/**
 * The key holds both the type id and the theme id, so the same theme id under two types keeps
 * separate read-versions.
 */
fun getThemeRedDotKey(theme: RoomTheme): String =
    "vl-rTheme-reddot-${theme.typeId}-${theme.id}"

fun getTypeRedDotKey(type: RoomType): String =
    "vl-rType-reddot-${type.id}"

/**
 * beanCt is passed as the read time. For example, countDown 30 with 31 s elapsed gives -1, which
 * is clamped to 0.
 */
fun getRewardTaskSecondsLeft(reward: VLRewardTaskInfo?): Long {
    reward ?: return 0L
    // A non-positive countDown gives 0, the same value as a null reward.
    return if (reward.countDown > 0L) Countdown.secondsLeft(reward.countDown, reward.beanCt) else 0L
}

fun getCurrentUserId(): Long =
    VoiceLiveMgr.getMid()

/**
 * The member check runs first, so a user who passes both isMember and isTargetMid gets the self
 * text. A user in neither role gets null.
 */
fun getCpStatusText(cp: VLCpJson): String? {
    val currentUserId = getCurrentUserId()
    return when {
        cp.isMember(currentUserId) -> getCpSelfStatusText(cp)
        cp.isTargetMid(currentUserId) -> getCpPartnerStatusText(cp)
        else -> null
    }
}

fun getCpSelfStatusText(cp: VLCpJson): String? =
    when {
        cp.isStatus0() -> "你将对Ta进行CP表白"
        cp.isStatus1Or2Or4Or5Or6() -> "你将对Ta进行CP表白"
        cp.isStatus3() -> "开始表白吧"
        cp.isStatus9Or10Or17() -> "正在对Ta表白"
        cp.isStatusOther() -> "愿有情人终成眷属～"
        else -> null
    }

/**
 * There is no isStatus0 branch here, so such a status gets only what isStatusOther allows, or else
 * null.
 */
fun getCpPartnerStatusText(cp: VLCpJson): String? =
    when {
        cp.isStatus1Or2Or4Or5Or6() -> "Ta将对你进行CP表白"
        cp.isStatus3() -> "Ta即将对你表白"
        cp.isStatus9Or10Or17() -> "Ta正在对你表白"
        cp.isStatusOther() -> "你愿意成为Ta的CP吗？"
        else -> null
    }

/**
 * The result is chosen by msg.type, and every branch falls back to a non-null text. CHAT_LINK
 * without built text gives an empty string, and so does a 610 message with no matching status.
 * Other cases fall back to the note or an "unknow message" line naming the type.
 */
fun getMsgDisplayText(msg: MsgJson): CharSequence {
    return when (msg.type) {
        MsgType.MEMBER_ADD -> {
            // A blank or whitespace-only "msg" falls back to the built join line.
            msg.content?.optString("msg")?.takeIf { it.isNotBlank() } ?: "${msg.memberName} 进来陪你聊天啦"
        }
        MsgType.MEMBER_LEAVE -> {
            "${msg.memberName} 离开了营地"
        }
        MsgType.MIC_MSG -> {
            // Sub types 11, 13 and 15 have fixed texts. Any other sub type falls back to the note,
            // as an unknown type does.
            when (msg.subType) {
                11 -> "申请上麦"
                13 -> "邀请你上麦"
                15 -> "邀请我上麦，一起聊聊吧~"
                else -> {
                    msg.note?.takeIf { it.isNotEmpty() } ?: "unknow message, type: ${msg.type}"
                }
            }
        }
        MsgType.CHAT_LINK -> {
            val text = msg.msgText
            // The "link" list is passed as a mutable copy, and a null result from addChatLink
            // becomes an empty string.
            val links = msg.cachedJson?.getList("link", VLChatLinkData::class.java)
            LiveChatInputHelper.addChatLink(text, links?.toMutableList()) ?: ""
        }
        MsgType.ANNOUNCEMENT -> {
            msg.announcement.toString()
        }
        // A missing gift payload puts the text "null" in the name slot, and a missing count shows
        // as x0.
        MsgType.GIFT -> {
            "${msg.memberName} 给 ${msg.targetMemberName} 赠送了礼物 ${getGiftPayload(msg)?.name} x${getGiftCount(msg)}"
        }
        610 -> {
            // Statuses 11, 12, 14 and 13 are checked in that order, and a missing member name
            // becomes an empty string. A null payload or any other status gives an empty string.
            val json = MsgPayloadParser.parseCpInfo(msg)
            if (json?.isStatus11() == true) {
                "${json.member?.name ?: ""} 和 ${json.targetMember?.name ?: ""} 成功结成CP啦！喜结连理~"
            } else if (json?.isStatus12() == true) {
                "${json.targetMember?.name ?: ""}已拒绝你的CP邀请，可惜不是你！"
            } else if (json?.isStatus14() == true) {
                "${json.targetMember?.name ?: ""}已经离开了营地，下次再试试！"
            } else if (json?.isStatus13() == true) {
                "${json.targetMember?.name ?: ""}无应答，下次再试试！"
            } else {
                ""
            }
        }
        else -> {
            msg.note?.takeIf { it.isNotEmpty() } ?: "unknow message, type: ${msg.type}"
        }
    }
}

/** The confirm button of an up-mic reminder (mic message, sub type 15): invite, then invited. */
fun getAskConfirmText(msg: MsgJson, selected: Boolean): String =
    if (selected) "已邀请" else "邀请上麦"

/**
 * Only announcement messages have a title; every other type gets null.
 */
fun getRoomNoticeTitle(msg: MsgJson): String? =
    if (msg.type == MsgType.ANNOUNCEMENT) "营地公告" else null

/**
 * 0 means no icon for every other type.
 */
fun getRoomNoticeIconRes(msg: MsgJson): Int =
    if (msg.type == MsgType.ANNOUNCEMENT) R.drawable.ic_voicelive_flag_room_notice_upd else 0

/**
 * giftType 4 is the only value counted as special, and isFullscreenGift reuses this test.
 */
fun isSpecialGift(gift: GiftJson): Boolean =
    gift.giftType == 4

/**
 * Returns true only when cpInfo exists, hasId() is true and isBusy() is exactly false. A null
 * detail, a null cpInfo or a busy CP gives false.
 */
fun isCpIdle(detail: RoomDetailJson?): Boolean =
    detail?.cpInfo?.hasId() == true && detail.cpInfo?.isBusy() == false

/**
 * Either role counts if the status passes isStatus11. The member side is tested with isCpMember,
 * not the isMember used by the text functions.
 */
fun isCpCouple(cp: VLCpJson): Boolean =
    (cp.isCpMember(getCurrentUserId()) && cp.isStatus11()) ||
        (cp.isTargetMid(getCurrentUserId()) && cp.isStatus11())

/**
 * A null receiver gives null, and a null name becomes "". avatarUrls is set only when avatarUrl is
 * non-empty, and the same one-address list fills both parts of URLStruct.
 */
fun MemberJson?.toMember(): Member? {
    if (this == null) {
        return null
    }
    return Member(id).apply {
        avatarId = this@toMember.avatar
        name = this@toMember.name ?: ""
        gender = this@toMember.gender
        if (!this@toMember.avatarUrl.isNullOrEmpty()) {
            val urls = URLList(listOf(getMemberAvatarUrl(this@toMember)))
            val urlStruct = URLStruct(urls, urls)
            avatarUrls = urlStruct
        }
    }
}

fun isFullscreenGift(gift: GiftJson): Boolean =
    isSpecialGift(gift)

// The built text is cached on the message under "userChatText".
fun getUserChatText(msg: MsgJson): CharSequence? {
    // An empty cached value counts as missing and is rebuilt. A null build result is not stored,
    // so every call tries the build again.
    val cached = msg.getExtValue("userChatText") as CharSequence?
    if (!cached.isNullOrEmpty()) {
        return cached
    }
    val built = buildChatContent(msg.getCachedContentJson())
    if (built != null) {
        msg.putExt("userChatText", built)
    }
    return built
}

/**
 * A null or empty "msg" is returned as it is, without reading mentions or links. Otherwise the
 * "at" bean and the "link" list decorate the text.
 */
fun buildChatContent(subContent: CachedJson?): CharSequence? {
    val content = subContent?.getString("msg")
    if (content.isNullOrEmpty()) {
        return content
    }
    val atData = subContent?.getBean("at", VoiceLiveAtData::class.java)
    val links = subContent?.getList("link", VLChatLinkData::class.java)
    return LiveChatInputHelper.buildChatText(content, atData, links?.toMutableList())
}

/**
 * The theme's version is written only when it is newer than the stored one, so the stored value
 * never goes down. With nothing stored, a version of 0 or below is never written.
 */
fun markThemeRedDotRead(theme: RoomTheme) {
    val redDotVersion = getThemeRedDotVersion(theme)
    if (theme.redDotVersion > redDotVersion) {
        AppPrefs.global().edit().putInt(getThemeRedDotKey(theme), theme.redDotVersion).apply()
    }
}

/**
 * Follows the same rule as markThemeRedDotRead, using the type key.
 */
fun markTypeRedDotRead(type: RoomType) {
    val redDotVersion = getTypeRedDotVersion(type)
    if (type.redDotVersion > redDotVersion) {
        AppPrefs.global().edit().putInt(getTypeRedDotKey(type), type.redDotVersion).apply()
    }
}

/**
 * A null member gives null, and a null name becomes an empty string.
 */
fun MemberJson.Companion.toMemberJson(member: Member?): MemberJson? {
    val value = member ?: return null
    return MemberJson().apply {
        id = value.memberId
        name = value.name ?: ""
        avatar = value.avatarId
        gender = value.gender
        fansNum = value.fansCount.toInt()
        followNum = value.followCount.toInt()
        avatarUrl = value.avatarUrl
    }
}

/**
 * Returns null when the member has no avatarDecoInfo; otherwise it follows getMotionImageUrl's
 * order.
 */
fun getMemberMotionUrl(json: MemberJson): String? =
    json.avatarDecoInfo?.let(::getMotionImageUrl)

/**
 * Builds the address from the avatar id only when avatarUrl is null or empty.
 */
fun getMemberAvatarUrl(json: MemberJson): String =
    if (json.avatarUrl.isNullOrEmpty()) {
        ImageUrlBuilder.avatarUrlOf(json.avatar)
    } else {
        json.avatarUrl!!
    }

/**
 * A bgImg of 0 gives null.
 */
fun getRoomCoverUrl(room: RoomJson): String? =
    getImageUrlById(room.bgImg)

/**
 * Returns 0 when nothing has been stored under the key.
 */
fun getThemeRedDotVersion(theme: RoomTheme): Int =
    AppPrefs.global().getInt(getThemeRedDotKey(theme), 0)

fun getTypeRedDotVersion(type: RoomType): Int =
    AppPrefs.global().getInt(getTypeRedDotKey(type), 0)

/**
 * Coin types that resolve to HAPPY_BEAN_COIN_TYPE read vlHappyCoin; every other type reads
 * restCoin.
 */
fun getGiftResultCoins(result: RoomGiftResult, coinRawType: Int): Long =
    if (ZYCoinBizData.resolveCoinType(coinRawType) == ZYCoinBizData.HAPPY_BEAN_COIN_TYPE) {
        result.vlHappyCoin
    } else {
        result.restCoin
    }

fun getGiftCoinData(gift: GiftJson): ZYCoinBizData? =
    ZYCoinBizData.getBizData(getGiftCoinRawType(gift))

/**
 * Returns null when the message has no cached JSON.
 */
fun getHintData(msg: MsgJson): VLHintData? =
    msg.cachedJson?.getBean("hint", VLHintData::class.java)

fun getMsgType(msg: MsgJson): Int =
    msg.content?.optInt("mtype") ?: 0

/**
 * The room cache's cpJson is preferred unless the detail's own CP is idle. detail.cpInfo is used
 * when the CP is idle or nothing is cached. For example, a busy CP with a cache entry returns the
 * cached one, while an idle CP returns the detail's own CP even if one is cached.
 */
fun getRoomCpInfo(detail: RoomDetailJson?): VLCpJson? {
    detail ?: return null
    if (!isCpIdle(detail)) {
        val roomCache = RoomCache.peekData(detail.roomId)?.cpJson
        if (roomCache != null) {
            return roomCache
        }
    }
    return detail.cpInfo
}

/**
 * A user in neither role still gets a hint here, from getCpSelfStateHint, which can fall back to
 * getCpPendingHint. getCpStatusText gives null for such a user.
 */
fun getCpStatusHint(cp: VLCpJson, forFloatView: Boolean = false): String? {
    val currentUserId = getCurrentUserId()
    return when {
        cp.isMember(currentUserId) -> getCpPendingHint(cp)
        cp.isTargetMid(currentUserId) -> getCpFloatHint(cp, forFloatView)
        else -> getCpSelfStateHint(cp)
    }
}

/**
 * Statuses 2 and 9 share one text. Any status these branches miss goes on to getCpPendingHint.
 */
fun getCpSelfStateHint(cp: VLCpJson): String? =
    when {
        cp.isStatus2() -> "Ta已离开房间"
        cp.isStatus4() -> "对方已拒绝被表白"
        cp.isStatus3() -> "即将进行表白！"
        cp.isStatus17() -> "正在表白中"
        cp.isStatus9() -> "Ta已离开房间"
        cp.isStatus12() -> "对方已拒绝"
        cp.isStatus7Or8() -> "对方考虑中"
        else -> getCpPendingHint(cp)
    }

/**
 * Statuses 6, 10 and 14 share the left-room text. A status with no branch gives null.
 */
fun getCpPendingHint(cp: VLCpJson): String? =
    when {
        cp.isStatus1() -> "等待对方选择中... "
        cp.isStatus5() -> "对方无应答"
        cp.isStatus6() -> "对方已离开房间"
        cp.isStatus4() -> "对方已拒绝"
        cp.isStatus3() -> "请珍惜机会～"
        cp.isStatus17() -> "正在对Ta表白"
        cp.isStatus10() -> "对方已离开房间"
        cp.isStatus7() -> "对方正在考虑中..."
        cp.isStatus8() -> "您已提前结束表白，对方正在考虑中..."
        cp.isStatus11() -> "牵手成功！"
        cp.isStatus14() -> "对方已离开房间"
        cp.isStatus12() -> "对方已拒绝！"
        cp.isStatus13() -> "对方暂未回应！"
        else -> null
    }

/**
 * Statuses 7 and 8 share one branch, as they do in getCpSelfStateHint.
 */
fun getCpFloatHint(cp: VLCpJson, forFloatView: Boolean): String? =
    when {
        cp.isStatus1() -> "是否接受CP表白"
        cp.isStatus5() -> "你暂未回应对方！"
        cp.isStatus4() -> "已成功拒绝对方！"
        cp.isStatus2() -> "对方已离开房间"
        cp.isStatus3() -> "正在进入表白阶段"
        cp.isStatus9() -> "对方已离开房间"
        cp.isStatus17() -> "请用心聆听哦～"
        cp.isStatus7Or8() -> "是否愿意成为Ta的CP"
        cp.isStatus11() -> "牵手成功！"
        cp.isStatus12() -> "您已拒绝"
        cp.isStatus13() -> "您暂未回应对方！"
        else -> null
    }

/**
 * Roles are mapped the other way from getCpStatusText: the member gets getCpPartnerToast and the
 * target gets getCpSelfToast.
 */
fun getCpActionToast(cp: VLCpJson): String? {
    val currentUserId = getCurrentUserId()
    return when {
        cp.isMember(currentUserId) -> getCpPartnerToast(cp)
        cp.isTargetMid(currentUserId) -> getCpSelfToast(cp)
        else -> null
    }
}

/**
 * Statuses 4 and 12 give the same text, and so do 6 and 10.
 */
fun getCpPartnerToast(cp: VLCpJson): String? =
    when {
        cp.isStatus5() -> "对方无应答 ，明天再来试试吧！"
        cp.isStatus6() -> "对方已离开房间，请重新邀请Ta进入营地房间～"
        cp.isStatus4() -> "对方已拒绝，可惜不是你！"
        cp.isStatus3() -> "对方已同意您进行表白，请珍惜机会～"
        cp.isStatus10() -> "对方已离开房间，请重新邀请Ta进入营地房间～"
        cp.isStatus11() -> "对方已同意，恭喜结成CP！"
        cp.isStatus14() -> "对方已离开房间，请重新邀请Ta～"
        cp.isStatus12() -> "对方已拒绝，可惜不是你！"
        cp.isStatus13() -> "对方暂未回应，下次再来吧！"
        else -> null
    }

/**
 * Statuses 2 and 9 share one text.
 */
fun getCpSelfToast(cp: VLCpJson): String? =
    when {
        cp.isStatus5() -> "超时未响应！"
        cp.isStatus2() -> "对方已离开房间，邀请Ta再次试试吧！"
        cp.isStatus4() -> "您已成功拒绝Ta的表白"
        cp.isStatus3() -> "Ta即将对你表白"
        cp.isStatus9() -> "对方已离开房间，邀请Ta再次试试吧！"
        cp.isStatus11() -> "您已同意，恭喜结成CP！"
        cp.isStatus12() -> "您已成功拒绝对方！"
        cp.isStatus13() -> "您暂未回应对方！"
        else -> null
    }

fun getGiftPayload(msg: MsgJson): GiftJson? =
    msg.cachedJson?.getBean("gift", GiftJson::class.java)

/**
 * Null content gives 0.
 */
fun getGiftCount(msg: MsgJson): Int =
    msg.content?.optInt("gift_count", 0) ?: 0

/** Image addresses on the media host, built from an image or avatar id (see Member.avatarUrlTemplate). */
object ImageUrlBuilder {
    fun imageUrlOf(imgId: Long): String = "http://media.example/img/view/id/$imgId/sz/src"

    /**
     * The escaped "\$id" is a literal marker, and every occurrence of it is replaced with the
     * decimal avatar id.
     */
    fun avatarUrlOf(avatarId: Long): String = Member.avatarUrlTemplate.replace("\$id", avatarId.toString())
}

/**
 * The seconds left of a countdown of [seconds] that was read at [readAt] (elapsedRealtime ms),
 * rounded as VLCpJson.remainingTime does; never below 0.
 */
private object Countdown {
    /**
     * Elapsed ms are divided as a Float and rounded before the subtraction. For example, 90 s with
     * 1,500 ms elapsed gives 1.5, which rounds to 2, so 88 is returned.
     */
    fun secondsLeft(seconds: Long, readAt: Long): Long =
        (seconds - ((SystemClock.elapsedRealtime() - readAt) / 1000f).roundToLong()).coerceAtLeast(0L)
}
