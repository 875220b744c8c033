/*
 * Shows the room's CP state between an initiating member and a target member, reading it fresh
 * from the stored room detail through getRoomCpInfo on every access. Callers first call
 * bindAndShow to store the room detail and show the dialog, then call refreshViews whenever the
 * data changes. refreshViews fills the two user cards, the countdown, the status text and the
 * button pair. Button clicks branch on whether the current user is the member or the target and on
 * the CP status, then send the matching VoiceLiveApi request plus a tracking event. Every request
 * returns early until a room detail with CP info has been bound.
 */
package com.live.voicebar.voicelive.ui.dialog.cp

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.RoomDetailJson
import com.solvevio.voice_live.base.bean.biz.VLCpJson
import com.live.voicebar.voicelive.data.RoomCache
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.extra_ref.subscribeFlow
import com.live.voicebar.voicelive.net.VoiceLiveApi
import com.live.voicebar.voicelive.ui.dialog.vote.VLRoomFuncExpandDialog
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.CommonDialog
import unnamed.CpUserCardBinding
import unnamed.DialogVlCpExpandedBinding
import unnamed.ToastUtils
import unnamed.VoiceLiveTrackHelper
import unnamed.dp
import unnamed.getColor
import unnamed.getCpStatusHint
import unnamed.getCpStatusText
import unnamed.getMemberAvatarUrl
import unnamed.getRoomCpInfo
import unnamed.setTextSafely

/**
 * CP功能扩展页面
 */
class VLCpExpandedDialog(context: Context) : VLRoomFuncExpandDialog(context) {

    /**
     * Binding over the base class's root view; every click handler and refresh below reaches its
     * child views through it.
     */
    private val mView: DialogVlCpExpandedBinding = DialogVlCpExpandedBinding.bind(mVRoot)

    /**
     * 房间详情
     */
    private var roomDetail: RoomDetailJson? = null

    /**
     * CP信息
     */
    private val mCpInfo: VLCpJson? get() = getRoomCpInfo(roomDetail)

    /**
     * cp信息更新回调
     */
    var cpInfoUpdListener: ((VLCpJson) -> Unit)? = null

    /**
     * 显示隐藏回调
     */
    var onShowOrDismissListener: ((show: Boolean, source: VLCpExpandedDialog) -> Unit)? = null

    /**
     * Both getters are evaluated on each access rather than captured at construction.
     */
    private val mApi: VoiceLiveApi get() = VoiceLiveMgr.apiService

    private val selfId: Long get() = VoiceLiveMgr.getMid()

    /**
     * The two cards get the same white one-dp ring, and only the flag image tells initiator from
     * target.
     */
    init {
        mView.run {
            ctnrUserActive.run {
                flagImage.setImageResource(R.drawable.img_vl_cp_flag_active)
                ringView.setRingWidth(1.toFloat().dp)
                ringView.setRingColor(getColor(R.color.live_text_white))
            }
            ctnrUserPassive.run {
                flagImage.setImageResource(R.drawable.img_vl_cp_flag_passive)
                ringView.setRingWidth(1.toFloat().dp)
                ringView.setRingColor(getColor(R.color.live_text_white))
            }

            // Clicks on the dialog itself go to onRootClick, which decides whether to minimize.
            this@VLCpExpandedDialog.setOnClickListener(::onRootClick)

            closeButton.setOnClickListener(::onCloseClick)

            vBtnPositive.setOnClickListener { onPrimaryClick(context, it) }

            vBtnNegative.setOnClickListener(::onNegativeClick)
        }

        // Forwards the base class show/dismiss event with this dialog as source, so one listener
        // can tell several dialogs apart.
        this.onShowDismissListener = {
            onShowOrDismissListener?.invoke(it, this)
        }
    }

    // ui事件

    /**
     * 根视图点击响应
     */
    private fun onRootClick(v: View) {
        // cp处于状态0时，点击不缩小视图
        if (mCpInfo?.isStatus0() != true) {
            // A missing CP info also minimizes, because null compares as not equal to true.
            minimize()
        }
    }

    /**
     * 关闭按钮对应事件
     */
    private fun onCloseClick(v: View) {
        minimize()
    }

