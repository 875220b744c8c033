/*
 * Shows a room's sing-along queue as a panel: the current singer on top and a horizontal list of
 * queue slots below. bindRoomDetail stores the room detail, rebuilds the list from its queue info
 * and refreshes labels and buttons. enqueueMember and handleNextUser then patch the list in place
 * as members join or leave. The list is padded with empty QueueItem slots to at least four, and
 * the user in slot 0 is treated as the current singer. Removing that singer is deferred:
 * handleNextUser starts the hide animation and records pendingSwitchId, and the animator's end
 * listener does the removal.
 */
package com.live.voicebar.voicelive.ui.room.queuetool

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.flow.adapter.FlowHolder
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.tools.anim.ViewAnimHelper
import com.common.viewimp.ScaleFitFrameLayout
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.RoomDetailJson
import com.solvevio.voice_live.base.bean.biz.VLQueueJson
import com.live.voicebar.voicelive.extra_ref.subscribeFlow
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.net.VoiceLiveApi
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.CommonDialog
import unnamed.ContextUtils
import unnamed.ListUtils
import unnamed.ToastUtils
import unnamed.VLQueuePanelBinding
import unnamed.VLQueueUserItemBinding
import com.norlavio.mojito.R
import unnamed.ViewUtils
import unnamed.VoiceLiveTrackHelper
import unnamed.setTextOrHide
import unnamed.setViewAlpha
import unnamed.showView
import unnamed.toListOrEmpty

class VLQueuePanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ScaleFitFrameLayout(context, attrs, defStyle) {

    internal val mApi: VoiceLiveApi
        get() = VoiceLiveMgr.apiService

    /**
     * Source of the queue data. When its queueInfo is null, bindRoomDetail hides the whole panel.
     */
    internal var roomDetail: RoomDetailJson? = null

    /**
     * Id of the current singer waiting to be removed when the hide animation ends. 0 means no
     * switch is pending, and the end listener resets it to 0.
     */
    @JvmField
    internal var pendingSwitchId: Long = 0L

    @JvmField
    var viewBinding: VLQueuePanelBinding? = null
    private val mData: VLQueueJson?
        get() = roomDetail?.queueInfo

    /**
     * Throws until onFinishInflate has bound viewBinding, so no method that touches views may run
     * before inflation.
     */
    private val mView: VLQueuePanelBinding
        get() = viewBinding!!

    private val mQueueAdapter: FlowAdapter
        get() = mView.rvQueue.adapter as FlowAdapter

    internal val mNextAnim: ViewAnimHelper by lazy { buildNextAnim() }

    /**
     * Null when slot 0 is an empty placeholder, which is how the code tells that nobody is queued.
     */
    internal val currentUser: MemberJson?
        get() = getItemAt(0)?.user

    internal val selfId: Long
        get() = VoiceLiveMgr.getMid()

    /**
     * Minimum number of slots kept in the list. Below this count, joins and leaves reuse
     * placeholder rows instead of adding or removing rows.
     */
    private val minListSize: Int
        get() = 4

    fun initView() {
        mView.queueAvatar.setAvatarBorder(ViewUtils.dp(2f))

        // Clicks do nothing while slot 0 is empty. Otherwise they open the member card through the
        // hosting room activity.
        mView.queueAvatar.setOnClickListener {
            val user = currentUser ?: return@setOnClickListener
            (ContextUtils.findActivity(context) as? VoiceLiveRoomAty)?.showMemberCard(user)
        }
        mView.singerNameText.setOnClickListener {
            mView.queueAvatar.callOnClick()
        }
        mView.callCntIcon.setImageResource(R.drawable.ic_vl_queue_call)
        ViewUtils.applyStyle(mView.tvCurrCallCnt)

        // The confirm dialog only opens when someone is singing. With an empty head, a toast is
        // shown instead.
        mView.nextButton.setOnClickListener {
            if (roomDetail == null) return@setOnClickListener
            VoiceLiveTrackHelper.track(context, "click", element = "nextsing")
            if (currentUser == null) {
                ToastUtils.show("暂时没有人排队~")
            } else {
                CommonDialog.show(context, "此用户将被移出唱歌的排队", VLQueuePanelInitViewClosure3x1(this))
            }
        }
        mView.closeButton.setOnClickListener {
            if (roomDetail == null) return@setOnClickListener
            VoiceLiveTrackHelper.track(context, "click", element = "close")
            CommonDialog.show(context, "将关闭排队唱歌窗口，可在更多设置中重新启用", VLQueuePanelInitViewClosure4x1(this))
        }
        mView.rvQueue.apply {
            addItemDecoration(TopSpacingDecoration())
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = createAdapter()
        }
        // One button joins or leaves the queue. Status 1 is sent to join and 2 to leave, based on
        // whether the self id is already in the list. The tracking element also tells apart
        // leaving as the current singer.
        mView.toggleButton.setOnClickListener {
            val detail = roomDetail ?: return@setOnClickListener
            val enterQueue = !containsUser()
            VoiceLiveTrackHelper.track(
                context, "click",
                element = if (currentUser?.id == selfId) "exitsing"
                else if (enterQueue) "queue" else "exitqueue"
            )
            mApi.setMicStatus(detail.roomId, selfId, if (enterQueue) 1 else 2)
                .subscribeFlow(onSuccess = VLQueuePanelInitViewClosure6x1(enterQueue, this))
        }
    }

