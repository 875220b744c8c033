/*
 * Shows the end-of-room page for non-owners: a paged list of members with their mic position and a
 * follow toggle, plus buttons to go home or jump to another room. The host calls setRoomInfo
 * before the view is created, then passes the first result page through showResult. Later pages
 * come from load-more, which sends the stored page token back. applyResult keeps that token, turns
 * load-more off once the token is empty, and either replaces or appends the adapter data.
 * getBinding assumes onCreateView has already run.
 */
package com.live.voicebar.voicelive.ui.finish

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.flow.adapter.FlowHolder
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlavio.mojito.R
import com.common.AbstractPageView
import com.solvevio.voice_live.base.bean.RoomJson
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.net.bean.VoiceLiveFinishMemberInfo
import com.live.voicebar.voicelive.net.bean.VoiceLiveRoomFinishResult
import com.live.voicebar.voicelive.ui.VLUIHelper
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.ItemVlFinishMemberBinding
import unnamed.PageVoiceliveRoomFinishNormalBinding
import unnamed.ToastUtils
import unnamed.setTextOrInvisible
import unnamed.setupRefreshDefaults

class VLNormalRoomFinishPage(context: Context, container: ViewGroup) : AbstractPageView(context, container) {

    private var binding: PageVoiceliveRoomFinishNormalBinding? = null
    private var room: RoomJson? = null
    private var title: String? = null
    private var pageToken: String? = null

    /**
     * 0 stands for no room, and the next-room and load-more requests are still sent with it.
     */
    private val roomId: Long
        get() = room?.roomId ?: 0L

    /**
     * This is only valid after onViewCreated installs the adapter from createAdapter; before that,
     * the cast fails.
     */
    private val flowAdapter: FlowAdapter
        get() = getBinding().rvMembers.adapter as FlowAdapter

    override fun onCreateView(ctx: Context, container: ViewGroup?): View {
        val rootView = LayoutInflater.from(context).inflate(R.layout.page_voicelive_room_finish_normal, container, false)
        binding = PageVoiceliveRoomFinishNormalBinding.bind(rootView)
        return rootView
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // Without a title, the layout's own text stays.
        if (!title.isNullOrEmpty()) {
            getBinding().tvTitle.text = title
        }

        // setup content view
        getBinding().vRefresh.apply {
            setupRefreshDefaults()
            // Pull-to-refresh is off, so load-more is the only way this page fetches data.
            setEnableRefresh(false)
            setOnLoadMoreListener { loadMoreMembers() }
        }
        getBinding().rvMembers.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = createAdapter()
        }
        getBinding().tvBackHome.setOnClickListener {
            // New-task with clear-top brings the home screen forward, and then this page's
            // activity is finished.
            VLUIHelper.startVoiceLiveHome(context, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            close()
        }
        getBinding().tvNextRoom.setOnClickListener {
            // Asks for a room by the current id with source "closepage". A null room in the reply
            // means there is no other room to go to; otherwise the page joins that room and closes
            // once the join callback runs.
            VoiceLiveMgr.apiService.getRoomInfo("closepage", roomId).subscribeFlowNext({ ToastUtils.show("数据请求异常") }) {
                val session = it?.room
                if (session == null) {
                    ToastUtils.show("暂无更多营地")
                } else {
                    VoiceLiveMgr.joinRoom(activity, session.roomId, "closepage") {
                        close()
                    }
                }
            }
        }
    }

    fun showResult(result: VoiceLiveRoomFinishResult?) {
        applyResult(result, true)
    }

    private fun createAdapter(): FlowAdapter {
        return FlowAdapter.builder().addHolders(NormalRoomFinishPageMemberItemHolder::class.java).build()
    }

    fun close() {
        finishActivity()
    }

    private fun getBinding(): PageVoiceliveRoomFinishNormalBinding {
        return binding!!
    }

    fun setRoomInfo(room: RoomJson?, title: String?) {
        this.room = room
        this.title = title
    }

    private fun loadMoreMembers() {
        val req = VoiceLiveMgr.apiService.getRoomFinishInfo(roomId, pageToken)
        // finishLoadMore runs on both error and success, so the footer stops spinning either way.
        req.subscribeFlowNext({ getBinding().vRefresh.finishLoadMore() }) {
            getBinding().vRefresh.finishLoadMore()
            applyResult(it, isFirst = false)
        }
    }

    private fun applyResult(result: VoiceLiveRoomFinishResult?, isFirst: Boolean) {
        // 赋值 page token
        pageToken = result?.memberNextCb


        // A null result counts as not finished and leaves load-more on; a result whose token is
        // null or empty ends paging.
        val isFinished = result?.let { it.memberNextCb.isNullOrEmpty() } ?: false

        val refreshLayout = getBinding().vRefresh
        //活动结束后不给做刷新
        refreshLayout.setEnableLoadMore(!isFinished)
        // The first page replaces the list, and later pages are appended to it.
        if (isFirst) {
            flowAdapter.setData(result?.members)
        } else {
            flowAdapter.appendData(result?.members)
        }
    }

    class NormalRoomFinishPageMemberItemHolder(view: View) : FlowHolder<VoiceLiveFinishMemberInfo>(view) {

        private val binding = ItemVlFinishMemberBinding.bind(view)

        override fun onBind(data: VoiceLiveFinishMemberInfo) {
            // Rows without a member bind nothing.
            val member = data.member ?: return

            // set user info
            binding.vUserInfo.bindData(null, null, member)
            binding.tvName.text = member.name
            binding.ivGender.isSelected = member.isFemale
            binding.ivAdmin.visibility = if (member.isAdmin) View.VISIBLE else View.GONE
            binding.ivHost.visibility = if (member.isHost) View.VISIBLE else View.GONE

            // set tip text
            if (member.isAdmin || member.isHost) {
                binding.tvMicState.visibility = View.GONE
            } else {
                val text = if (data.micPos <= 0) {
                    "未上麦"
                } else {
                    data.micPos.toString() + "号麦"
                }
                binding.tvMicState.setTextOrInvisible(text)
            }

            // set button
            refreshFollowButton()
        }

        /**
         * Rows match by member id, so two rows with null members also match.
         */
        override fun matches(data: VoiceLiveFinishMemberInfo): Boolean {
            return data.member?.id == this.data.member?.id
        }

        private fun refreshFollowButton() {
            val member = data.member ?: return
            binding.tvFollow.isSelected = member.isFollowed
            // Mutual follow is checked first, so it wins over a plain follow.
            binding.tvFollow.text = when {
                member.isMutualFollow -> "互相关注"
                member.isFollowed -> "已关注"
                else -> "关注"
            }
        }

        init {
            binding.tvFollow.setOnClickListener {
                val user = data.member ?: return@setOnClickListener
                // Toggles the state: a followed user is unfollowed, and an unfollowed user is
                // followed.
                val newStatus = !user.isFollowed
                VoiceLiveMgr.followUser(context, user.id, newStatus) {
                    // The holder may be bound to another member by the time the callback runs, so
                    // the new status is applied only when the current member has the same id.
                    val newUser = data.member ?: return@followUser
                    if (newUser.id == user.id) {
                        newUser.setFollowStatus(newStatus)
                        refreshFollowButton()
                    }
                }
            }
        }
    }
}
