/*
 * A draggable floating entry that shows a room's reward task as a countdown or pending label, plus
 * a count or dot badge. bindData stores the room detail, passes the payload to the base onBind,
 * then refresh redraws the tip and badge from that detail's rewardTaskInfo. Dragging writes the
 * new x/y into RoomCache under the bound room's id. A switch listener on the background light
 * starts or resumes an endless rotation when on and pauses it when off.
 */
package com.live.voicebar.voicelive.ui.room.floating

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.RoomDetailJson
import com.solvevio.voice_live.base.bean.biz.VLRewardTaskInfo
import com.live.voicebar.voicelive.data.RoomCache
import unnamed.BindPayload
import unnamed.DraggableFloatView
import unnamed.ResUtils
import unnamed.SwitchStateListener
import unnamed.ViewEntrRewardTaskBinding
import unnamed.formatCountdown
import unnamed.getRewardTaskSecondsLeft
import unnamed.setTextSafely

class VLRewardTaskEntrView(context:Context) : DraggableFloatView(context) {
    /**
     * Sole source of reward info and room id; null until bindData is called.
     */
    private var roomDetail: RoomDetailJson? = null
    /**
     * Lazy, so the animator is only built the first time the light's switch state changes.
     */
    private val mAnimBgLight by lazy { createBgLightAnimator() }
    private val mView: ViewEntrRewardTaskBinding = ViewEntrRewardTaskBinding.bind(LayoutInflater.from(context).inflate(R.layout.view_vl_entr_reward_task,this));
    /**
     * Computed on each access, so it always follows the most recently bound roomDetail.
     */
    private val mRewardTaskInfo: VLRewardTaskInfo? get() = roomDetail?.rewardTaskInfo


    fun refresh(){
        // With no reward info, tip and badge keep whatever they last showed.
        mRewardTaskInfo?:return
        updateTip()
        updateBadge()
    }

    private fun createBgLightAnimator(): ObjectAnimator {
        // One full turn every 3500 ms with a linear interpolator and infinite repeat, so the light
        // spins at a steady speed.
        return  ObjectAnimator.ofFloat(mView.vBgLight,"rotation",0f,360f).apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 3500.toLong()
        }
    }

    fun bindData(roomDetail: RoomDetailJson?, payload: BindPayload?){
        this.roomDetail = roomDetail
        // The base bind runs before refresh, so the view content is redrawn after the payload is
        // applied.
        super.onBind(payload)
        refresh()
    }

    private fun updateBadge(){
        val badge = mView.badge

        // Null info counts as 0: rewardCnt 3 shows the number 3, 0 with redBadge true shows only a
        // dot, and anything else clears and hides the badge.
        if(mRewardTaskInfo?.rewardCnt ?: 0 > 0){
            //更新角标
            badge.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            badge.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            // The !! holds here because a null info would have made the condition 0 > 0 false.
            badge.setBadgeCount(mRewardTaskInfo!!.rewardCnt)
        }else if(mRewardTaskInfo?.redBadge == true){
            //仅显示小红点
            badge.showDot()
        }else{
            //隐藏
            badge.setBadgeCount(0)
            badge.visibility = View.GONE
        }

    }

    fun updateTip(){
        val tvTip = mView.tvTip
        var tip: String? = null
        mRewardTaskInfo?.run {
            val secondsLeft = getRewardTaskSecondsLeft(this)
            // A positive countdown takes priority, so "待领取" shows only when it is not positive and
            // rewards are waiting; otherwise tip stays null.
            if(secondsLeft > 0){
                tip = secondsLeft.formatCountdown(2)
            }else if(rewardCnt > 0){
                tip = "待领取"
            }
        }
        tvTip.setTextSafely(tip)
    }

    init {
        setMoveListener(object: ( Float, Float)->Unit{
            override fun invoke(x: Float, y: Float) {
                //保存坐标
                val json = roomDetail ?: return
                RoomCache.updateData(json.roomId){
                    it.uiState.entrPosition.x = x
                    it.uiState.entrPosition.y = y
                }
            }

        })

        background = ResUtils.getDrawable(R.drawable.bg_radius8_black30_noskin)

        mView.vBgLight.setListener(object : SwitchStateListener() {
            override fun onStateChanged(switch: Boolean) {
                super.onStateChanged(switch)
                if(switch == true){
                    // Resuming a paused animator continues from its current angle instead of
                    // restarting at 0°.
                    if (mAnimBgLight.isPaused) mAnimBgLight.resume() else mAnimBgLight.start()
                }else{
                    mAnimBgLight.pause()
                }
            }
        })
    }
}