    fun enqueueMember(member: MemberJson) {
        // The member is added to the model before the duplicate check. This keeps the model in
        // step even when the row already exists.
        mData?.addMember(member)
        if (ListUtils.items(mQueueAdapter)?.firstOrNull { it is QueueItem && it.user?.id == member.id } != null) {
            return
        }
        val queuedCount = countQueuedUsers()
        val becameCurrent = queuedCount == 0
        // With fewer than four users queued, the next empty placeholder is filled. For example,
        // with 2 queued, slot 2 gets the member and serialNum 2. Otherwise a new row is appended,
        // numbered by the current item count.
        if (queuedCount < minListSize) {
            getItemAt(queuedCount)?.let {
                it.serialNum = queuedCount
                it.user = member
                mQueueAdapter.updateItem(mView.rvQueue, it)
            }
        } else {
            mQueueAdapter.addItem(mQueueAdapter.getItemCount(), QueueItem(member, mQueueAdapter.getItemCount()))
        }
        updateActionButton()
        updateQueueLength()
        // Joining an empty queue makes this member the singer, so the head view is refreshed and
        // the show animation plays.
        if (becameCurrent) {
            onQueueHeadChanged()
            mNextAnim.show()
        }
        if (member.id == selfId) {
            ToastUtils.show(if (becameCurrent) "到你演唱啦，记得上麦并开启麦克风哦~" else "已参与排队唱歌")
            if (becameCurrent) {
                VoiceLiveTrackHelper.track(context, "start")
            }
        }
    }

    fun getItemAt(position: Int): QueueItem? {
        return mQueueAdapter.getItem(position) as? QueueItem
    }

    /**
     * Defaults to the local user. Placeholder slots never match because their user is null.
     */
    fun containsUser(memberId: Long = selfId): Boolean {
        return ListUtils.items(mQueueAdapter).firstOrNull { it is QueueItem && it.user?.id == memberId } != null
    }

    /**
     * 移出队列中的用户：
     * 若为当前演唱者，先播放隐藏动画，动画结束后再从队列中移除；
     * 否则直接从队列中移除。
     * @param memberId 要移出队列的用户
     */
    fun handleNextUser(memberId: Long) {
        // Only the head's removal waits for the animation. A repeat message for the same id while
        // the hide is still running is ignored, so the hide does not restart.
        if (currentUser?.id == memberId) {
            if (mNextAnim.isAnimating() && pendingSwitchId == memberId) {
                // 该用户的切换动画正在进行，重复消息，跳过
                return
            }
            mNextAnim.hide()
            pendingSwitchId = memberId
        } else {
            removeUser(memberId)
        }
    }

    fun onQueueHeadChanged() {
        refreshCurrentSinger()
    }

    fun countQueuedUsers(): Int {
        return ListUtils.items(mQueueAdapter).count { it is QueueItem && it.user != null }
    }

    internal fun switchNextUser() {
        val currUser = currentUser ?: run {
            ToastUtils.show("暂时没有人排队~")
            return
        }
        // Status 2 takes the head off, and only then is handleNextUser called. Requires roomDetail
        // to be set, or the !! throws.
        mApi.setMicStatus(roomDetail!!.roomId, currUser.id, 2).subscribeFlowNext { handleNextUser(currUser.id) }
    }

