/*
 * Shows a full-screen vote panel for a voice room with two candidate slots, a countdown, a
 * progress bar and, once the vote has expired, a result view with the winners. showWithRoom stores
 * the room detail, and every vote getter reads through it, so it must run before refreshView can
 * draw anything. Voting and ending the vote call the API service. When a call succeeds, the panel
 * is changed only if the current vote still has the same id. For type-two votes, a tap opens the
 * user card instead of casting a vote.
 */
package com.live.voicebar.voicelive.ui.dialog.vote

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.RoomDetailJson
import com.solvevio.voice_live.base.bean.biz.VoteDetail
import com.solvevio.voice_live.base.bean.biz.VoteJson
import com.solvevio.voice_live.base.bean.biz.VoteMemberJson
import com.live.voicebar.initializer.logger
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.CommonDialog
import unnamed.DebouncedClickListener
import unnamed.ToastUtils
import unnamed.VoteExpandedBinding
import unnamed.VoteResultBinding
import unnamed.VoteUserItemBinding
import unnamed.VoteWinnerItemBinding
import unnamed.formatCountdown

/**
 * 全屏投票面板 - 统一处理两种投票类型
 */
class VLVoteExpandedDialog(
  context: Context
) : VLRoomFuncExpandDialog(context) {

  private val binding = VoteExpandedBinding.bind(mVRoot)
  /**
   * Slot order matters: index 0 is the red slot and index 1 the blue one, matching the
   * getCandidateAt indices used in refreshView and in the click handlers.
   */
  private val voteButtons = arrayOf(binding.ctnrUserRed, binding.ctnrUserBlue)

  private val resultBinding = binding.ctnrResult

  private var roomDetail: RoomDetailJson? = null

  var onShowOrDismissListener: ((show: Boolean, sender: VLVoteExpandedDialog) -> Unit)? = null

  /**
   * These getters are recomputed on every access from roomDetail, so replacing the room or
   * clearing its voteDetail takes effect at once.
   */
  private val mVoteDetail: VoteDetail? get() = roomDetail?.voteDetail
  private val mVoteInfo: VoteJson? get() = mVoteDetail?.vote

  override fun createContentView(): View {
    val view = LayoutInflater.from(context)
      .inflate(R.layout.dialog_vl_vote_expanded, this, false)
    return view
  }

  /**
   * The styling set here is fixed per slot and never changes with vote data. The winner badge
   * always sits on the red result slot and the empty badge on the blue one.
   */
  init {
    setupVoteButton(binding.ctnrUserRed, isRed = true)
    setupVoteButton(binding.ctnrUserBlue, isRed = false)

    updateWinnerState(resultBinding.ctnrWinnerRed, isRed = true)
    updateWinnerState(resultBinding.ctnrWinnerBlue, isRed = false)

    binding.btnBreakVote.setOnClickListener {
      showBreakConfirm()
    }
    binding.btnClose.setOnClickListener {
      minimize()
    }
    // Passes the base class's show and dismiss events to the outside listener, together with this
    // dialog as the sender.
    onShowDismissListener = { show ->
      onShowOrDismissListener?.invoke(show, this)
    }
  }

  /**
   * roomDetail is set before showing, so the refreshView that follows draws the new room's vote.
   */
  fun showWithRoom(room: RoomDetailJson?, rect: Rect?) {
    roomDetail = room
    super.show(rect)
    refreshView()
  }

  fun refreshView() {
    // Without a vote the view is left as it was; nothing is hidden or cleared.
    val voteInfo = mVoteInfo ?: return
    // The end-vote button appears only while the vote is running and the current user holds a mic
    // or is an admin.
    binding.btnBreakVote.visibility =
      if (roomDetail?.run { hasMic(VoiceLiveMgr.getMid()) || isSelfAdmin } == true && !voteInfo.isExpired())
        View.VISIBLE
      else
        View.GONE

    binding.ivVoteTitle.setImageResource(
      if (voteInfo.isTypeTwo)
        R.drawable.img_vl_vote_title_gift
      else
        R.drawable.img_vl_vote_title_normal
    )

    updateVoteCount()

    if (voteInfo.isExpired()) {
      binding.tvVoteCount.visibility = View.GONE
      binding.layoutVoteList.visibility = View.GONE

      // Passing null hides each candidate button once the vote has expired.
      voteButtons.forEach { updateVoteButton(it, null) }
    } else {
      binding.tvVoteCount.visibility = View.VISIBLE
      binding.layoutVoteList.visibility = View.VISIBLE

      // 更新按钮状态
      voteButtons.forEachIndexed { index, viewBinding ->
        updateVoteButton(viewBinding, voteInfo.getCandidateAt(index))
      }
    }

    updateResultView(resultBinding, voteInfo)

    // A missing candidate counts as 0 votes, so a single candidate still gives the bar valid
    // input.
    binding.voteProgress.setVotes(
      mVoteInfo?.getCandidateAt(0)?.voteCnt ?: 0,
      mVoteInfo?.getCandidateAt(1)?.voteCnt ?: 0
    )

    binding.tvVoteTips.text =
      if (voteInfo?.isTypeTwo == true) "收礼总价值最高者胜出，不限票数。1币=1票，免费礼物不会计入票数中"
      else "每人一票，票数最高者胜出"
  }

  private fun updateVoteCount() {
    val time = mVoteInfo?.getRemainingTime() ?: 0L
    binding.tvVoteCount.text = formatCountdown(time, 2)
  }

  private fun updateResultView(result: VoteResultBinding, voteInfo: VoteJson?) {
    // The result block is visible only for an expired vote. In every other case it is hidden and
    // the method returns early.
    if (voteInfo == null || !voteInfo.isExpired()) {
      result.root.visibility = View.GONE
      return
    }
    result.root.visibility = View.VISIBLE
    val topCandidates = voteInfo.getTopCandidates()
    // The tie image is shown when getTopCandidates returns exactly two entries. Any other size, or
    // null, shows the win image.
    result.ivResultTitle.setImageResource(
      if (topCandidates?.size == 2)
        R.drawable.img_vl_vote_result_tie
      else
        R.drawable.img_vl_vote_result_win
    )

    val firstWinner = voteInfo.getCandidateAt(0)
    updateWinnerView(result.ctnrWinnerRed, firstWinner, topCandidates)

    val secondWinner = voteInfo.getCandidateAt(1)
    updateWinnerView(result.ctnrWinnerBlue, secondWinner, topCandidates)
  }

  private fun updateWinnerView(
    winner: VoteWinnerItemBinding,
    candidate: VoteMemberJson?,
    topCandidates: List<VoteMemberJson>?
  ) {
    // A winner slot appears only if its candidate is in the top list. A null list hides both
    // slots.
    if (topCandidates == null || topCandidates.contains(candidate).not()) {
      winner.root.visibility = View.GONE
      return
    }
    winner.root.visibility = View.VISIBLE
    winner.avatarView.showMember(candidate?.member)
    winner.tvWinnerName.text = candidate?.member?.name
  }

  private fun updateVoteButton(viewBinding: VoteUserItemBinding, candidate: VoteMemberJson?) {
    if (candidate == null) {
      viewBinding.root.visibility = View.GONE
      return
    }
    viewBinding.root.visibility = View.VISIBLE
    viewBinding.tvBtnVote.visibility = View.VISIBLE
    viewBinding.avatarView.showMember(candidate.member)
    viewBinding.tvName.text = candidate.member?.name

    // For a normal vote the user has already voted in, the button of the chosen candidate is
    // disabled and relabelled, while the other button turns INVISIBLE so the layout keeps its
    // space. Type-two votes always keep both buttons enabled.
    if (mVoteInfo?.isTypeTwo != true && mVoteDetail?.hasVoted() == true) {
      val hasVoted = candidate.member?.let {
        mVoteDetail!!.hasVoted(it.id)
      } ?: false
      if (hasVoted) {
        viewBinding.tvBtnVote.isEnabled = false
        viewBinding.tvBtnVote.text = "已支持"
      } else {
        viewBinding.tvBtnVote.visibility = View.INVISIBLE
      }
      return
    }
    viewBinding.tvBtnVote.isEnabled = true
    viewBinding.tvBtnVote.text = (
      if (mVoteInfo?.isTypeTwo == true) "送礼物" else "支持Ta"
    )
  }

  private fun updateWinnerState(winner: VoteWinnerItemBinding, isRed: Boolean) {
    if (isRed) {
      winner.avatarView.setRedRing()
      winner.winnerBadge.visibility = View.VISIBLE
      winner.emptyBadge.visibility = View.GONE
    } else {
      winner.avatarView.setBlueRing()
      winner.winnerBadge.visibility = View.GONE
      winner.emptyBadge.visibility = View.VISIBLE
    }
  }

  private fun setupVoteButton(viewBinding: VoteUserItemBinding, isRed: Boolean) {
    // 设置头像样式
    if (isRed) {
      viewBinding.avatarView.setRedOrBlue(true)
    } else {
      viewBinding.avatarView.setRedOrBlue(false)
    }

    viewBinding.tvBtnVote.setBackgroundResource(
      if (isRed) R.drawable.bg_sel_vl_vote_btn_red else R.drawable.bg_sel_vl_vote_btn_blue
    )
    viewBinding.tvBtnVote.setOnClickListener(object : DebouncedClickListener() {
      override fun onDebouncedClick(v: View) {
        // Looked up at click time, so the tap always targets the current vote's candidate for this
        // slot: red is index 0, blue is index 1.
        doVote(mVoteInfo?.getCandidateAt(if (!isRed) 1 else 0))
      }
    }.apply { eventTag = "vl-voteRepeat" })
  }

  private fun doVote(json: VoteMemberJson?) {
    if (roomDetail == null || mVoteInfo == null) return
    if (json?.member == null) return

    if (mVoteInfo!!.isTypeTwo) {
      // 流水投票，点击相当于直接为对方送礼物
      (context as? VoiceLiveRoomAty)?.openUserCard(listOf(json.member!!))
      return
    }

    val targetMid = json.member!!.id
    // A repeat vote for a candidate this user has already supported sends no request.
    if (mVoteDetail!!.hasVoted(targetMid)) return

    val vote = mVoteInfo!!
    logger.d("vl-voteRepeat", "beforeDoVote ${vote.voteId} ${targetMid}")
    VoiceLiveMgr.apiService.voteForUser(roomDetail!!.roomId, vote.voteId, json.member!!.id)
      .subscribeFlowNext {
        var log =
          "doVote ${VoiceLiveMgr.getMid()} ${vote.voteId} ${mVoteInfo?.voteId} ${mVoteDetail?.hasVoted(targetMid)}"
        // The response can arrive after the room's vote has changed. The voter is recorded and the
        // view redrawn only when the vote id still matches. The identity check tells addVoter
        // whether the vote object itself is unchanged.
        if (mVoteInfo != null && vote.voteId == mVoteInfo!!.voteId) {
          mVoteDetail!!.addVoter(json.member!!, vote === mVoteInfo)
          log = "$log ${mVoteDetail?.hasVoted(targetMid)}"
          refreshView()
        }
        logger.d("vl-voteRepeat", log)
      }
  }

  private fun showBreakConfirm() {
    if (roomDetail == null || mVoteInfo == null) {
      return
    }
    CommonDialog.CommonDialogBuilder(context)
      .setMessage("终止投票后，当前票数将全部失效")
      .setPositiveButton("确定") {
        breakVote()
      }
      .setNegativeButton("取消")
      .show()
  }

  private fun breakVote() {
    val room = roomDetail ?: return
    val vote = mVoteInfo ?: return
    val voteId = vote.voteId
    // The success toast always shows. The vote is cleared and the panel dismissed only if the
    // ended vote is still the current one.
    VoiceLiveMgr.apiService.submitVote(room.roomId, voteId).subscribeFlowNext {
      ToastUtils.show("投票已终止")

      if (mVoteInfo == null) {
        return@subscribeFlowNext
      }

      // 清出当前面板
      if (voteId == mVoteInfo!!.voteId) {
        roomDetail?.voteDetail = null
        dismiss()
      }
    }
  }
}
