/*
 * Gathers voice-live entry points. Flags and time stamps in AppPrefs decide whether tips, red
 * dots, guides and the lobby retain dialog appear, and the throttled checks write their own time
 * stamp when they answer yes. The room entry flows need a HostActivity and send a logged-out user
 * to OneKeyLoginActivity first. They then look at VoiceLiveMgr.roomData: a user who is connected
 * gets a toast, an initialized room brings a dialog that leaves it, and otherwise the create page
 * opens or a room is joined. Server calls go through VoiceLiveMgr.apiService with the current room
 * id, and the in-memory flags here last only as long as the process.
 */
package com.live.voicebar.voicelive.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import com.solvevio.voice_live.base.bean.RoomJson
import com.solvevio.voice_live.base.room.RoomData
import com.live.voicebar.app.AuthAction
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.voicelive.extra_ref.SchemeUtils
import com.live.voicebar.voicelive.extra_ref.UrlUtils
import com.live.voicebar.voicelive.extra_ref.WebRouter
import com.live.voicebar.voicelive.extra_ref.subscribeComplete
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.extra_ref.subscribeResult
import com.live.voicebar.voicelive.extra_ref.uisupport.permision.LivePermissionHelper
import com.live.voicebar.voicelive.net.VoiceLiveApi
import com.live.voicebar.voicelive.net.bean.VLEmotionPicItem
import com.live.voicebar.voicelive.ui.create.VoiceLiveCreatePage
import kotlin.random.Random
import unnamed.AppPrefs
import unnamed.AuthChecker
import unnamed.CommonDialog
import unnamed.ContextUtils
import unnamed.HostActivity
import unnamed.IntentActionHelper
import unnamed.StatTracker
import unnamed.ToastUtils

object VoiceLiveHelper {
    private var liveFeatureEnabled: Boolean = false

    /**
     * The default argument is true, so a bare call switches the flag on; it is kept only in memory
     * and never written to preferences.
     */
    fun setLiveFeatureEnabled(enabled: Boolean = true) {
        liveFeatureEnabled = enabled
    }

    /**
     * A missing key reads as false, so on a fresh install the tip counts as not shown;
     * markMainEntranceGuideShown also depends on this value.
     */
    fun isSecondTabUpdateTipShown(): Boolean {
        return AppPrefs.get().getBoolean("vlSecondTabUpdTipShown", false)
    }

    /**
     * Reads the same key that markSecondTabRedDotShown writes.
     */
    @JvmStatic
    fun isSecondTabRedDotShown(): Boolean {
        return AppPrefs.get().getBoolean("voiceliveSecondTabRedDotShown", false)
    }