    fun updateActionButton() {
        mView.toggleButton.text = when {
            currentUser?.id == selfId -> "结束唱歌"
            containsUser() -> "取消排队"
            else -> "排队唱歌"
        }
    }

    /**
     * The call count shows only when there is queue data, a singer and a count above zero. For
     * example, callCnt 3 shows "x3" with its icon. Otherwise both views are gone.
     */
    fun refreshCurrentSinger() {
        val qu = currentUser
        mView.queueAvatar.setAvatar(qu, true)
        val data = mData
        when {
            data != null && qu != null && data.callCnt > 0 -> {
                mView.tvCurrCallCnt.setTextOrHide("x${data.callCnt}")
                mView.callCntIcon.visibility = View.VISIBLE
            }
            else -> {
                mView.tvCurrCallCnt.visibility = View.GONE
                mView.callCntIcon.visibility = View.GONE
            }
        }
        mView.singerNameText.text = if (qu == null) "暂无排队唱歌的右友，快来唱歌~" else qu.name
        mView.singingAnim.run {
            if (qu != null) {
                showView()
            } else {
                this.visibility = View.GONE
            }
        }
        // With no singer, the background animation is cancelled only if it is running. It is not
        // hidden.
        mView.bgAnim.run {
            if (qu != null) {
                showView()
            } else if (this.isAnimating) {
                cancelAnimation()
            }
        }
    }

    /**
     * The next button is shown to mic holders and room admins. The close button is shown only to
     * mic holders.
     */
    fun updateButtonVisibility() {
        mView.nextButton.visibility =
            if (roomDetail?.hasMic(selfId) == true || roomDetail?.isSelfAdmin == true) View.VISIBLE else View.GONE
        mView.closeButton.visibility =
            if (roomDetail?.hasMic(selfId) == true) View.VISIBLE else View.GONE
    }

    /**
     * Existing QueueItem objects are reused by index and given the new user and serialNum. The
     * result is then padded with empty slots up to four.
     */
    fun rebuildQueue() {
        val oldItems = ArrayList<Any>(ListUtils.items(mQueueAdapter))
        // newItems starts empty, and the wrapped QueueItems are appended to it.
        val newItems = ArrayList<Any>()
        mData?.members?.forEachIndexed { i, user ->
            val item = (oldItems.getOrNull(i) as? QueueItem) ?: QueueItem()
            item.user = user
            item.serialNum = i
            newItems.add(item)
        }
        if (newItems.size < minListSize) {
            repeat(minListSize - newItems.size) { newItems.add(QueueItem()) }
        }
        mQueueAdapter.setData(newItems)
    }

    fun updateQueueLength() {
        val queuedCount = countQueuedUsers()
        // The total is only shown once the queue outgrows the four visible slots. For example, 5
        // queued shows "5" and turns on the right-edge shader.
        mView.tvQueueLength.setTextOrHide(if (queuedCount > minListSize) queuedCount.toString() else null)
        mView.rvQueue.needRightShader = queuedCount > minListSize
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = VLQueuePanelBinding.bind(this)
        initView()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The content root's horizontal scale is copied onto both axes of scaleView, so it scales
        // evenly.
        mView.contentRoot.scaleX.let { mView.scaleView.scaleX = it; mView.scaleView.scaleY = it }
    }

    fun bindRoomDetail(detail: RoomDetailJson?) {
        roomDetail = detail
        if (mData == null) {
            visibility = View.GONE
        } else {
            // Order matters: the list is rebuilt first, because the singer, button and length
            // updates read slot 0 and the queued count from the adapter.
            visibility = View.VISIBLE
            rebuildQueue()
            refreshCurrentSinger()
            updateButtonVisibility()
            updateQueueLength()
            updateActionButton()
        }
    }

    fun createAdapter(): FlowAdapter {
        return FlowAdapter.builder()
            .addHolders(VLQueueUserItemHolder::class.java)
            .build()
    }

