/*
 * Host panel that lists playable games in a grid, led by a close item, and offers quit and setting
 * buttons. Construction assigns the default action lambdas, builds a slide animation and inflates
 * the layout. Only after that does it wire the click listeners, because they need the binding.
 * bindRoom stores the room, fills the grid on first use, marks the currently playing game and
 * slides the panel in. Game and close clicks hide the panel before calling switchGameFun or
 * closeGameFun.
 */
package com.live.voicebar.voicelive.ui.view

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import androidx.core.view.children
import com.norlavio.mojito.R
import com.common.tools.anim.ViewAnimHelper
import com.solvevio.voice_live.base.bean.ZYGameInfo
import com.solvevio.voice_live.base.room.RoomData
import com.live.voicebar.voicelive.net.VoiceLiveApi
import com.live.voicebar.voicelive.ui.dialog.VoiceLiveManagerListDialog
import com.live.voicebar.voicelive.ui.dialog.VoiceLiveSwitchTemplateDialog
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import com.live.voicebar.voicelive.ui.setting.VoiceLiveNoticeEditPage
import com.live.voicebar.voicelive.ui.setting.VoiceLiveRoomSettingPage
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.BaseLinearLayout
import unnamed.LayoutVoiceliveRoomHostGameNavOpsBinding
import unnamed.ScreenUtils
import unnamed.VoiceLiveGameCloseItemView
import unnamed.VoiceLiveGameNavItemView
import unnamed.getActivity
import unnamed.setMarginTop
import unnamed.setViewSize

class VoiceLiveRoomHostGameNavOpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : BaseLinearLayout(context, attrs, defStyle) {
    private val binding: LayoutVoiceliveRoomHostGameNavOpsBinding
    private val mApi: VoiceLiveApi
        get() = VoiceLiveMgr.apiService
    private val linearRows = arrayListOf<LinearLayout>()
    private val gameViews = arrayListOf<View>()
    /**
     * These actions have no initializer here and are assigned in the init block. Listeners call
     * through the property at click time, so reassigning one replaces that button's behaviour.
     */
    var settingAction: () -> Unit
    var editNotice: () -> Unit
    var quitAction: () -> Unit
    var managerListAction: () -> Unit
    var switchTemplateAction: () -> Unit
    private val animHelper: ViewAnimHelper

    private var room: RoomData? = null
    /**
     * Falls back to 0 until bindRoom has supplied a room.
     */
    private val roomId: Long
        get() = room?.roomId ?: 0L

    var switchGameFun: ((ZYGameInfo) -> Unit)? = null
    var closeGameFun: (() -> Unit)? = null

    /**
     * Reports open purely from visibility, not from whether an animation is running.
     */
    fun isOpen(): Boolean = visibility == View.VISIBLE
    fun hide() {
        animHelper.hide()
    }

    fun bindRoom(room: RoomData) {
        this.room = room
        populateGrid(room)
        refreshSelection(room)
        animHelper.show()
        onRoomUpdated()
    }

