/*
 * Shows a voice room's members in a horizontal strip: an anchor mic view plus a RecyclerView of
 * MemberSlot items, each pairing a mic with the member on it. updateMembers stores the room data,
 * rebinds the anchor view, rebuilds the slot list from roomDetail.collectMembers and hands it to
 * applyMemberList. That method either replaces the adapter data outright or, when the
 * list-optimize flag is on, moves only the slots for the given ids and the visible members, then
 * rebinds the rest. The speaking-time map, the emotion-picture map and refreshUserCb are the same
 * instances in the anchor view and every holder.
 */
package com.live.voicebar.voicelive.ui.membersview

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.flow.adapter.FlowHolder
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.MicJson
import com.solvevio.voice_live.base.room.RoomData
import com.live.voicebar.voicelive.data.VLLocalConfig
import com.live.voicebar.voicelive.net.bean.bizmsg.VoiceLiveEmotionPicMsg
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.live.voicebar.BiTea
import java.util.HashMap
import java.util.HashSet
import unnamed.ArgRunnable
import unnamed.BaseMemberView
import unnamed.DurationItemAnimator
import unnamed.LayoutVoiceLiveMembersHorizontalBinding
import unnamed.MemberViewCallback
import unnamed.findActivity
import unnamed.ListUtils
import unnamed.setRightMargin

class VoiceLiveMemberViewHorizontal @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseMemberView(context, attrs, defStyle), MemberViewCallback {
    /**
     * Null until the first updateMembers call; roomDetail and roomInfo read through it, so
     * refreshUser and refreshSpeakingMic see nulls before then.
     */
    private var roomData: RoomData? = null
    /**
     * Keyed by member id and filled by showEmotionPic; this same map instance is assigned to the
     * anchor view and to each holder's view.
     */
    private val emotionPics = HashMap<Long, VoiceLiveEmotionPicMsg>()

    private var speakingStartTimes = HashMap<Long, Long>()
    /**
     * Views call this with a member id to have that member rebound through refreshUser.
     */
    private var refreshUserCb: (Long) -> Unit = buildRefreshUserCb()
    private val binding: LayoutVoiceLiveMembersHorizontalBinding

    init {
        View.inflate(context, R.layout.layout_voice_live_members_horizontal, this)
        binding = LayoutVoiceLiveMembersHorizontalBinding.bind(this)
        binding.rvNormalMembers.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvNormalMembers.itemAnimator = DurationItemAnimator(0L, 0L, 0L, 0L, false)
        binding.rvNormalMembers.adapter = createAdapter()
        binding.tvSumCount.setOnClickListener {
            //弹出成员列表页面
            val aty = context.findActivity() as? VoiceLiveRoomAty
            aty?.showUserList()
        }

        // The anchor view gets the same map and callback instances that onHolderCreated gives each
        // list holder.
        binding.vAnchorMic.speakingStartTime = speakingStartTimes
        binding.vAnchorMic.emotionPic = emotionPics
        binding.vAnchorMic.refreshUserCb = refreshUserCb
    }

    /**
     * Both getters cast on every read and rely on the adapter and layout manager set in init.
     */
    private val mAdapter get() = binding.rvNormalMembers.adapter as FlowAdapter
    private val mLayoutManager get() = binding.rvNormalMembers.layoutManager as LinearLayoutManager

    /**
     * A placeholder slot has both fields null; a real slot carries a member and its mic from
     * collectMembers.
     */
    class MemberSlot(var mic: MicJson?, var member: MemberJson?)

    class VoiceLiveUserMicHolder(itemView: View) : FlowHolder<MemberSlot>(itemView) {
        private val userMic = itemView.findViewById<VoiceLiveUserMicViewHorizontal>(R.id.vUserMic)
        private val userMicSpeaking = userMic
        private val userMicEmotion = userMicSpeaking
        private val userMicRefresh = userMicEmotion

        fun setSpeakingStartTime(startTimes: HashMap<Long, Long>) {
            userMicSpeaking.speakingStartTime = startTimes
        }

        fun setEmotionPics(emotionPics: HashMap<Long, VoiceLiveEmotionPicMsg>) {
            userMicEmotion.emotionPic = emotionPics
        }

        fun setRefreshUserCb(refreshUserCb: (Long) -> Unit) {
            userMicRefresh.refreshUserCb = refreshUserCb
        }

        /**
         * The number passed is the slot's 1-based position in the adapter's items, e.g. the third
         * item gets 3, or 0 if the slot is not found; the right margin is 5dp converted with the
         * system display metrics.
         */
        override fun onBind(data: MemberSlot) {
            val roomData = VoiceLiveMgr.roomData
            userMic.bindData(
                roomData, data.mic, data.member,
                0
                        + parentAdapter.allItems().indexOf(data) + 1,
            )
            itemView.setRightMargin(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5f,
                Resources.getSystem().displayMetrics
            ).toInt())
        }