    fun isGroupChatEntryClicked(): Boolean {
        return AppPrefs.get().getBoolean(groupChatEntryClickKey(), false)
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk later, so an immediate
     * isSecondTabRedDotShown call already returns true.
     */
    @JvmStatic
    fun markSecondTabRedDotShown() {
        AppPrefs.get().edit().putBoolean("voiceliveSecondTabRedDotShown", true).apply()
    }

    fun markGroupChatEntryClicked() {
        AppPrefs.get().edit().putBoolean(groupChatEntryClickKey(), true).apply()
    }

    @JvmStatic
    fun ignoreRoom(roomJson: RoomJson?) {
    }

    /**
     * Answers an invite for the room currently in VoiceLiveMgr.roomData, with userJoin as the
     * answer; callback, when given, is handed to subscribeComplete as its completion action.
     */
    fun requestRoomInfo(userJoin: Boolean, callback: (() -> Unit)? = null) {
        subscribeComplete(api.replyInvite(VoiceLiveMgr.roomData.roomId, userJoin), onComplete = callback)
    }

    /**
     * The configured interval is in seconds, and a missing config counts as 0. A negative interval
     * never shows the guide, 0 shows it once ever, and a positive value shows it again only after
     * more than that many seconds. For example, with 3600 and a last showing 30 minutes ago,
     * 1,800,000 ms is not above 3,600,000 ms, so the answer is false.
     */
    fun shouldShowMoreRoomGuide(): Boolean {
        val intervalSeconds = VoiceLiveMgr.currentConfig?.moreRoomGuideInterval ?: 0L
        if (intervalSeconds < 0L) return false
        val lastShowTime = AppPrefs.get().getLong(moreRoomGuideKey(), 0L)
        if (intervalSeconds == 0L && lastShowTime > 0L) return false
        // The comparison uses <=, so an elapsed time exactly equal to the interval still blocks
        // the guide.
        if (intervalSeconds > 0L && System.currentTimeMillis() - lastShowTime <= intervalSeconds * 1000) return false

        // The time is stored before returning true, so asking counts as showing: a second call
        // right away returns false for any interval of zero or more.
        AppPrefs.get().edit().putLong(moreRoomGuideKey(), System.currentTimeMillis()).apply()
        return true
    }

    /**
     * Follows the same interval rules as shouldShowMoreRoomGuide, but reads its own config field
     * and stores its time under its own key, so the two guides are throttled independently.
     */
    fun shouldShowEmotionCallGuide(): Boolean {
        val intervalSeconds = VoiceLiveMgr.currentConfig?.emotionCallGuideInterval ?: 0L
        if (intervalSeconds < 0L) return false
        val lastShowTime = AppPrefs.get().getLong(emotionCallGuideKey(), 0L)
        if (intervalSeconds == 0L && lastShowTime > 0L) return false
        if (intervalSeconds > 0L && System.currentTimeMillis() - lastShowTime <= intervalSeconds * 1000) return false

        AppPrefs.get().edit().putLong(emotionCallGuideKey(), System.currentTimeMillis()).apply()
        return true
    }

    /**
     * Does nothing when the config, its contributeConfig or its url is missing or empty; otherwise
     * WebRouter opens the url, and context is not used.
     */
    fun openLevelWebPage(context: Context, from: String?) {
        val url = VoiceLiveMgr.currentConfig?.contributeConfig?.url
        if (url.isNullOrEmpty()) return

        WebRouter.openUrl(url)
        val stat = HashMap<String, String>()
        if (!from.isNullOrEmpty()) {
            stat["from"] = from
        }
    }

    /**
     * Returns false only for a null or empty url. Otherwise it returns true once the uri has been
     * handed to SchemeUtils, whatever that call does with it.
     */
    fun openUrl(context: Context, url: String?, appendMid: Long = 0L): Boolean {
        if (url.isNullOrEmpty()) return false

        // The mid query parameter is added only for a positive id; for example, 123 gives
        // UrlUtils.appendQueryParam(url, "mid", "123"), while 0 or a negative id leaves the url
        // unchanged.
        val finalUrl = if (appendMid > 0L) {
            UrlUtils.appendQueryParam(url, "mid", appendMid.toString())
        } else {
            url
        }
        SchemeUtils.openUri(context, Uri.parse(finalUrl), "")
        return true
    }

    /**
     * These strings are the stored preference keys: changing one orphans values saved under the
     * old name, so a throttled guide would count as never shown.
     */
    fun moreRoomGuideKey(): String = "vl-moreRoomGuide"

    fun emotionCallGuideKey(): String = "vl-emotionCallGuide"

    fun groupChatEntryClickKey(): String = "vl-roomGroupChatEntrClick"

    /**
     * Held only in memory and set only by enableCamp; nothing here sets it back to false. It is
     * read by isCampEnabled and shouldShowSecondTabGuide.
     */
    private var campEnabled = false

    fun enableCamp() {
        campEnabled = true
    }

    /** Closes the current room for everyone in it. */
    fun closeRoom() {
        // The room id is read from VoiceLiveMgr.roomData at call time, so this targets whatever
        // room is current then.
        subscribeComplete(api.closeRoom(VoiceLiveMgr.roomData.roomId))
    }

    fun isCampEnabled(): Boolean {
        return campEnabled
    }

    /**
     * 检查营地功能是否启用，关闭时给出提示
     */
    @JvmStatic
    fun isCampFeatureEnabled(): Boolean {
        // The answer comes from VoiceLiveMgr.isVoiceEnabled, not from the campEnabled flag set by
        // enableCamp, so the two can differ.
        val enabled = VoiceLiveMgr.isVoiceEnabled
        if (!enabled) {
            ToastUtils.show("营地功能已关闭")
        }
        return enabled
    }

    /**
     * Both properties are getters, so every access calls AppPrefs.get() or reads
     * VoiceLiveMgr.apiService afresh rather than keeping a copy.
     */
    val preferences: SharedPreferences
        get() = AppPrefs.get()

    val api: VoiceLiveApi
        get() = VoiceLiveMgr.apiService

    /**
     * This method only reads the stored time and writes nothing, unlike the other guide checks. A
     * negative interval or an enabled camp always gives false. For example, with an interval of 60
     * and a last showing 90 seconds ago, 90,000 > 60,000 gives true.
     */
    fun shouldShowSecondTabGuide(shortIntervalSeconds: Long): Boolean {
        if (shortIntervalSeconds < 0) return false

        if (isCampEnabled()) return false

        val lastShowTime = preferences.getLong(secondTabGuideTimeKey(), 0L)
        // The interval is turned into milliseconds before comparing with the elapsed time.
        // A stored time of zero or less counts as never shown.
        return lastShowTime <= 0 || System.currentTimeMillis() - lastShowTime > shortIntervalSeconds * 1000
    }
    /**
     * The second-tab guide time is stored as epoch milliseconds under this key.
     */
    fun secondTabGuideTimeKey(): String = "vl-secondTabGuideTime"

    /**
     * This key holds an int state where 0, or a missing key, means the main entrance guide has not
     * been recorded.
     */
    fun mainEntranceGuideKey(): String {
        return "vlMainEntranceGuideShowState"
    }
    /**
     * Set true only in the same call that stores state 1, so it tells whether this process made
     * that write.
     */
    private var mainEntranceGuideShown = false

    /**
     * 主入口引导未展示过时，记录为已展示
     */
    fun markMainEntranceGuideShown() {
        // The write happens only while the update tip flag is false and the stored state is 0; any
        // nonzero state blocks it, so it runs at most once for as long as the key is kept.
        if (!isSecondTabUpdateTipShown() && AppPrefs.get().getInt(mainEntranceGuideKey(), 0) == 0) {
            AppPrefs.get().edit().putInt(mainEntranceGuideKey(), 1).apply()
            mainEntranceGuideShown = true
        }
    }

    /**
     * Returns silently for an activity that is not a HostActivity. The same three-way room check
     * appears four times here (per login state and per shouldCheckProfile branch, which act
     * alike), so a change to it must be made in every copy.
     */
    @JvmStatic
    fun jumpToCreatePage(aty: Activity, styleRefRoom: RoomJson? = null) {
        if (aty !is HostActivity) return

        // This is computed once, before any login, and the login callback reuses the captured
        // value rather than asking again.
        val shouldCheckProfile = AuthChecker.shouldCheckProfile(AuthAction.Login, false)
        if (TokenStore.isLoggedIn()) {
            if (shouldCheckProfile) {
                // isSelfConnected is checked before isInitialized, so a user connected to a room
                // gets the toast, not the leave dialog.
                if (VoiceLiveMgr.roomData.isSelfConnected) {
                    ToastUtils.show("\u60a8\u6709\u623f\u95f4\u6b63\u5728\u76f4\u64ad\u4e2d\u54e6~")
                } else if (VoiceLiveMgr.roomData.isInitialized) {
                    // The positive button runs CreateRoomClickListener, which leaves the current
                    // room and then opens the create page with styleRefRoom.
                    CommonDialog.CommonDialogBuilder(aty)
                        .setMessage("\u521b\u5efa\u623f\u95f4\uff0c\u9700\u9000\u51fa\u5f53\u524d\u623f\u95f4")
                        .setPositiveButton(
                            "\u786e\u5b9a",
                            CreateRoomClickListener(
                                aty,
                                styleRefRoom
                            )
                        )
                        .setNegativeButton("\u53d6\u6d88")
                        .show()
                } else {
                    openCreatePage(aty, styleRefRoom)
                }
            } else if (VoiceLiveMgr.roomData.isSelfConnected) {
                ToastUtils.show("\u60a8\u6709\u623f\u95f4\u6b63\u5728\u76f4\u64ad\u4e2d\u54e6~")
            } else if (VoiceLiveMgr.roomData.isInitialized) {
                CommonDialog.CommonDialogBuilder(aty)
                    .setMessage("\u521b\u5efa\u623f\u95f4\uff0c\u9700\u9000\u51fa\u5f53\u524d\u623f\u95f4")
                    .setPositiveButton(
                        "\u786e\u5b9a",
                        CreateRoomClickListener(
                            aty,
                            styleRefRoom
                        )
                    )
                    .setNegativeButton("\u53d6\u6d88")
                    .show()
            } else {
                openCreatePage(aty, styleRefRoom)
            }
        } else {
            // A logged-out user goes to the login page first; the room checks run only from the
            // login result callback.
            val intent = Intent(aty, OneKeyLoginActivity::class.java)
            // The intent's component comes from OneKeyLoginActivity::class, so the name is present
            // and Class.forName resolves it back to a class for StatTracker's extras.
            val className = intent.component?.className
            if (!className.isNullOrEmpty()) {
                val targetClass = Class.forName(className)
                StatTracker.putTrackerExtras(intent, aty, targetClass)
            }
            // The first lambda consumes the result and reruns the room checks without checking
            // TokenStore.isLoggedIn again; the second only consumes the result, so that path ends
            // there.
            IntentActionHelper.startForResult(
                aty, intent, { result ->
                    result.consume()
                    if (shouldCheckProfile) {
                        if (VoiceLiveMgr.roomData.isSelfConnected) {
                            ToastUtils.show("\u60a8\u6709\u623f\u95f4\u6b63\u5728\u76f4\u64ad\u4e2d\u54e6~")
                        } else if (VoiceLiveMgr.roomData.isInitialized) {
                            CommonDialog.CommonDialogBuilder(aty)
                                .setMessage("\u521b\u5efa\u623f\u95f4\uff0c\u9700\u9000\u51fa\u5f53\u524d\u623f\u95f4")
                                .setPositiveButton(
                                    "\u786e\u5b9a",
                                    CreateRoomClickListener(
                                        aty,
                                        styleRefRoom
                                    )
                                )
                                .setNegativeButton("\u53d6\u6d88")
                                .show()
                        } else {
                            openCreatePage(aty, styleRefRoom)
                        }
                    } else if (VoiceLiveMgr.roomData.isSelfConnected) {
                        ToastUtils.show("\u60a8\u6709\u623f\u95f4\u6b63\u5728\u76f4\u64ad\u4e2d\u54e6~")
                    } else if (VoiceLiveMgr.roomData.isInitialized) {
                        CommonDialog.CommonDialogBuilder(aty)
                            .setMessage("\u521b\u5efa\u623f\u95f4\uff0c\u9700\u9000\u51fa\u5f53\u524d\u623f\u95f4")
                            .setPositiveButton(
                                "\u786e\u5b9a",
                                CreateRoomClickListener(
                                    aty,
                                    styleRefRoom
                                )
                            )
                            .setNegativeButton("\u53d6\u6d88")
                            .show()
                    } else {
                        openCreatePage(aty, styleRefRoom)
                    }
                }, { result -> result.consume() })
        }
    }

    /**
     * aty must be a HostActivity, or the cast throws ClassCastException. onGranted runs only once
     * the microphone permission is granted; a denial shows a toast instead.
     */
    fun checkPermissionForUpMic(aty: Activity, onGranted: () -> Unit) {
        LivePermissionHelper.checkMicroPhonePermission(
            aty as HostActivity,
            onGranted,
            { ToastUtils.show("没有权限，无法打开麦克风上麦") })
    }

    /**
     * Returns silently for an activity that is not a HostActivity. Nothing else runs until the
     * microphone permission is granted. It then runs the same login and room checks as
     * jumpToCreatePage, but its last step joins through VoiceLiveMgr.joinRoom with the current
     * member uid, zero, empty or null for the other arguments, and voiceLiveRoomInfo is not used.
     */
    @JvmStatic
    fun createMyExistRoom(aty: Activity, voiceLiveRoomInfo: RoomJson? = null) {
        if (aty !is HostActivity) return

        checkPermissionForUpMic(aty) {
            val shouldCheckProfile = AuthChecker.shouldCheckProfile(AuthAction.Login, false)
            if (TokenStore.isLoggedIn()) {
                if (shouldCheckProfile) {
                    if (VoiceLiveMgr.roomData.isSelfConnected) {
                        ToastUtils.show("\u60a8\u6709\u623f\u95f4\u6b63\u5728\u76f4\u64ad\u4e2d\u54e6~")
                    } else if (VoiceLiveMgr.roomData.isInitialized) {
                        // The positive button runs ExistRoomClickListener, which leaves the
                        // current room before joining.
                        CommonDialog.CommonDialogBuilder(aty)
                            .setMessage("\u521b\u5efa\u623f\u95f4\uff0c\u9700\u9000\u51fa\u5f53\u524d\u623f\u95f4")
                            .setPositiveButton(
                                "\u786e\u5b9a",
                                ExistRoomClickListener(
                                    aty
                                )
                            )
                            .setNegativeButton("\u53d6\u6d88")
                            .show()
                    } else {
                        VoiceLiveMgr.joinRoom(
                            aty,
                            0L,
                            "",
                            TokenStore.getCurrentMemberUid(),
                            0L,
                            null,
                            null
                        )
                    }
                } else if (VoiceLiveMgr.roomData.isSelfConnected) {
                    ToastUtils.show("\u60a8\u6709\u623f\u95f4\u6b63\u5728\u76f4\u64ad\u4e2d\u54e6~")
                } else if (VoiceLiveMgr.roomData.isInitialized) {
                    CommonDialog.CommonDialogBuilder(aty)
                        .setMessage("\u521b\u5efa\u623f\u95f4\uff0c\u9700\u9000\u51fa\u5f53\u524d\u623f\u95f4")
                        .setPositiveButton(
                            "\u786e\u5b9a",
                            ExistRoomClickListener(
                                aty
                            )
                        )
                        .setNegativeButton("\u53d6\u6d88")
                        .show()
                } else {
                    VoiceLiveMgr.joinRoom(
                        aty,
                        0L,
                        "",
                        TokenStore.getCurrentMemberUid(),
                        0L,
                        null,
                        null
                    )
                }
            } else {
                val intent = Intent(aty, OneKeyLoginActivity::class.java)
                val className = intent.component?.className
                if (!className.isNullOrEmpty()) {
                    val targetClass = Class.forName(className)
                    StatTracker.putTrackerExtras(intent, aty, targetClass)
                }
                IntentActionHelper.startForResult(
                    aty, intent, { result ->
                        result.consume()
                        if (shouldCheckProfile) {
                            if (VoiceLiveMgr.roomData.isSelfConnected) {
                                ToastUtils.show("\u60a8\u6709\u623f\u95f4\u6b63\u5728\u76f4\u64ad\u4e2d\u54e6~")
                            } else if (VoiceLiveMgr.roomData.isInitialized) {
                                CommonDialog.CommonDialogBuilder(aty)
                                    .setMessage("\u521b\u5efa\u623f\u95f4\uff0c\u9700\u9000\u51fa\u5f53\u524d\u623f\u95f4")
                                    .setPositiveButton(
                                        "\u786e\u5b9a",
                                        ExistRoomClickListener(
                                            aty
                                        )
                                    )
                                    .setNegativeButton("\u53d6\u6d88")
                                    .show()
                            } else {
                                VoiceLiveMgr.joinRoom(
                                    aty,
                                    0L,
                                    "",
                                    TokenStore.getCurrentMemberUid(),
                                    0L,
                                    null,
                                    null
                                )
                            }
                        } else if (VoiceLiveMgr.roomData.isSelfConnected) {
                            ToastUtils.show("\u60a8\u6709\u623f\u95f4\u6b63\u5728\u76f4\u64ad\u4e2d\u54e6~")
                        } else if (VoiceLiveMgr.roomData.isInitialized) {
                            CommonDialog.CommonDialogBuilder(aty)
                                .setMessage("\u521b\u5efa\u623f\u95f4\uff0c\u9700\u9000\u51fa\u5f53\u524d\u623f\u95f4")
                                .setPositiveButton(
                                    "\u786e\u5b9a",
                                    ExistRoomClickListener(
                                        aty
                                    )
                                )
                                .setNegativeButton("\u53d6\u6d88")
                                .show()
                        } else {
                            VoiceLiveMgr.joinRoom(
                                aty,
                                0L,
                                "",
                                TokenStore.getCurrentMemberUid(),
                                0L,
                                null,
                                null
                            )
                        }
                    }, { result -> result.consume() })
            }
        }
    }

    /**
     * leaveRoom is called before joinRoom, so the room held by roomData is left before the join
     * starts, with the same arguments as the direct join path.
     */
    class ExistRoomClickListener(private val activity: Activity) : View.OnClickListener {
        override fun onClick(view: View) {
            VoiceLiveMgr.leaveRoom(activity)
            VoiceLiveMgr.joinRoom(
                activity, 0L, "", TokenStore.getCurrentMemberUid(), 0L, null, null
            )
        }
    }

    /**
     * The room passed in is only forwarded to the create page as its style reference, after the
     * current room has been left.
     */
    class CreateRoomClickListener(
        private val activity: Activity,
        private val roomJson: RoomJson?
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            VoiceLiveMgr.leaveRoom(activity)
            openCreatePage(activity, roomJson)
        }
    }