    /**
     * 主按钮事件
     */
    private fun onPrimaryClick(context: Context, v: View) {
        // Every mCpInfo access recomputes from roomDetail, so the !! calls rely on that data
        // staying unchanged within one click. A user matching both member and target takes the
        // member branch.
        if (mCpInfo?.isMember(selfId) == true) { //己方
            if (mCpInfo!!.isStatus0()) { // 发起方 - 确认邀请
                inviteCp()
                trackEvent("confirminvite")
            } else if (mCpInfo!!.isStatus2()) { // 发起方 - 结束表白
                // The end request is not sent here but only from onConfessFinishClick, after the
                // user confirms.
                CommonDialog.CommonDialogBuilder(context)
                    .setMessage("是否确认提前结束表白")
                    .setPositiveButton("确认", this::onConfessFinishClick)
                    .setNegativeButton("取消")
                    .show()
            }
        } else if (mCpInfo?.isTargetMid(selfId) == true) { // 目标方
            if (mCpInfo!!.isStatus1()) { // 目标方 - 同意邀请
                // replyInvite sends replyCpUnbind while replyCp sends replyCpRequest, and both
                // encode agree as 1.
                replyInvite(true)
                trackEvent("agreeinvite")
            } else if (mCpInfo!!.isStatus7Or8()) { // 目标方 - 同意
                replyCp(true)
                trackEvent("agreecp")
            }
        }
    }

    /**
     * 副按钮事件
     */
    private fun onNegativeClick(v: View) {
        if (mCpInfo?.isMember(selfId) == true) { //己方
            if (mCpInfo!!.isStatus0()) { // 发起方 - 取消邀请
                // Cancelling reuses the close button's handler, so it only minimizes the dialog
                // and sends no request.
                mView.closeButton.callOnClick()
                trackEvent("cancelinvite")
            }
        } else if (mCpInfo?.isTargetMid(selfId) == true) { // 目标方
            if (mCpInfo!!.isStatus1()) { // 目标方 - 拒绝邀请
                replyInvite(false)
                trackEvent("refuseinvite")
            } else if (mCpInfo!!.isStatus7Or8()) { // 目标方 - 拒绝
                replyCp(false)
                trackEvent("refusecp")
            }
        }
    }

    /**
     * Runs as the positive button callback of the confirmation dialog built in onPrimaryClick.
     */
    private fun onConfessFinishClick(v: View) {
        trackEvent("finishconfess")
        finishCpConfess()
    }

    // 数据 + ui状态绑定
    fun refreshViews() {

        // With no CP info the views keep whatever they showed before.
        if (mCpInfo == null) return

        // 双方信息
        bindUserCard(mView.ctnrUserActive, mCpInfo!!.member)
        bindUserCard(mView.ctnrUserPassive, mCpInfo!!.targetMember)

        // 剩余时间
        updateRestTime()

        // 状态文案
        mView.tvSubTitle.setTextSafely(getCpStatusText(mCpInfo!!))

        // 刷新发起&拒绝按钮
        updateButtons()

        // 启动动画
        if (mView.animView.isAnimating.not()) {
            // Resumes only a stopped animation, so repeated refreshes don't restart it.
            mView.animView.resumeAnimation()
        }
    }

    /**
     * 绑定用户卡片
     */
    private fun bindUserCard(card: CpUserCardBinding, json: MemberJson?) {
        card.run {
            // A null member passes null for both the image and the name.
            avatarView.setImageURI(json?.let { getMemberAvatarUrl(it) })
            nameText.setText(json?.name)
        }
    }

    // 网络请求
    fun finishCpConfess() {
        if (roomDetail == null || mCpInfo == null) return
        // 发送 removeCp 请求
        mApi.removeCp(roomDetail!!.roomId, mCpInfo!!.id).subscribeFlow(onSuccess = {
            ToastUtils.show("已成功完成表白")
        })
    }

    fun inviteCp() {
        if (roomDetail == null || mCpInfo == null) return

        // Looks up CP info for the target member. On response it clears the cached CP data for the
        // room and hands any returned cpInfo to cpInfoUpdListener. A null response or cpInfo skips
        // the listener.
        mApi.getCpInfo(roomDetail!!.roomId, mCpInfo!!.targetMid).subscribeFlowNext { resp ->
            // 更新房间缓存
            RoomCache.updateData(roomDetail!!.roomId) {
                // The cached CP data is cleared, not replaced with the response.
                it.cpJson = null
            }
            resp?.cpInfo?.let { cpInfoUpdListener?.invoke(it) }
        }
    }

