/*
 * Shows a voice room's anchor mic header above a vertical list of mic members and keeps both in
 * step with RoomData. updateRoom rebinds the header, rebuilds the member list from the room detail
 * and hands it to applyMembers. applyMembers either replaces the adapter data outright or, when
 * the list-optimize flag is on, removes, inserts and moves the changed and on-screen members one
 * at a time before swapping in the rest. Emotion pictures, speaking start times and a refresh
 * callback are given to the header and to each created holder, and refreshUser rebinds only the
 * header or a single row.
 */
package com.live.voicebar.voicelive.ui.membersview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.flow.adapter.FlowHolder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.MicJson
import com.solvevio.voice_live.base.room.RoomData
import com.live.voicebar.BiTea
import com.live.voicebar.voicelive.data.VLLocalConfig
import com.live.voicebar.voicelive.net.bean.bizmsg.VoiceLiveEmotionPicMsg
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.BaseMembersView
import unnamed.LayoutVoiceLiveMembersBinding
import unnamed.ListUtils
import unnamed.MembersViewContract
import unnamed.ParamRunnable
import unnamed.TimedItemAnimator
import unnamed.findActivity
import java.util.HashMap
import java.util.HashSet
import kotlin.math.min

class VoiceLiveMemberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseMembersView(context, attrs, defStyle), MembersViewContract {
    /**
     * Set by updateRoom; roomDetail and roomInfo are read through it, so they stay null until the
     * first update.
     */
    private var roomData: RoomData? = null
    private val binding: LayoutVoiceLiveMembersBinding
    /**
     * Reused on every rebuild: rebuildMembers clears and refills it and returns this same list
     * object.
     */
    private val members = ArrayList<MicMemberItem>(100)
    /**
     * Keyed by member id; putEmotionPic writes here before asking that member's view to refresh.
     */
    private val emotionPics = HashMap<Long, VoiceLiveEmotionPicMsg>()
    private var speakingStartTimes = HashMap<Long, Long>()
    /**
     * Adapter positions already rewritten in the current applyMembers pass, shared by both
     * updateItemsInPlace calls so no position is updated twice and the later change notifications
     * skip them.
     */
    private val handledIndexes = HashSet<Int>()
    /**
     * Member ids of the rows on screen when applyMembers starts.
     */
    private val visibleIds = ArrayList<Long>()
    /**
     * Scratch buffers for updateItemsInPlace, cleared on each call.
     */
    private val orderedIds = ArrayList<Long>()
    private val newIndexMap by lazy {
        HashMap<Long, Int>()
    }
    /**
     * A single shared row with null mic and user, used to fill gaps so inserts and moves always
     * target an existing position.
     */
    private val mPlaceHolderItem by lazy { MicMemberItem(null, null) }
    /**
     * Set when the row that was first visible gets moved, so applyMembers scrolls back to that
     * position afterwards.
     */
    private var scrollNeeded = false
    /**
     * Property initializers run before init, so this callback and the maps above already exist
     * when init hands them to the header.
     */
    private var refreshUserCb: (Long) -> Unit = buildRefreshUserCb()
    private val roomDetail
        get() = roomData?.roomDetail
    private val roomInfo
        get() = roomDetail?.roomInfo
    private val mAdapter
        get() = binding.rvNormalMembers.adapter as FlowAdapter
    private val mLayoutManager
        get() = binding.rvNormalMembers.layoutManager as LinearLayoutManager
    val ctnrRBButtons
        get() = binding.ctnrRBButtonsV2

    private val mScrollRun by lazy { ScrollRun(this) }

    init {
        View.inflate(context, R.layout.layout_voice_live_members, this)
        binding = LayoutVoiceLiveMembersBinding.bind(this)
        binding.rvNormalMembers.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvNormalMembers.itemAnimator = TimedItemAnimator(0L, 0L, 0L, 0L, false)
        binding.rvNormalMembers.adapter = createAdapter()
        binding.tvSumCount.setOnClickListener { onSumCountClick(context) }
        binding.vAnchorMic.speakingStartTime = speakingStartTimes
        binding.vAnchorMic.emotionPic = emotionPics
        binding.vAnchorMic.refreshUserCb = refreshUserCb
    }

    private fun onSumCountClick(context: Context) {
        (context.findActivity() as? VoiceLiveRoomAty)?.showUserList()
    }

    override fun putEmotionPic(mid: Long, emotionPic: VoiceLiveEmotionPicMsg) {
        emotionPics[mid] = emotionPic
        refreshUser(mid)
    }

    /**
     * When isMidInRoom reports the id, only the anchor header is rebound; otherwise the list row
     * whose user has that id is rebound, and nothing happens if no row has it.
     */
    override fun refreshUser(mid: Long) {
        if (roomData?.isMidInRoom(mid) == true) {
            refreshMicHeader()
        } else {
            val p = mAdapter.allItems().firstOrNull { it is MicMemberItem && it.user?.id == mid }
            if (p != null) mAdapter.updateItem(binding.rvNormalMembers, p)
        }
    }

