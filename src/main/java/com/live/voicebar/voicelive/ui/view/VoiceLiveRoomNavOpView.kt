/*
 * A drop-down panel of voice-room operations that slides in from the top and lays its buttons out
 * in rows. Building the view inflates three row containers and records their children once, in
 * order, as the item list. bindRoom sets each item's visibility from the bound room, then
 * refreshItems repacks the visible items into rows, then the panel is shown and a tracking event
 * is sent. Each button click calls a replaceable action lambda, most of which end by hiding the
 * panel.
 */
package com.live.voicebar.voicelive.ui.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.norlavio.mojito.R
import com.common.tools.anim.ViewAnimHelper
import com.solvevio.voice_live.base.room.RoomData
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.net.VoiceLiveApi
import com.live.voicebar.voicelive.ui.dialog.VLCpSettingDialog
import com.live.voicebar.voicelive.ui.dialog.VoiceLiveEditUpMicWayDialog
import com.live.voicebar.voicelive.ui.dialog.VoiceLiveManagerListDialog
import com.live.voicebar.voicelive.ui.dialog.VoiceLiveSwitchTemplateDialog
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import com.live.voicebar.voicelive.ui.setting.VLVoteCreatePage
import com.live.voicebar.voicelive.ui.setting.VoiceLiveNoticeEditPage
import com.live.voicebar.voicelive.ui.setting.VoiceLiveRoomSettingPage
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.BaseLinearLayout
import unnamed.UserOpHelper
import unnamed.VoiceLiveRoomNavOpsBinding
import unnamed.VoiceLiveTrackHelper
import unnamed.activity
import unnamed.detachFromParent
import unnamed.dp

/**
 *  room ops
 */
class VoiceLiveRoomNavOpView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseLinearLayout(context, attrs, defStyle) {

    private var roomData: RoomData? = null
    /**
     * Read from VoiceLiveMgr on every access rather than held in a field.
     */
    private val mApi: VoiceLiveApi get() = VoiceLiveMgr.apiService
    /**
     * The three row containers, in order. refreshItems uses positions 0, 1 and 2 as the row index.
     */
    private val groups = ArrayList<LinearLayout>()
    /**
     * Captured once at build time, before any item is moved, so it keeps the layout's original
     * order even after items are reattached to other rows.
     */
    private val items = ArrayList<View>()
    private val binding: VoiceLiveRoomNavOpsBinding
    private val animHelper: ViewAnimHelper

    init {
        animHelper = ViewAnimHelper(this, false)
        // The first animator slides the panel down from 200dp above its place to 0 over 250 ms,
        // and the second reverses that movement.
        animHelper.setAnimators(
            ObjectAnimator
                .ofFloat(this, "translationY", -200f.dp().toFloat(), 0f).setDuration(250),
            ObjectAnimator
                .ofFloat(this, "translationY", 0f, -200f.dp().toFloat()).setDuration(250),
        )

        inflate(context, R.layout.layout_voicelive_room_nav_ops, this)
        binding = VoiceLiveRoomNavOpsBinding.bind(this)
        setBackgroundResource(R.drawable.bg_voicelive_dialog_top)
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
        // The order must match the visual row order, because an item's row is chosen by its index
        // in this list.
        groups.addAll(listOf(binding.vLine1, binding.vLine2, binding.vLine3))
        for (group in groups)
            for (i in 0 until group.childCount)
                items.add(group.getChildAt(i))

        bindClicks()
    }

    /**
     * Reflects only the view's current visibility flag.
     */
    val isOpen: Boolean get() = visibility == VISIBLE

    /**
     * Falls back to 0L when no room is bound, unlike the setting and notice actions, which pass
     * the nullable id through.
     */
    private val roomId: Long get() = roomData?.roomId ?: 0L

    /**
     * The action lambdas are public vars, so a host can replace any default. The click listeners
     * look up the current lambda at click time.
     */
    var settingAction: () -> Unit = {
        VoiceLiveRoomSettingPage.open(roomData?.roomId)
        hide()
    }
    var editNotice: () -> Unit = {
        VoiceLiveNoticeEditPage.open(roomData?.roomId)
        hide()
    }

    /**
     * Hides the panel before building the dialog, the reverse of the page-opening actions above.
     */
    var editUpMicWayAction: () -> Unit = {
        hide()
        VoiceLiveEditUpMicWayDialog(context).setRoomData(roomData)
    }
    /**
     * Inside VoiceLiveRoomAty the activity runs its own exit confirmation; in any other host, the
     * room is left directly through VoiceLiveMgr.
     */
    var quitAction: () -> Unit = {
        val activity = context.activity
        if (activity is VoiceLiveRoomAty) {
            activity.confirmExit()
        } else VoiceLiveMgr.leaveRoom(activity)
        hide()
    }

    var managerListAction: () -> Unit = {
        hide()
        VoiceLiveManagerListDialog(context).setRoomId(roomId)
    }

    var switchTemplateAction: () -> Unit = {
        hide()
        VoiceLiveSwitchTemplateDialog(context).reload()
    }

    var createVoteAction: () -> Unit = {
        hide()
        VLVoteCreatePage.start(roomId)
    }

    var cpSettingAction: () -> Unit = {
        hide()
        VLCpSettingDialog(context).bindRoomData(roomData)
    }
    var shareAction: () -> Unit = {
        "call 站内分享 ---->".showToastMessage()
        hide()
    }