    fun reportRoomExpose(context: Context, room: RoomJson) {
        val params = HashMap<String, Any>()
        params["sid"] = room.roomId
        params["author"] = room.mid
        // "gameroom" is reported for rooms with an active game and "default" for rooms without
        // one.
        params["roomtype"] = if (room.hasActiveGame()) "gameroom" else "default"

        // The page names for the event come from the context's stat page, so the same room can be
        // reported under different pages.
        val statPage = StatTracker.getStatPage(context)
        StatTracker.track(
            "expose",
            "camp",
            "room",
            statPage.fromPage,
            statPage.curPage,
            params
        )
    }

    fun reportTargetUser(context: Context, targetMid: Long, roomData: RoomData) {
        val params = HashMap<String, Any>()
        params["target_mid"] = targetMid
        params["room_id"] = roomData.roomId
        params["is_anchor"] = if (roomData.isMidInRoom(targetMid)) 1 else 0
    }

    /**
     * This key holds the epoch milliseconds of the last retain request, written only by
     * checkHomePageRetainDialog.
     */
    fun roomInviteTimeKey(): String = "vl-roomInviteTime"

    /**
     * On leaving the lobby: when the user config turns the retain dialog on and the last one came
     * more than its interval ago, asks the server for a live room and hands it to [showAction];
     * with no room (or on an error) the lobby closes as the back press would have. Returns true
     * when it did so, the back press being kept for the dialog.
     */
    fun checkHomePageRetainDialog(context: Context, showAction: (RoomJson) -> Unit): Boolean {
        // A missing user config or popupCfg returns false right away, so the back press goes ahead
        // normally.
        val cfg = VoiceLiveMgr.getUserConfig()?.popupCfg ?: return false
        if (!cfg.enableRetain) return false
        val now = System.currentTimeMillis()
        // dialogInterval is in seconds. A missing key reads as 0, so the first check always
        // passes. For example, with 600 and a last request 5 minutes ago, 300,000 < 600,000
        // returns false.
        if (now - preferences.getLong(roomInviteTimeKey(), 0L) < cfg.dialogInterval * 1000L) return false
        // The time is stored before the request is made, so a failed or empty request still starts
        // a new interval.
        preferences.edit().putLong(roomInviteTimeKey(), now).apply()
        // A null room closes the activity found from the context; the handler first skips
        // everything once the context is destroyed.
        val handler = CheckHomePageRetainResultHandler(context) { room ->
            if (room != null) showAction(room) else ContextUtils.findActivity(context)?.finish()
        }
        // An error also goes through handler(null), so it ends like an empty answer, with the
        // activity closed.
        VoiceLiveMgr.apiService.getRoomInfo("retain").subscribeFlowNext({ handler(null) }, handler)
        return true
    }

    /**
     * The activity argument is not used; only roomJson is handed to VoiceLiveCreatePage.
     */
    private fun openCreatePage(activity: Activity, roomJson: RoomJson?) {
        VoiceLiveCreatePage.openActivity(roomJson)
    }

    fun sendEmotionPic(toMid: Long, picItem: VLEmotionPicItem) {
        // When there are several results, a random index from 0 to resultCount-1 is picked.
        // Otherwise index 0 is sent.
        val index = if (picItem.resultCnt > 1) {
            (0 until picItem.resultCnt).random(Random.Default)
        } else {
            0
        }

        // A resultCnt of 0 or below also sends index 0. For example, 3 picks 0, 1 or 2. The chosen
        // index goes to the server with the current room id, toMid and the item id, and
        // EmotionPicSendCallback receives that same index.
        subscribeResult(
            api.sendMemeResult(VoiceLiveMgr.roomData.roomId, toMid, picItem.id, index),
            onNext = EmotionPicSendCallback(toMid, picItem, index)
        )
    }
}