    override fun updateRoom(roomData: RoomData?, indexes: List<Long>?) {
        this.roomData = roomData
        refreshMicHeader()
        applyMembers(rebuildMembers(), indexes)
        binding.tvSumCount.text = "${roomInfo?.memberCnt}人"
    }

    /**
     * Registers the one holder type and passes the maps and refresh callback to each holder as it
     * is created.
     */
    private fun createAdapter() = FlowAdapter.builder().addHolders(VoiceLiveUserMicHolder::class.java).build().also {
        it.addHolderCallback(object: FlowAdapter.HolderCallback<VoiceLiveUserMicHolder>(){
            override fun onHolderCreated(holder: VoiceLiveUserMicHolder) {
                holder.setSpeakingStartTime(speakingStartTimes)
                holder.setEmotionPics(emotionPics)
                holder.setRefreshUserCb(refreshUserCb)
            }
        })
    }

    private fun buildRefreshUserCb() : (Long) -> Unit {
        return fun(mid: Long) = refreshUser(mid)
    }

    // Removes, inserts or moves the given members in place and records the positions it handled
    private fun updateItemsInPlace(
        indexes: List<Long>?, newList: List<MicMemberItem>,
        handledIndexes: HashSet<Int>,
        firstVisibleIdx: Int
    ) {
        // Without ids there is nothing to update in place.
        if (indexes.isNullOrEmpty()) return
        newIndexMap.clear()
        orderedIds.clear()
        val oldList = mAdapter.allItems()
        // indexOfFirst yields -1 for a member no longer in the new list, which routes it to
        // removal below.
        indexes.forEach { mid ->
            val newPos = newList.indexOfFirst { it.user?.id == mid }
            newIndexMap[mid] = newPos
        }
        orderedIds.addAll(indexes)
        // Sorting by new position makes inserts run from low to high, so an earlier insert never
        // shifts a later target; removals (-1) sort first. Example: ids [7,3] with new order
        // [3,5,7] map to {7→2, 3→0} and are handled as [3,7].
        if (orderedIds.size > 1) {
            orderedIds.sortBy { newIndexMap[it] ?: -1 }
        }
        orderedIds.forEach { mid ->
            val oldIdx = oldList.indexOfFirst { it is MicMemberItem && it.user?.id == mid }
            val newIdx = newIndexMap[mid] ?: -1
            // A position already done, e.g. by the indexes pass before the visibleIds pass, is
            // skipped.
            if (!handledIndexes.contains(newIdx)) {
                when  {
                    oldIdx >= 0 && newIdx < 0 -> mAdapter.removeItemAt(oldIdx)

                    oldIdx < 0 && newIdx >= 0 -> {
                        // Pads so newIdx is a valid insert point: with 2 items and newIdx 4, two
                        // placeholders are added, then the member goes in at 4.
                        padPlaceHolders(newIdx)
                        mAdapter.addItem(newIdx, newList[newIdx])
                    }

                    oldIdx >= 0 && newIdx >= 0 -> {
                        if (oldIdx != newIdx) {
                            // Pads to newIdx + 1 so the move has a slot to land in.
                            padPlaceHolders(newIdx + 1)
                            mAdapter.moveItem(oldIdx, newIdx)
                            if (oldIdx == firstVisibleIdx) scrollNeeded = true
                        }
                        // Stores the new item object so the row holds the fresh mic and user, then
                        // rebinds it.
                        mAdapter.allItems()[newIdx] = newList[newIdx]
                        mAdapter.updateItem(binding.rvNormalMembers, newList[newIdx])
                    }
                }
                // Only real positions are recorded; removals leave no entry.
                if (newIdx >= 0) {
                    handledIndexes.add(newIdx)
                }
            } else Unit
        }
    }

    private fun rebuildMembers(): List<MicMemberItem> {
        members.clear()
        // Passes a factory wrapping each mic/member pair, a room-owner test, and the list to fill;
        // a null roomDetail leaves the list empty.
        roomDetail?.collectMembers(
            { member, mic -> MicMemberItem(mic, member) },
            { roomDetail?.isRoomOwner(it.id) == true },
            members
        )
        return members
    }

    private fun refreshMicHeader() {
        val anchorMic = roomDetail?.micInfo?.anchorMic
        binding.vAnchorMic.bindData(roomData, anchorMic, anchorMic?.resolveMember(roomDetail), 0)
    }