    /**
     * The click is tracked before the game-status request, which sends roomId (0 if no room is
     * bound).
     */
    var launchQueueAction: () -> Unit = {
        VoiceLiveTrackHelper.trackGameQueue(context, "click", action = "open")
        mApi.setGameStatus(roomId, true)
            .subscribeFlowNext {
                // The panel is hidden only from the subscribeFlowNext callback, never before
                // the status request is sent.
                hide()
            }
    }

    fun bindClicks() {
        // An empty listener makes the root clickable, so taps on the panel's background are
        // consumed and do not reach views behind it.
        binding.root.setOnClickListener {
        }
        binding.btnSetting.setOnClickListener { settingAction.invoke() }
        binding.btnEditNotice.setOnClickListener { editNotice.invoke() }
        binding.btnEditUpMicWay.setOnClickListener { editUpMicWayAction.invoke() }
        binding.btnQuit.setOnClickListener { quitAction.invoke() }
        binding.btnLaunchQueue.setOnClickListener { launchQueueAction.invoke() }
        binding.btnClose.setOnClickListener { hide() }
        binding.btnManagerList.setOnClickListener { managerListAction.invoke() }
        binding.btnSwitchTemplate.setOnClickListener { switchTemplateAction.invoke() }
        binding.btnCreateVote.setOnClickListener { createVoteAction.invoke() }
        binding.btnCpSetting.setOnClickListener {
            // Reports the CP click before the action runs, so the report is still sent if the
            // action is replaced.
            VoiceLiveTrackHelper.reportIn(context, "cpset")
            cpSettingAction.invoke()
        }
        binding.btnShare.setOnClickListener { shareAction.invoke() }
        binding.btnUserOp.setOnClickListener {
            hide()
            // The room info may be null if no room has been bound.
            UserOpHelper
                .openReport(context, room = roomData?.roomInfo)
        }
    }

    /**
     * The nth visible item goes to row (n-1)/5. For example, with 7 visible items, items 1–5 go to
     * row 0 and items 6–7 go to row 1. Hidden items stay where they are. With only three rows, at
     * most 15 items can be visible.
     */
    fun refreshItems() {
        var showItems = 0
        for (item in items) {
            if (item.visibility == VISIBLE) {
                showItems++
                val index = (showItems - 1) / 5
                attachItem(item, groups[index])
            }
        }
        // Only the second row is toggled. The third row's visibility is not touched here.
        binding.vLine2.visibility = if (showItems <= 5) GONE else VISIBLE
    }

    fun reportOwnerSettings() {
        val map = HashMap<String, Any>()
        map["cpset"] = if (binding.ctnrCpSetting.visibility == VISIBLE) 1 else 0
        VoiceLiveTrackHelper.trackIn(context, "roomownerset", map)
    }

    /**
     * Sets every item's visibility first, because refreshItems reads those values. The panel is
     * shown only after the layout has been repacked.
     */
    fun bindRoom(room: RoomData) {
        roomData = room

        // A missing roomInfo or roomDetail counts as false.
        val isUpMode = room.roomInfo?.isUpMic == true
        val isAdmin = room.roomDetail?.isSelfAdmin == true

        //编辑上麦方式
        binding.ctnrEditUpMicWay.visibility = if (isUpMode) VISIBLE else GONE
        //房间管理
        binding.ctnrWelcome.visibility = GONE   //进出场欢迎
        //管理员入口
        binding.ctnrAdmin.visibility = GONE

        //投票
        binding.ctnrVote.visibility = GONE

        //创建模版（条件照常判断，入口始终隐藏）
        binding.ctnrTemplate.visibility =
            if (isUpMode && VoiceLiveMgr.getUserConfig()?.enableTemplate == 1
            ) GONE else GONE

        //活动对战
        binding.ctnrBattle.visibility = GONE
        //配置cp属性
        binding.ctnrCpSetting.visibility =
            if ((isUpMode || isAdmin) &&
                VoiceLiveMgr.currentConfig?.cpEnable == true
            ) GONE else GONE

        /**
         * --------- 排队 ----------------
         */
        //游戏接力
        binding.ctnrGameQueue.visibility = if (
            isUpMode &&
            room.roomDetail?.let { it.queueEnable == 1 && it.queueInfo == null } == true
        ) GONE else GONE

        // The user-operation entry is shown only when the room is not in up-mic mode.
        binding.ctnrUserOp.visibility = if (isUpMode) GONE else VISIBLE
        //设置公会
        binding.ctnrGuild.visibility = GONE

        //退出
        binding.tvQuit.text = if (isUpMode) "营地关门" else "退出营地"
        // Uses the same up-mic test as the label text above, so the icon and text always match.
        binding.ivQuit.setImageResource(
            if (isUpMode) R.drawable.ic_voicelive_room_quit
            else R.drawable.ic_voicelive_room_close
        )

        refreshItems()
        animHelper.show()

        // Runs after the visibilities are set, so the reported cpset value matches what is shown.
        reportOwnerSettings()
    }

    fun attachItem(view: View, linearLayout: LinearLayout) {
        // A view that still has a parent cannot be added to another layout, so it must be detached
        // first. Re-adding appends it to the end of the row, which keeps the item-list order.
        view.detachFromParent()
        linearLayout.addView(view)
    }

    fun hide() {
        // Runs the second, upward-sliding animator.
        animHelper.hide()
    }

}
