/*
 * Renders a voice-room card with a background picked from the room id, the title, the host, the
 * member count and an optional game theme. A click joins the room unless the youth lock blocks it.
 * The holder also feeds exposure counting: while attached or bound, it adds its room's
 * identityHash to a RunSet kept in the parent adapter's extras, and it removes the hash on detach
 * or resume. buildExposeCheckRun creates that RunSet. Each check raises a counter in the room's
 * extras when its view is at least half visible, and the room is reported once the counter reaches
 * exposeLimit.
 */
package com.live.voicebar.voicelive.ui.holder

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.flow.adapter.FlowHolder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import com.common.tools.RunSet
import com.solvevio.voice_live.base.bean.RoomJson
import com.live.voicebar.ui.setting.youth.YouthRecordMgr
import com.live.voicebar.voicelive.ui.room.VLRoomRightSubPage
import com.live.voicebar.voicelive.utils.VoiceLiveHelper
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.ActivityStack
import unnamed.SourceTagProvider
import unnamed.VoiceLiveRoomBinding
import unnamed.VoiceLiveTrackHelper
import unnamed.activity
import unnamed.getMemberAvatarUrl
import unnamed.loadImage
import unnamed.visibleRatio

class VoiceLiveRoomViewHolder(view: View) : FlowHolder<RoomJson>(view) {

    val binding = VoiceLiveRoomBinding.bind(view)

    init {
        itemView.setOnClickListener(::onEnterRoomClick)
    }

    override fun onAttached() {
        markExposed()
    }

    override fun onDetached() {
        clearExposed()
    }

    override fun onResumed() {
        clearExposed()
    }

    @SuppressLint("SetTextI18n")
    override fun onBind(data: RoomJson) {
        markExposed()
        bindContent()
    }

    fun markExposed() {
        // Only rooms whose counter is below exposeLimit are queued. A room already counted to 2
        // has been reported, so it is never queued again.
        data?.takeIf { (it.extImp[exposeKey] as? Int ?: 0) < exposeLimit }?.also {
            exposeCheckRun?.add(it.identityHash())
        }
    }

    fun clearExposed() {
        data?.also {
            // Only a counter below the limit is reset. A room already reported (limit
            // reached) keeps its count, so it is not counted again after scrolling back.
            if ((it.extImp[exposeKey] as? Int ?: 0) < exposeLimit) {
                it.putExtra(exposeKey, null)
            }
            exposeCheckRun?.remove(it.identityHash())
        }
    }

    /**
     * Always returns false, so no bound room is treated as matching new data.
     */
    override fun matches(data: RoomJson): Boolean {
        return false
    }

    /**
     * The set is read from the adapter extras under "exposeCheckRun". When it is absent, marking
     * and clearing skip the set through the safe calls.
     */
    val exposeCheckRun: RunSet<Int>?
        get() = parentAdapter.extras["exposeCheckRun"] as RunSet<Int>?

    val sourceTag: String?
        get() = parentAdapter.extras[SourceTagProvider.sourceKey] as String?

    fun bindContent() {
        // The room id modulo 3 picks one of the three card backgrounds. For example, roomId 10
        // gives index 1, the blue card.
        val index = data.roomId.toInt() % 3
        binding.cardBackground.setBackgroundResource(CARD_BACKGROUNDS[index])

        binding.title.also {
            if (data.title.isNullOrEmpty()) {
                // INVISIBLE keeps the title's space, so cards with and without a title keep the
                // same layout.
                it.visibility = View.INVISIBLE
            } else {
                it.visibility = View.VISIBLE
            }
            it.text = data.title
        }

        val host = data.host
        binding.ownerAvatar.setImageURI(host?.let { getMemberAvatarUrl(it) })
        binding.ownerName.text = "${host?.name}的房间"
        // Counts of 100 or more show as "99+", and a count of exactly 99 shows as "99".
        binding.memberCount.text = if (data.memberCnt > 99) "99+" else data.memberCnt.toString()

        val themeInfo = data.playingGame
        // The theme row shows only for a non-null, valid playingGame. The icon is set only when
        // gameSmallIcon exists.
        if (themeInfo != null && themeInfo.isValid()) {
            binding.themeContainer.visibility = View.VISIBLE
            themeInfo.gameSmallIcon?.let {
                binding.gameIcon.setImageURI(it)
            }
            binding.gameName.text = themeInfo.gameName
        } else {
            binding.themeContainer.visibility = View.GONE
        }
    }

    private fun onEnterRoomClick(view: View) {
        val topActivity = ActivityStack.top()
        // A true result from checkEnterRoomLock stops the join.
        if (topActivity != null && YouthRecordMgr.checkEnterRoomLock(topActivity)) {
            return
        }
        // The click event is tracked only for the right sub-page tab. It uses the mid of
        // VoiceLiveMgr's current room, or 0 when there is none.
        if (VLRoomRightSubPage.tabTag == sourceTag) {
            VoiceLiveTrackHelper.trackRoomEvent(context, "click", VoiceLiveMgr.roomJson?.mid ?: 0L)
        }
        VoiceLiveMgr.joinRoom(context.activity(), data.roomId, sourceTag)
    }

    companion object {
        val CARD_BACKGROUNDS = arrayOf(
            R.drawable.bg_park_item_card_purple,
            R.drawable.bg_park_item_card_blue,
            R.drawable.bg_park_item_card_yellow,
        )

        val exposeKey = "exposeCheck"
        val exposeLimit = 2

        fun buildExposeCheckRun(recycler: RecyclerView, isVisible: (() -> Boolean)?): RunSet<Int> {
            // The lambda returns false when the recycler has no context, no LinearLayoutManager or
            // no FlowAdapter, and also while the youth lock is on. Otherwise it returns whether
            // any rooms are still pending.
            return RunSet.create(200L) { set ->
                val context = recycler.context ?: return@create false
                val layoutManager = recycler.layoutManager as? LinearLayoutManager ?: return@create false
                val adapter = recycler.adapter as? FlowAdapter ?: return@create false

                if (YouthRecordMgr.isLocked()) {
                    return@create false
                }

                // A null isVisible counts as visible. When hidden, nothing is counted, but the
                // pending state is still returned.
                val shouldCheck = isVisible?.invoke() != false
                if (!shouldCheck) {
                    return@create set.isNotEmpty()
                }

                val first = layoutManager.findFirstVisibleItemPosition()
                val last = layoutManager.findLastVisibleItemPosition()
                // Only the visible positions are scanned, and items that are not RoomJson are
                // skipped.
                for (i in first..last) {
                    val item = adapter.getItem(i) as? RoomJson ?: continue
                    if (item.identityHash() in set) {
                        val viewHolder = recycler.findViewHolderForAdapterPosition(i)
                        if (viewHolder != null) {
                            // The counter rises only when the view is at least half on screen.
                            // Example: the first such check takes it from 0 to 1, and the second
                            // takes it to 2, which reports the room. A detach in between resets it
                            // through clearExposed.
                            if (viewHolder.itemView.visibleRatio() >= 0.5f) {
                                val value = (item.extImp[exposeKey] as? Int ?: 0) + 1
                                item.putExtra(exposeKey, value)
                                if (value >= exposeLimit) {
                                    VoiceLiveHelper.reportRoomExpose(context, item)
                                    // After the report, the room's hash is removed so it is not
                                    // counted again.
                                    remove(item.identityHash())
                                }
                            }
                        }
                    }
                }
                return@create set.isNotEmpty()
            }
        }
    }
}