    private fun applyMembers(newList: List<MicMemberItem>, indexes: List<Long>?) {
        // An empty adapter, an empty new list or the flag being off means a plain full
        // replacement.
        if (mAdapter.itemCount == 0 || newList.isEmpty() || !VLLocalConfig.isAbRoomMemberListOptimize()) {
            mAdapter.setData(newList)
            return
        }
        val first = mLayoutManager.findFirstVisibleItemPosition()
        val last = mLayoutManager.findLastVisibleItemPosition()
        val oldSize = mAdapter.itemCount
        // Clamps the last visible position to the old list; NO_POSITION (-1) stays -1 and fails
        // the check below.
        val lastVisibleIdx = min(last, oldSize - 1)
        // True when the first row is fully visible or when no row is fully visible, since
        // NO_POSITION is -1.
        val headVisible = mLayoutManager.findFirstCompletelyVisibleItemPosition() <= 0
        visibleIds.clear()
        if (first != RecyclerView.NO_POSITION && lastVisibleIdx != RecyclerView.NO_POSITION && first <= lastVisibleIdx) {
            for(i in first..lastVisibleIdx){
                (mAdapter.allItems()[i] as? MicMemberItem)?.user?.id?.also { visibleIds.add(it) }
            }
        }
        // With no changed ids and nothing on screen there is nothing to animate, so the data is
        // swapped directly.
        if (indexes.isNullOrEmpty() && visibleIds.isEmpty()) {
            mAdapter.setData(newList)
            return
        }
        handledIndexes.clear()
        scrollNeeded = false
        // Changed ids go first, then the visible rows not yet handled.
        updateItemsInPlace(indexes, newList, handledIndexes, first)
        updateItemsInPlace(visibleIds, newList, handledIndexes, first)
        // the in-place updates may have changed the item count
        val currentSize = mAdapter.itemCount
        val oldList = mAdapter.allItems()
        // Overwrites the adapter's item list with the new list; only the size difference and
        // unhandled rows are notified below.
        oldList.apply { clear(); addAll(newList) }
        val newSize = newList.size
        when {
            // Example: 5 rows now and 7 new items notify an insert of 2 at position 5; 7 rows and
            // 5 items notify removal of 2 at position 5.
            newSize > currentSize -> mAdapter.notifyItemRangeInserted(currentSize, newSize - currentSize)
            newSize < currentSize -> mAdapter.notifyItemRangeRemoved(newSize, currentSize - newSize)
        }
        val overlap = min(currentSize, newSize)
        if (overlap >= 0) {
            // The range stops before overlap, so only rows present in both the old and new lists
            // are notified.
            for (i in 0 until overlap) {
                // Handled rows were already rebound with updateItem.
                if (!handledIndexes.contains(i)) {
                    mAdapter.notifyItemChanged(i)
                }
            }
        }
        // Keeps the top in view if it was showing; otherwise restores the first visible position
        // after a move displaced it.
        if (headVisible) {
            mScrollRun.trigger(0)
        } else if (scrollNeeded) mScrollRun.trigger(first)
    }

    /**
     * Example: 3 items and minSize 5 give remain 2, so two placeholders are appended and an insert
     * of 2 at position 3 is notified.
     */
    private fun padPlaceHolders(minSize: Int) {
        val list = mAdapter.allItems()
        val remain = minSize - list.size
        if (remain <= 0) return
        for(i in 0..< remain) {
            list.add(list.size, mPlaceHolderItem)
        }
        mAdapter.notifyItemRangeInserted(list.size - remain, remain)
    }

    private class ScrollRun(private val maid: VoiceLiveMemberView) :
        ParamRunnable<Any>() {
        /**
         * Ignores a missing or negative index and clamps the target to the last adapter position.
         */
        override fun run() {
            (param() as? Int)?.let { idx ->
                if (idx >= 0) BiTea.scrollTo(
                    maid.binding.rvNormalMembers,
                    min(idx, maid.mAdapter.itemCount - 1)
                )
            }
        }
    }

    class VoiceLiveUserMicHolder(root: View) : FlowHolder<MicMemberItem>(root) {
        private val userMicView: VoiceLiveUserMicView = root.findViewById(R.id.vUserMic)
        private val speakingMicView: VoiceLiveUserMicView = userMicView
        private val emotionMicView: VoiceLiveUserMicView = userMicView
        private val refreshMicView: VoiceLiveUserMicView = userMicView

        /**
         * Binds from VoiceLiveMgr.roomData, not this view's roomData, and numbers rows from 1 by
         * list position, while the header is bound with 0.
         */
        override fun onBind(data: MicMemberItem) {
            val room = VoiceLiveMgr.roomData
            val detail = room.roomDetail
            userMicView.bindData(
                room, data.mic, data.user,
                0 + parentAdapter.allItems().indexOf(data) + 1
            )
        }

        override fun matches(data: MicMemberItem): Boolean {
            return ListUtils.isSameData(this, data)
        }

        /**
         * All three setters write to the same mic view, which every view field here refers to.
         */
        fun setSpeakingStartTime(speakingStartTime: HashMap<Long, Long>) {
            speakingMicView.speakingStartTime = speakingStartTime
        }

        fun setEmotionPics(emotionPic: HashMap<Long, VoiceLiveEmotionPicMsg>) {
            emotionMicView.emotionPic = emotionPic
        }

        fun setRefreshUserCb(cb: (Long) -> Unit) {
            refreshMicView.refreshUserCb = cb
        }
    }

    /**
     * A mic slot with its member; the member's id is what rows are matched by.
     */
    class MicMemberItem(var mic: MicJson?, var user: MemberJson?)
}