    internal fun buildNextAnim(): ViewAnimHelper {
        // When showing, the avatar and icon keep view alpha 1, and the fade is applied through
        // setViewAlpha.
        val showAnim = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val alpha = it.animatedValue as Float
                mView.queueAvatar.run {
                    this.alpha = 1f
                    setViewAlpha(alpha)
                }
                mView.singerNameText.alpha = alpha
                mView.tvCurrCallCnt.alpha = alpha
                mView.callCntIcon.run {
                    this.alpha = 1f
                    setViewAlpha(alpha)
                }
            }
        }
        val hideAnim = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                val alpha = it.animatedValue as Float
                mView.queueAvatar.run {
                    this.alpha = alpha
                    setViewAlpha(alpha)
                }
                mView.singerNameText.alpha = alpha
                mView.tvCurrCallCnt.alpha = alpha
                mView.callCntIcon.run {
                    this.alpha = alpha
                    setViewAlpha(1f)
                }
            }
            // The end listener finishes a deferred switch. It removes the pending user and clears
            // the id. It then animates the next singer in, or just shows the empty state when
            // nobody is left.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    val hasSwitch = pendingSwitchId != 0L
                    if (hasSwitch) {
                        removeUser(pendingSwitchId)
                    }
                    pendingSwitchId = 0L
                    if (hasSwitch) {
                        if (currentUser != null) {
                            mNextAnim.animateShow()
                        } else {
                            mNextAnim.showAndStop()
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

            })
        }
        return ViewAnimHelper(this, true).apply {
            setAnimators(showAnim, hideAnim, VLQueuePanelBuildNextAnimClosure1x1)
            attachAction = { v, show -> if (v != null) VLQueuePanelBuildNextAnimClosure1x2(v, show) }
        }
    }

    internal fun removeUser(memberId: Long) {
        // Must be read before the model and rows change, because afterwards slot 0 holds the next
        // user.
        val isCurrentUser = memberId == currentUser?.id
        // The model is updated first. The refill loop below copies users from mData.members by
        // index, so that list must already reflect the removal.
        mData?.removeMember(memberId)
        val index = ListUtils.items(mQueueAdapter).indexOfFirst { it is QueueItem && it.user?.id == memberId }
        if (index < 0) {
            return
        }
        // The count still includes the leaving user. A row is dropped only above four queued. At
        // four or fewer, rows stay and users shift left. For example, with 3 queued, removing slot
        // 1 leaves slots 1 to 3 as members[1], empty, empty.
        if (countQueuedUsers() > minListSize) {
            mQueueAdapter.removeItemAt(index)
        }
        val count = mQueueAdapter.getItemCount()
        for (i in index until count) {
            getItemAt(i)?.let {
                it.serialNum = i
                val newOne = mData?.members?.getOrNull(i)
                it.user = newOne
                mQueueAdapter.updateItem(mView.rvQueue, it)
            }
        }
        if (isCurrentUser) {
            onQueueHeadChanged()
        }
        updateActionButton()
        updateQueueLength()
        val qu = currentUser
        // The toast and start event fire only when the local user has just become the singer
        // through the head's removal.
        if (isCurrentUser && qu != null && qu.id == selfId) {
            ToastUtils.show("到你演唱啦，记得上麦并开启麦克风哦~")
            VoiceLiveTrackHelper.track(context, "start")
        }

    }

    /**
     * Clearing queueInfo makes bindRoomDetail take the hidden branch.
     */
    fun refresh() {
        roomDetail?.queueInfo = null
        bindRoomDetail(roomDetail)
    }

    /**
     * A null user marks an empty placeholder slot. serialNum is the 0-based queue position, and 0
     * is the singer.
     */
    class QueueItem(var user: MemberJson? = null, var serialNum: Int = 0) {

    }


    class VLQueueUserItemHolder(
        view: View
    ) : FlowHolder<QueueItem>(view) {

        val mView: VLQueueUserItemBinding = VLQueueUserItemBinding.bind(view)

        init {
            mView.root.setOnClickListener {
                val user = data.user ?: return@setOnClickListener
                (ContextUtils.findActivity(context) as? VoiceLiveRoomAty)?.showMemberCard(user)
            }
        }

        /**
         * Slot 0 with a user gets the singer badge and the head avatar style. Other filled slots
         * show a 1-based number, for example serialNum 2 shows "3". Empty slots show neither.
         */
        override fun onBind(data: QueueItem) {
            mView.userView.setAvatar(data.user, data.serialNum == 0)
            mView.singerBadge.apply {
                visibility = if (data.user != null && data.serialNum == 0) View.VISIBLE else View.GONE
            }
            mView.tvSerialNum.setTextOrHide(if (data.user != null && data.serialNum > 0) (data.serialNum + 1).toString() else null)
        }

        override fun matches(data: QueueItem): Boolean {
            return ListUtils.itemMatches(this, data)
        }
    }
}
