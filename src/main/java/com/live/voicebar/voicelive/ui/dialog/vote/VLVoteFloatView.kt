/*
 * Shows a minimized, draggable vote widget with two candidate avatars, a vote progress bar and a
 * countdown, all read from the vote inside the current room's vote detail. updateRoom stores the
 * room, attaches the view to an anchor and redraws. Because the vote fields are computed getters
 * rather than cached copies, refreshAvatars and refreshTotal re-read the room on every call.
 * Dragging writes the new position into the room cache under that room's id.
 */
package com.live.voicebar.voicelive.ui.dialog.vote

import android.content.Context
import android.view.LayoutInflater
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.RoomDetailJson
import com.solvevio.voice_live.base.bean.biz.VoteDetail
import com.solvevio.voice_live.base.bean.biz.VoteJson
import com.live.voicebar.voicelive.data.RoomCache
import unnamed.DraggableFloatView
import unnamed.FloatAnchor
import unnamed.ViewVlVoteMinimizeFloatingBinding
import unnamed.formatCountdown
import unnamed.getMemberAvatarUrl

class VLVoteFloatView(context: Context) : DraggableFloatView(context) {

    private val binding = ViewVlVoteMinimizeFloatingBinding.bind(LayoutInflater.from(context).inflate(R.layout.view_vl_vote_minimize_floating, this))

    /**
     * Recomputed on each read, so assigning room changes what the next refresh shows without any
     * extra state.
     */
    private val mVoteInfo: VoteJson?
        get() = mVoteDetail?.vote

    private val mVoteDetail: VoteDetail?
        get() = room?.voteDetail

    var room: RoomDetailJson? = null

    fun refreshAvatars() {
        if (mVoteInfo == null) {
            return
        }

        // 初始化title的值
        refreshTotal()

        // 根据数据初始化数据
        val userInfo0 = mVoteInfo?.getCandidateAt(0)
        val userInfo1 = mVoteInfo?.getCandidateAt(1)
        binding.ivAvatarLeft.setImageURI(userInfo0?.member?.let { getMemberAvatarUrl(it) })
        binding.ivAvatarRight.setImageURI(userInfo1?.member?.let { getMemberAvatarUrl(it) })
        // A missing candidate counts as 0 votes; for example, one candidate with 5 votes and no
        // second gives setVotes(5, 0).
        binding.vVoteProgress.setVotes(userInfo0?.voteCnt ?: 0, userInfo1?.voteCnt ?: 0)
    }

    fun updateRoom(room: RoomDetailJson?, anchor: FloatAnchor?) {
        this.room = room
        super.attachTo(anchor)
        refreshAvatars()
    }

    init {
        // remember the dragged position in the room cache
        setMoveListener { x, y ->
            val room = room?: return@setMoveListener
            RoomCache.updateData(room.roomId) {
                it.uiState.voteFloatPos.apply {
                    this.x = x
                    this.y = y
                }
            }
        }
    }

    fun refreshTotal() {
        // With no vote, the countdown is formatted from 0L.
        binding.tvRemainTime.text = formatCountdown(mVoteInfo?.getRemainingTime() ?: 0L, 2)
    }
}