    private fun trackEvent(eventName: String) {
        VoiceLiveTrackHelper.track(context, eventName)
    }

    fun replyCp(agree: Boolean) {
        // agree maps to 1 and refusal to 2, so replyCp(false) sends 2. No success handler is
        // attached.
        if (roomDetail == null || mCpInfo == null) return
        // 发送 replyCp 请求
        mApi.replyCpRequest(roomDetail!!.roomId, mCpInfo!!.id, if (agree) 1 else 2).subscribeFlow()
    }

    fun replyInvite(agree: Boolean) {
        if (roomDetail == null || mCpInfo == null) return
        // 发送 replyInvite 请求
        mApi.replyCpUnbind(roomDetail!!.roomId, mCpInfo!!.id, if (agree) 1 else 2).subscribeFlow()
    }


    // 视图展示

    /**
     * 外部单次绑定对话框
     */
    fun bindAndShow(roomDetail: RoomDetailJson?, rect: Rect?) {
        // Stored before show and refreshViews, because both read the CP info through this field.
        this.roomDetail = roomDetail

        show(rect)

        // 立即刷新一次
        refreshViews()
    }

    /**
     * Inflated without attaching; attaching is left to the base class.
     */
    override fun createContentView(): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.dialog_vl_cp_expanded, this, false)
    }

    /**
     * 按钮组合
     * 根据状态展示主次按钮
     */
    private fun updateButtons() {

        // 当前用户处于可操作的状态下
        val isStatus0_Or1_Or2 = (mCpInfo!!.isMember(selfId) && (mCpInfo!!.isStatus0() || mCpInfo!!.isStatus2()))
                || (mCpInfo!!.isTargetMid(selfId) && (mCpInfo!!.isStatus1() || mCpInfo!!.isStatus7Or8()))

        // For example, a target user while the status is 0 has no action, so only the hint is
        // shown.
        if (!isStatus0_Or1_Or2) {
            // 按钮容器不可见，由相关提示文案占位
            mView.run {
                // INVISIBLE keeps the container's space, so the layout doesn't shift when the
                // buttons return.
                eventContainer.visibility = View.INVISIBLE
                tvEvent.visibility = View.VISIBLE
            }

            // 同时刷新状态提示文案
            mView.tvEvent.setTextSafely(getCpStatusHint(mCpInfo!!))
            return
        }

        // 为按钮文案赋值
        mView.run {
            eventContainer.visibility = View.VISIBLE
            // Hint text is removed whenever buttons are shown; a later non-actionable refresh
            // makes it visible again.
            tvEvent.visibility = View.GONE
            // Made visible again because status 2 hides it.
            vBtnNegative.visibility = View.VISIBLE

            if (mCpInfo!!.isMember(selfId)) { // 邀请方
                if (mCpInfo!!.isStatus0()) {
                    vBtnNegative.setTextSafely("取消")
                    vBtnPositive.setTextSafely("确认")
                } else if (mCpInfo!!.isStatus2()) {
                    // Negative button is hidden in status 2 and shown again on the next
                    // actionable refresh.
                    vBtnNegative.visibility = View.GONE
                    vBtnPositive.setTextSafely("结束表白")
                }
            } else if (mCpInfo!!.isTargetMid(selfId)) { // 被邀请方
                if (mCpInfo!!.isStatus1()) {
                    vBtnNegative.setTextSafely("残忍拒绝")
                    vBtnPositive.setTextSafely("我想听听")
                } else if (mCpInfo!!.isStatus7Or8()) {
                    vBtnNegative.setTextSafely("残忍拒绝")
                    vBtnPositive.setTextSafely("我愿意")
                }
            }
        }
    }

    /**
     * 刷新剩余时间文案
     */
    private fun updateRestTime() {

        val restInSec = mCpInfo?.remainingTime ?: 0L
        // Zero, negative or missing remaining time hides the countdown, for example 0 shows
        // nothing while 45 shows "45s"; a later positive time shows it again.
        if (restInSec <= 0) {
            mView.tvRestTime.visibility = View.GONE
        } else {
            mView.tvRestTime.visibility = View.VISIBLE
            mView.tvRestTime.setTextSafely("${restInSec}s")
        }
    }
}
