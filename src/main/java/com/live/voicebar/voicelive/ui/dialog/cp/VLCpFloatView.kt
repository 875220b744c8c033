/*
 * Minimized, draggable view of the same CP state, showing both members' avatars and names, a
 * status hint and the remaining seconds read from the bound room detail. bindAndShow stores the
 * room detail, shows the view with the given params, then refreshes it. Each drag writes the new
 * position into that room's uiState in RoomCache.
 */
package com.live.voicebar.voicelive.ui.dialog.cp

import android.content.Context
import android.view.LayoutInflater
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.RoomDetailJson
import com.solvevio.voice_live.base.bean.biz.VLCpJson
import com.live.voicebar.voicelive.data.RoomCache
import unnamed.DraggableFloatView
import unnamed.FloatViewParams
import unnamed.ViewVlCpMinimizeFloatingBinding
import unnamed.getCpStatusHint
import unnamed.getMemberAvatarUrl
import unnamed.getRoomCpInfo
import unnamed.setTextSafely

/**
 * 绑定cp最小化浮层
 */
class VLCpFloatView(context: Context) : DraggableFloatView(context) {

    /**
     * Inflated with this view as parent, so the layout is attached directly.
     */
    private val mView = ViewVlCpMinimizeFloatingBinding.bind(
        LayoutInflater.from(context)
            .inflate(R.layout.view_vl_cp_minimize_floating, this)
    )

    private var roomDetail: RoomDetailJson? = null

    private val mCpInfo: VLCpJson? get() = getRoomCpInfo(roomDetail)

    fun refreshViews() {

        if (mCpInfo == null) return

        // 剩余时间
        updateRestTime()

        // ui界面
        mView.run {
            activeAvatar.setImageURI(mCpInfo?.member?.let { getMemberAvatarUrl(it) })
            activeName.setText(mCpInfo?.member?.name)

            passiveAvatar.setImageURI(mCpInfo?.targetMember?.let { getMemberAvatarUrl(it) })
            passiveName.setText(mCpInfo?.targetMember?.name)

            // Passes true to getCpStatusHint, unlike the expanded dialog's call.
            tvEvent.setTextSafely(mCpInfo?.let { getCpStatusHint(it, true) })
        }

        // 启动动画
        if (mView.animView.isAnimating.not()) {
            mView.animView.resumeAnimation()
        }
    }

    /**
     * 外部单次使用相关
     */
    fun bindAndShow(roomDetail: RoomDetailJson?, params: FloatViewParams?) {
        this.roomDetail = roomDetail
        super.show(params)

        // 立即刷新一次界面
        refreshViews()
    }

    init {
        // Drags before a room detail is bound are not saved.
        setMoveListener { x: Float, y: Float ->
            if (roomDetail == null) return@setMoveListener
            // 拖动浮层后的位置保存至房间缓存
            RoomCache.updateData(roomDetail!!.roomId) {
                it.uiState.floatPosition.x = x
                it.uiState.floatPosition.y = y
            }
        }
    }

    fun updateRestTime() {
        // Unlike the expanded dialog, the countdown is never hidden. Missing or zero time shows
        // "0s", and a negative value is shown as is, e.g. -3 gives "-3s".
        mView.tvRestTime.setText("${mCpInfo?.remainingTime ?: 0}${'s'}")
    }
}