        override fun matches(data: MemberSlot): Boolean = ListUtils.isSameItem(this, data)
    }

    private val roomDetail get() = roomData?.roomDetail
    private val roomInfo get() = roomDetail?.roomInfo

    /**
     * The picture is stored before the rebind so the view that binds this member can read it from
     * the shared map.
     */
    override fun showEmotionPic(mid: Long, item: VoiceLiveEmotionPicMsg) {
        emotionPics[mid] = item
        refreshUser(mid)
    }

    /**
     * When isMidInRoom is true only the anchor view is rebound and the list is left alone;
     * otherwise the first slot holding that member id is rebound, and an id with no slot does
     * nothing.
     */
    override fun refreshUser(mid: Long) {
        if (roomData?.isMidInRoom(mid) == true) {
            refreshSpeakingMic()
            return
        }

        val item = mAdapter.allItems().firstOrNull {
            (it as? MemberSlot)?.member?.id == mid
        }
        if (item != null) {
            mAdapter.updateItem(binding.rvNormalMembers, item)
        }
    }

    /**
     * roomData must be set first because refreshSpeakingMic and rebuildMembers both read
     * roomDetail from it.
     */
    override fun updateMembers(roomData: RoomData?, ids: List<Long>?) {
        this.roomData = roomData
        refreshSpeakingMic()

        val members = rebuildMembers()
        applyMemberList(members, ids)

        // The count text is still set, but the label is hidden on every update.
        binding.tvSumCount.text = "${roomInfo?.memberCnt}人"
        binding.tvSumCount.visibility = View.GONE
    }

    private fun createAdapter() = FlowAdapter.builder()
        .addHolders(VoiceLiveUserMicHolder::class.java)
        .build().apply {
            // Each holder is wired to the shared maps and callback once, when it is created, not
            // on each bind.
            addHolderCallback(object : FlowAdapter.HolderCallback<VoiceLiveUserMicHolder>() {
                override fun onHolderCreated(viewHolder: VoiceLiveUserMicHolder) {
                    viewHolder.setSpeakingStartTime(speakingStartTimes)
                    viewHolder.setEmotionPics(emotionPics)
                    viewHolder.setRefreshUserCb(refreshUserCb)
                }
            })
        }

    private fun buildRefreshUserCb(): (Long) -> Unit = { id: Long ->
        refreshUser(id)
    }

    /**
     * One instance fills every padding slot, so several adapter positions can hold the same
     * object.
     */
    private val mPlaceHolderItem by lazy { MemberSlot(null, null) }

    /**
     * Scrolls only when run with a non-negative Int; the target is clamped to the last position,
     * e.g. run(12) with 8 items scrolls to 7.
     */
    private val mScrollRun by lazy {
        object : ArgRunnable() {
            override fun run() {
                (param as? Int)?.takeIf { i -> i >= 0 }?.let { i ->
                    BiTea.scrollTo(
                        binding.rvNormalMembers,
                        i.coerceAtMost(mAdapter.itemCount - 1),
                    )
                }
            }
        }
    }

    /**
     * Cleared and refilled on each rebuild; 100 is only the starting capacity.
     */
    private val members = ArrayList<MemberSlot>(100)

    /**
     * Returns the same list instance every call, so a previously returned result is overwritten by
     * the next rebuild.
     */
    private fun rebuildMembers(): List<MemberSlot> {
        members.clear()
        roomDetail?.collectMembers({ member, mic ->
            MemberSlot(mic, member)
        }, {
            roomDetail?.isRoomOwner(it.id) == true
        }, members)
        return members
    }

    /**
     * Scratch state for applyMemberList and syncAdapter, cleared before each use; scrollPending is
     * set when the item that was first visible gets moved.
     */
    private var scrollPending: Boolean = false
    private val placedIndices = HashSet<Int>()
    private val visibleUserIds = ArrayList<Long>()
    private val sortedUserIds = ArrayList<Long>()
    private val newIndexMap by lazy { HashMap<Long, Int>() }

    /**
     * With no room data, every argument after the first is null and the anchor view is bound with
     * nulls.
     */
    private fun refreshSpeakingMic() {
        val roomDetail = roomDetail
        val roomMic = roomDetail?.micInfo
        val anchorMic = roomMic?.anchorMic
        val anchorMember = anchorMic?.resolveMember(roomDetail)
        binding.vAnchorMic.bindData(roomData, anchorMic, anchorMember, 0)
    }

    /**
     * An empty adapter has no on-screen order to keep, so that case, an empty new list and a
     * disabled flag all just call setData.
     */
    private fun applyMemberList(list: List<MemberSlot>, ids: List<Long>?) {
        if (mAdapter.itemCount == 0 || list.isEmpty() || !VLLocalConfig.isAbRoomMemberListOptimize()) {
            mAdapter.setData(list)
            return
        }
        val firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition =
            mLayoutManager.findLastVisibleItemPosition().coerceAtMost(mAdapter.itemCount - 1)
        // Also true when no item is completely visible, since the call then returns -1.
        val needScrollToTop = mLayoutManager.findFirstCompletelyVisibleItemPosition() <= 0

        visibleUserIds.clear()
        // Both positions are -1 when nothing is laid out, which leaves visibleUserIds empty.
        if (firstVisibleItemPosition != -1 && lastVisibleItemPosition != -1) {
            for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                val data = mAdapter.allItems()[i]
                if (data is MemberSlot) {
                    data.member?.let {
                        visibleUserIds.add(it.id)
                    }
                }
            }
        }
        // With no requested ids and no visible members there is nothing to keep in place, so the
        // list is replaced outright.
        if (ids.isNullOrEmpty() && visibleUserIds.isEmpty()) {
            mAdapter.setData(list)
            return
        }
        // The requested ids are synced first; the visible ids then skip any new index already
        // placed, because both passes share placedIndices.
        placedIndices.clear()
        scrollPending = false
        syncAdapter(ids, list, placedIndices, firstVisibleItemPosition)
        syncAdapter(visibleUserIds, list, placedIndices, firstVisibleItemPosition)
        // Counted after syncAdapter, whose inserts, removals and padding change the item count;
        // only the size difference is announced, e.g. 5 old and 7 new items give
        // notifyItemRangeInserted(5, 2), 7 old and 5 new give notifyItemRangeRemoved(5, 2).
        val oldCount = mAdapter.itemCount
        mAdapter.allItems().apply { clear(); addAll(list) }
        if (list.size > oldCount) {
            mAdapter.notifyItemRangeInserted(oldCount, list.size - oldCount)
        } else if (oldCount > list.size) {
            mAdapter.notifyItemRangeRemoved(list.size, oldCount - list.size)
        }
        // The range stops before index min(oldCount, list.size); every slot not already placed by
        // syncAdapter gets a change notification so its contents rebind from the replaced list.
        for (i in 0 until oldCount.coerceAtMost(list.size)) {
            if (!placedIndices.contains(i)) {
                mAdapter.notifyItemChanged(i)
            }
        }
        // Scrolling to the start wins when the first item was fully visible; otherwise the old
        // first visible position is restored only if that item was moved.
        if (needScrollToTop) {
            mScrollRun.run(0)
        } else if (scrollPending) {
            mScrollRun.run(firstVisibleItemPosition)
        }
    }

    //用占位项把数据补齐到 [itemCount] 个
    private fun padPlaceholders(itemCount: Int) {
        // e.g. with 3 items and itemCount 6, three placeholders are appended and
        // notifyItemRangeInserted(3, 3) is sent; nothing happens when the list already has
        // itemCount or more.
        val total = mAdapter.allItems()
        val left = itemCount - total.size
        if (left <= 0) return
        repeat(left) { total.add(total.size, mPlaceHolderItem) }
        mAdapter.notifyItemRangeInserted(total.size - left, left)
    }

    //把 [ids] 对应的项移到新位置，处理过的新下标记入 [filterIndices]
    private fun syncAdapter(
        ids: List<Long>?, list: List<MemberSlot>,
        filterIndices: HashSet<Int>,
        firstVisibleItemPosition: Int
    ) {
        if (ids.isNullOrEmpty()) return
        newIndexMap.clear()
        sortedUserIds.clear()
        val total = mAdapter.allItems()
        // Each id maps to its position in the new list, or -1 when it is absent there.
        ids.forEach { id ->
            newIndexMap[id] = list.indexOfFirst {
                it.member?.id == id
            }
        }
        sortedUserIds.addAll(ids)
        // Sorting by new index puts absent ids (-1) first, so removals run before inserts and
        // moves, which then go from low index to high.
        if (sortedUserIds.size > 1) {
            sortedUserIds.sortWith { lhs, rhs ->
                compareValues(
                    newIndexMap[lhs] ?: -1,
                    newIndexMap[rhs] ?: -1,
                )
            }
        }
        sortedUserIds.forEach { id ->
            val oldIndex = total.indexOfFirst {
                it is MemberSlot && it.member?.id == id
            }
            val newIndex = newIndexMap[id] ?: -1
            // -1 is never recorded, so removals are not skipped here; a repeated id with a new
            // index is handled only once.
            if (filterIndices.contains(newIndex)) {
                return@forEach
            }
            if (oldIndex >= 0 && newIndex < 0) {
                mAdapter.removeItemAt(oldIndex)
            } else if (oldIndex < 0 && newIndex >= 0) {
                // Padding makes the list at least newIndex long so the insert position exists;
                // before a move it is padded to newIndex + 1 so the target exists.
                padPlaceholders(newIndex)
                mAdapter.addItem(newIndex, list[newIndex])
            } else if (oldIndex >= 0 && newIndex >= 0) {
                if (oldIndex != newIndex) {
                    padPlaceholders(newIndex + 1)
                    mAdapter.moveItem(oldIndex, newIndex)
                    if (oldIndex == firstVisibleItemPosition) {
                        scrollPending = true
                    }
                }
                // The slot is replaced with the new list's object and rebound even when the
                // position is unchanged, so a changed mic or member shows.
                mAdapter.allItems()[newIndex] = list[newIndex]
                mAdapter.updateItem(binding.rvNormalMembers, list[newIndex])
            }
            // Recorded so the second pass and the rebind loop in applyMemberList leave this index
            // alone.
            if (newIndex >= 0) {
                filterIndices.add(newIndex)
            }
        }
    }
}
