/*
 * Room-wide static configuration parsed by Moshi. Missing fields fall back to defaults: a 60
 * detail interval, CP and dedup flags off, and the home auto-refresh interval from
 * VLLocalConfig.getCacheTtl(). The companion reads the active instance from
 * VoiceLiveMgr.currentConfig on each access, so callers get server values or the local fallback
 * without holding a reference. Instance helpers do several jobs: they gate the CP links on
 * cpEnable, look up stickers and games by id, reset room-type selections and queue asset
 * preloading on the main thread. isLocalCache is left out of the JSON and stays false after
 * parsing unless code sets it.
 */
package com.live.voicebar.voicelive.net.bean

import android.graphics.Color
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.GiftPkg
import com.solvevio.voice_live.base.bean.RoomType
import com.solvevio.voice_live.base.bean.ZYGameInfo
import com.live.voicebar.voicelive.data.VLLocalConfig
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.ColorResolver
import unnamed.ImagePreloader
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import rx.android.schedulers.AndroidSchedulers

/**
 * 房间的静态配置信息
 *
 */
@JsonClass(generateAdapter = true)
class VoiceLiveConfigJson(

    /** 详情刷新的间隔时间 */
    @Json(name = "detail_interval")
    val detailRefreshInterval: Int = 60,

    /** 主页列表的广场Tab类型信息及显示顺序 */
    @Json(name = "square_tab_info")
    val homeTabInfo: List<SquareTabInfo>? = null,

    /** 房间玩法信息 */
    @Json(name = "room_type_info")
    val roomTypeInfo: List<RoomType>? = null,

    /** 礼物列表信息 */
    @Json(name = "gifts")
    val gifts: List<GiftPkg>? = null,

    /** 主页房间Tag */
    @Json(name = "title_cfg")
    val roomTitleConfig: RoomTitleConfig? = null,

    /** 用户、房间 等级UI相关配置 */
    @Json(name = "contribute_rank_config")
    val contributeConfig: VoiceLiveUserLevelConfig? = null,

    /** 用户、房间 等级UI相关配置 */
    @Json(name = "exps_rank_config")
    val expsConfig: VoiceLiveUserLevelConfig? = null,

    /** 房间表情贴图包 */
    @Json(name = "meme_packages")
    val emotionPicPkg: List<VoiceLiveEmotionPicPkg>? = null,

    /** 个人装扮中心Web页 */
    @Json(name = "my_dress_url")
    val decoUrl: String? = null,

    /** 用户排行榜Web页 */
    @Json(name = "base_rank_url")
    val userRankListUrl: String? = null,

    /** 首页列表是否需要去重 */
    @Json(name = "need_dedup")
    val homeListUniq: Boolean = false,

    /** cp是否可用 */
    @Json(name = "cp_enable")
    val cpEnable: Boolean = false,

    /**  房间cp认证页面 h5网页链接 */
    @Json(name = "cp_letter_url")
    val sCpCertifyUrl: String? = null,

    /** cp个人详情页面 h5网页链接 */
    @Json(name = "cp_space_url")
    val sCpSpaceUrl: String? = null,

    /** 房间举报页面 h5网页链接 */
    @Json(name = "report_url_v2")
    val reportUrl: String? = null,

    /** cp告白动画的URL */
    @Json(name = "cp_animation_url")
    val cpConfessSuccessAnim: String? = null,

    /** 更多房间引导的间隔时间 */
    @Json(name = "moreroom_interval")
    val moreRoomGuideInterval: Long = 0,

    /** 喊话提醒的间隔时间 */
    @Json(name = "guide_call_interval")
    val emotionCallGuideInterval: Long = 0,

    /** 推荐列表自动刷新的间隔时间 */
    @Json(name = "auto_refresh_time_interval")
    val homeAutoRefreshInterval: Long = VLLocalConfig.getCacheTtl(),

    /** 可用的游戏列表 */
    @Json(name = "available_mn_game_list")
    val gameInfoList: List<ZYGameInfo>? = null,
) {

    /**
     * 是否是缓存的数据
     */
    @Json(ignore = true)
    var isLocalCache: Boolean = false

    /**
     * 预加载接口中返回的资源文件
     */
    fun preloadResources() {
        // Skips scheduling only when gifts and sticker packages are both null or empty. If either
        // one has entries, the whole block runs.
        if (!(gifts.isNullOrEmpty() && emotionPicPkg.isNullOrEmpty())) {
            // The preload work is queued on the Android main-thread worker rather than run inline
            // in the caller.
            AndroidSchedulers.mainThread().createWorker().schedule {
                gifts?.forEach {
                    // Only gift entries flagged isMp4OrSvga have their animUrl preloaded, and all
                    // other gifts are skipped.
                    it.gifts?.forEach { g ->
                        if (g.isMp4OrSvga) {
                            ImagePreloader.preload(g.animUrl)
                        }
                    }
                }
                // Each sticker package preloads its own pictures through preloadItems, which calls
                // preloadUrls on every image.
                emotionPicPkg?.forEach {
                    it.preloadItems()
                }
            }
        }
    }

    /**
     * 重置房间玩法的状态
     */
    fun refreshRoomTypes() {
        // Calls resetSelection on every room type, and a null list does nothing.
        roomTypeInfo?.forEach {
            it.resetSelection()
        }
    }

    // Returns the certify URL string itself rather than a flag. It is null whenever cpEnable is
    // false, even if the server sent a URL, and getCpSpaceUrl gates the space URL the same way.
    val hasCpCertifyUrl: String?
        get() = if (cpEnable) sCpCertifyUrl else null

    fun getCpSpaceUrl(): String? {
        return if (cpEnable) sCpSpaceUrl else null
    }

    // Two-step lookup: first the package whose id equals pkgId, then the picture with picId inside
    // it. The result is null if either step finds nothing.
    fun findEmotionPic(pkgId: Long, picId: Int): VLEmotionPicItem? {
        return emotionPicPkg
            ?.firstOrNull { it.id == pkgId }
            ?.findPicItem(picId)
    }

    // Returns the first game whose gameId equals id, so with duplicate ids the earlier entry wins.
    // It is null when the list is absent.
    fun findGameInfo(id: Long): ZYGameInfo? {
        return gameInfoList?.firstOrNull {
            id == it.gameId
        }
    }

    /**
     * 默认的Tab
     */
    val defaultHomeTabInfo: MutableList<SquareTabInfo>
        get() = SquareTabInfo.defaultTabs.toMutableList()

    // The color values below are computed once, when the companion object is first initialized.
    companion object {

        /**
         * 推荐列表自动刷新的间隔时间，没有服务器配置时使用本地默认值
         */
        val homeAutoRefreshIntervalOrDefault: Long
            get() = currentConfig?.homeAutoRefreshInterval ?: VLLocalConfig.getCacheTtl()

        // Resolved from the app's live_text_blue color resource at companion initialization.
        val liveTextBlueColor = ColorResolver.getColor(R.color.live_text_blue)

        // Parsed from six-digit hex strings, which Color.parseColor treats as fully opaque.
        val accentColor = Color.parseColor("#FFA91C")
        val whiteColor = Color.parseColor("#FFFFFF")

        // Delegates to VoiceLiveMgr on every read, so it always reflects the config current at
        // call time and can be null.
        val currentConfig: VoiceLiveConfigJson?
            get() = VoiceLiveMgr.currentConfig
    }

}
