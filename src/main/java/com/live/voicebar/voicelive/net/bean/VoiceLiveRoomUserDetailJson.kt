/*
 * Moshi-decoded profile detail for one room member, bundling the member with optional gift wall,
 * item wall, decoration, cp and relation data. The accessors below read through the nullable
 * member, so callers get plain defaults instead of null checks.
 */
package com.live.voicebar.voicelive.net.bean

import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.biz.VLCpJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VoiceLiveRoomUserDetailJson(
    @Json(name = "member") var member: MemberJson? = null,
    @Json(name = "cardiac_value") var giftCardiacValue: Int = 0,
    @Json(name = "is_in_session") var inRoom: Boolean = true,
    @Json(name = "gift_wall") var giftWall: VLGiftWallData? = null,
    @Json(name = "cp_info") var cpInfo: VLCpJson? = null,
    /**
     * 装扮信息
     */
    @Json(name = "decorate_info") var decoInfo: VLUserDecoInfo? = null,
    /**
     * 道具墙
     */
    @Json(name = "item_wall") var toolWall: VLGiftWallData? = null,
    /**
     *关系信息
     */
    @Json(name = "relation_info") var relations: VLRelationInfo? = null,
) {

    /**
     * Falls back to 0 when the member is missing.
     */
    val memberId: Long
        get() = member?.id ?: 0

    /**
     * A missing member reads as not followed, and the same holds for isMutualFollow below.
     */
    val isFollowed: Boolean
        get() = member?.isFollowed == true

    val isMutualFollow: Boolean
        get() = member?.isMutualFollow == true

    /**
     * Does nothing when member is null, so isFollowed stays false afterwards.
     */
    fun setFollowed(followed: Boolean) {
        member?.setFollowStatus(followed)
    }
}