    private fun populateGrid(data: RoomData) {
        // The grid is built only once
        if (binding.gameGrid.childCount > 1) {
            return
        }
        binding.gameGrid.removeAllViews()

        val columnCount = 4
        val screenWidth = ScreenUtils.screenWidth()
        val px64inPx =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                64f,
                Resources.getSystem().displayMetrics
            ).toInt()
        // Splits the width left after four 64dp cells into five equal parts. For example, on a
        // 1080px screen at density 3, 64dp is 192px, 1080 − 768 = 312, and 312 / 5 = 62px.
        val size = (screenWidth - (px64inPx * columnCount)) / (columnCount + 1)
        val gameCloseItemView = VoiceLiveGameCloseItemView(context).apply {
            // The close item sits at row 0, column 0.
            layoutParams = GridLayout.LayoutParams(GridLayout.spec(0, 0f) , GridLayout.spec(0, 0f) ).apply { height = GridLayout.LayoutParams.WRAP_CONTENT; width = GridLayout.LayoutParams.WRAP_CONTENT }
            setViewSize(this, size)
        }
        binding.gameGrid.addView(gameCloseItemView)
        gameCloseItemView.setOnClickListener {
            hide()
            closeGameFun?.invoke()
        }
        // The close item takes the first cell, games follow it
        VoiceLiveMgr.currentConfig?.gameInfoList?.forEachIndexed { index, zYGameInfo ->
            val gameNavItemView = VoiceLiveGameNavItemView(context)
            gameNavItemView.apply {
                // Cells are counted from 1 because the close item comes first. Index 2 becomes
                // cell 3 at row 0, column 3, and index 3 becomes cell 4 at row 1, column 0.
                layoutParams = GridLayout.LayoutParams(GridLayout.spec((index + 1) / columnCount, 0f) , GridLayout.spec((index + 1) % columnCount, 0f) ).apply { height = GridLayout.LayoutParams.WRAP_CONTENT; width = GridLayout.LayoutParams.WRAP_CONTENT }
                setViewSize(this, size)
                // Items from index 3 onward sit on the second row or below, so they get a 15dp top
                // margin.
                if (index > 2) {
                    setMarginTop(
                        this, TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 15f,
                            Resources.getSystem().displayMetrics
                        ).toInt()
                    )
                }
            }
            binding.gameGrid.addView(gameNavItemView)
            gameNavItemView.bind(zYGameInfo)
            gameNavItemView.setOnClickListener {
                hide()
                switchGameFun?.invoke(zYGameInfo)
            }
        }
        setViewSize(binding.vBtnQuit, size)
        setViewSize(binding.vBtnSetting, size)
    }

    private fun refreshSelection(data: RoomData) {
        // Only a playing game that reports itself valid is passed on; otherwise every item
        // receives null.
        val zYGameInfo = if (data.roomInfo?.playingGame?.isValid() == true) {
            data.roomInfo?.playingGame
        } else {
            null
        }
        // Both item types are updated, so the close item also receives the current game or null.
        binding.gameGrid.children.forEach {
            if (it is VoiceLiveGameNavItemView) {
                it.updateSelected(zYGameInfo)
            }
            if (it is VoiceLiveGameCloseItemView) {
                it.updateSelected(zYGameInfo)
            }
        }
    }

    fun onRoomUpdated() {}


    private fun initData() {
        setBackgroundResource(R.drawable.bg_voicelive_dialog_top)
        setGravity(Gravity.CENTER_HORIZONTAL)
        orientation = VERTICAL
        setupClickListeners()
    }

    private fun setupClickListeners() {
        // Consumes clicks on the panel itself
        binding.root.setOnClickListener {
        }

        binding.ivClose.setOnClickListener {
            hide()
        }

        binding.vBtnQuit.setOnClickListener {
            quitAction.invoke()
        }

        binding.vBtnSetting.setOnClickListener {
            settingAction.invoke()
        }
    }

        init {
            // room?.roomId is passed as it is and is null if the panel was never bound.
            settingAction = {
                VoiceLiveRoomSettingPage.open(room?.roomId)
                hide()
            }
            editNotice = {
                VoiceLiveNoticeEditPage.open(room?.roomId)
                hide()
            }
            // Inside the room activity, exit goes through its confirmation; any other host leaves
            // the room through VoiceLiveMgr directly. The panel hides in both cases.
            quitAction = {
                val activity = getActivity(context)
                if (activity is VoiceLiveRoomAty) {
                    activity.confirmExit()
                } else {
                    VoiceLiveMgr.leaveRoom(activity)
                }
                hide()
            }
            managerListAction  = {
                hide()
                VoiceLiveManagerListDialog(context).setRoomId(roomId)
            }
            switchTemplateAction  = {
                hide()
                VoiceLiveSwitchTemplateDialog(context).reload()
            }
            // The first animator slides the panel down from 300dp above into place and the second
            // slides it back up, each over 250ms.
            animHelper = ViewAnimHelper(this, false).also {
                it.setAnimators(
                    ObjectAnimator.ofFloat(this@VoiceLiveRoomHostGameNavOpView, "translationY", -ScreenUtils.dp2px(300f).toFloat(), 0f)
                        .setDuration(250L),
                    ObjectAnimator.ofFloat(this@VoiceLiveRoomHostGameNavOpView, "translationY", 0f, -ScreenUtils.dp2px(300f).toFloat())
                        .setDuration(250L)
                )
            }
            View.inflate(context, R.layout.layout_voicelive_room_host_game_nav_ops, this)
            // binding must be set before initData, because setupClickListeners reaches the views
            // through it.
            binding = LayoutVoiceliveRoomHostGameNavOpsBinding.bind(this)
            initData()
        }

}
