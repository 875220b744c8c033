/*
 * Describes one gift as read from JSON: identity, name, images, price, type, animation file, combo
 * settings, batch quantities, banner, lock state and target members. Every constructor parameter
 * has a default. Equality and hashing depend only on id, so two instances with the same id count
 * as one in sets and maps. The computed properties classify the gift from type and fileType.
 */
package com.solvevio.voice_live.base.bean

import android.text.TextUtils
import com.solvevio.voice_live.base.bean.biz.VLImage
import com.solvevio.voice_live.base.bean.biz.VLMotionImg
import com.solvevio.voice_live.base.bean.biz.gift.VLGiftLockInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 礼物信息
 * [type]
 *      1或2为连送、特效礼物，2 为特效礼物
 */
@JsonClass(generateAdapter = true)
class GiftJson(
    @Json(name = "id") // 礼物ID
    var id: String = "",
    @Json(name = "name") // 礼物名称
    var name: String? = null,
    @Json(name = "image_id") // 服务器存储图片的id
    var imgId: Long = 0,
    @Json(name = "image_url") // 礼物图片URL
    var imageUrl: String? = null,
    @Json(name = "original_img_url")
    var originImgUrl: String? = null,
    @Json(name = "coin") // 礼物价格（金币）
    var price: Int = 0,
    @Json(name = "type") // 礼物类型：1或2为连送、特效礼物
    var type: Int = 0,
    @Json(name = "file_type") // 使用动态礼物时区分动画效果
    var fileType: String? = null,
    @Json(name = "s_url") // 礼物动态效果URL
    var animUrl: String? = null,
    @Json(name = "toast") // 发送这个礼物的时候飘气泡
    var toast: String? = null,
    @Json(name = "exps") // 发送后增加的经验值
    var exp: Int = -1,
    @Json(name = "continuous") // 礼物连送开关
    var comboEnable: Boolean = false,
    @Json(name = "batch_send_info") // 连送额外配置的数量、广播文案
    var cntOptions: List<GiftCntInfo>? = null,
    @Json(name = "banner_info") // 相关banner信息 礼物卖点
    var banner: GiftBannerInfo? = null,
    @Json(name = "img_info")
    var imgInfo: VLMotionImg? = null,
    @Json(name = "mark_info")
    var markInfo: VLImage? = null,
    @Json(name = "coin_type") // 货币类型
    var coinType: Int = 0,
    @Json(name = "duration_days") // 有效期天数
    var durDays: Int = -1,
    @Json(name = "gift_type") // 礼物类型
    var giftType: Int = 0,
    @Json(name = "lock_info")
    var lockInfo: VLGiftLockInfo? = null,
    @Json(name = "target_members") // 赠送的对象信息
    var targetMembers: List<MemberJson>? = null,
) {
    // id相同的两个对象相等
    override fun equals(other: Any?): Boolean {
        // Fields other than id are ignored, so gifts that differ in price or name still compare
        // equal. Keep id unchanged while an instance is stored in a hash-based collection.
        return other === this || other is GiftJson && TextUtils.equals(id, other.id)
    }

    override fun hashCode(): Int = id.hashCode()

    val isMp4OrSvga
        get() = fileType == "mp4" || fileType == "svga"

    // Example: type 2 with fileType "svga" gives true, and type 1 with "png" gives false. The
    // match is case-sensitive, so "MP4" fails.
    val isComboAnimation
        get() = isComboType && isMp4OrSvga

    val isComboType
        get() = type == 1 || type == 2

    // Type 2 also satisfies isComboType, so every special gift is also a combo gift.
    val isSpecialType
        get() = type == 2
}
