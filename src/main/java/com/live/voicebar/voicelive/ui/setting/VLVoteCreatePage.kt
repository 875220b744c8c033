/*
 * Runs a screen for starting a two-sided vote in a voice live room, with a red and a blue
 * candidate slot, a vote mode and a duration. The companion start builds the launching intent
 * carrying the room id, which roomId later reads back. The state fields redUser, blueUser, mode
 * and durationSeconds change only through setUser, setMode and setDuration, and each of these
 * re-renders its views and calls refreshCreateButton. createVote then sends that state through
 * voiceLiveApi.sendGroupInvite and closes the page on success.
 */
package com.live.voicebar.voicelive.ui.setting

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MemberJson
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.ui.dialog.VoiceLiveUserListDialog
import unnamed.ActivityStack
import unnamed.AppContextProvider
import unnamed.BaseVoiceLivePage
import androidx.core.content.ContextCompat
import unnamed.ContextUtils
import unnamed.IntentFallback
import unnamed.IntentKeys
import unnamed.StatTracker
import unnamed.ToastUtils
import unnamed.VlVoteCreateBinding
import unnamed.VoteSlotBinding

class VLVoteCreatePage : BaseVoiceLivePage() {

    companion object {
        /**
         * Uses the top activity, or the application context when there is none; if both are null
         * nothing is launched. A null roomId is sent as 0.
         */
        fun start(roomId: Long?) {
            val context: Context? = ActivityStack.top() ?: AppContextProvider.get()
            val roomIdReal = roomId ?: 0L
            if (context != null) {
                val intent = Intent(context, VLVoteCreatePage::class.java)
                intent.putExtra(IntentKeys.roomIdKey(), roomIdReal)
                // When the context does not resolve to an activity, the intent goes through
                // IntentFallback.prepare before startActivity.
                val activity = ContextUtils.findActivity(context)
                if (activity == null) {
                    IntentFallback.prepare(intent)
                }
                StatTracker.putTrackerExtras(intent, context, VLVoteCreatePage::class.java)
                context.startActivity(intent, null)
            }
        }
    }

    private lateinit var binding: VlVoteCreateBinding

    /**
     * A null value means the slot is empty; both slots must be filled before the create button
     * enables.
     */
    private var redUser : MemberJson? = null
    private var blueUser : MemberJson? = null
    /**
     * Holds 1 for the redMode card or 2 for the blueMode card, matching the values passed to
     * setMode.
     */
    private var mode : Int = 1
    /**
     * Starts at 15, which setDuration renders as "15秒".
     */
    private var durationSeconds : Int = 15
    private var userListDialog: VoiceLiveUserListDialog? = null

    /**
     * Yields 0 when the extra is missing or is not a Long. It is declared above the roomId
     * delegate so that it is already initialized when that delegate is created.
     */
    private val roomIdLazy = lazy {
        intent?.extras?.get(IntentKeys.roomIdKey()) as? Long ?: 0L
    }

    @SuppressLint("InflateParams")
    override fun createContentView(): View {
        // binding is assigned here, and initViews reads it, so this has to run first.
        val view = layoutInflater.inflate(
            R.layout.page_vl_vote_create,
            null
        ).also {
            binding = VlVoteCreateBinding.bind(it)
        }
        return view
    }

    override fun initViews() {
        super.initViews()
        binding.run {

            redSlot.let {
                styleSlot(it, true)
                // Tapping the empty-slot container forwards to selectButton, so both paths open
                // the same picker for this side.
                it.container.setOnClickListener {
                    binding.redSlot.selectButton.callOnClick()
                }
                it.selectButton.setOnClickListener {
                    openMemberPicker(true)
                }
            }

            blueSlot.let {
                styleSlot(it, false)
                it.container.setOnClickListener {
                    binding.blueSlot.selectButton.callOnClick()
                }
                it.selectButton.setOnClickListener {
                    openMemberPicker(false)
                }
            }

            // The redMode card selects mode 1 (one vote per person) and the blueMode card selects
            // mode 2 (votes counted by gift value).
            redMode.let {
                it.titleText.text = "人气投票"
                it.titleText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_vl_vote_mode_normal, 0, 0, 0)
                it.descText.text = "每人一票，票数最高者胜出"
                it.root.setOnClickListener {
                    setMode(1)
                }
            }
            blueMode.let {
                it.titleText.text = "礼物投票"
                it.titleText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_vl_vote_mode_gift, 0, 0, 0)
                it.descText.text = "收礼总价值最高者胜出，不限票数。1币=1票，免费礼物不会计入票数中"
                it.root.setOnClickListener {
                    setMode(2)
                }
            }
            timeContainer.setOnClickListener {
                showTimePicker()
            }
            createButton.setOnClickListener {
                createVote()
            }

            // Renders the defaults: both slots empty, the mode 1 indicator shown and "15秒". The
            // button stays disabled because no users are chosen.
            setUser(true, redUser)
            setUser(false, blueUser)
            setMode(mode)
            setDuration(durationSeconds)
        }
    }

    override fun getStatRoomId(): Long {
        return roomId ?: return 0L
    }

    private fun bindUserSlot(
        binding : VoteSlotBinding,
        user : MemberJson?
    ) {
        // The placeholder container shows only while the slot is empty; the name and button label
        // switch between the placeholder and change texts.
        binding.container.visibility = if (user == null) View.VISIBLE else View.GONE
        binding.card.showMember(user)
        binding.nameText.text = if (user == null) "虚位以待" else user.name
        binding.selectButton.text = if (user == null) "选择成员" else "更换成员"
    }

    private fun createVote() {
        val userIds = getSelectedUserIds()
        // Returns when the id array is empty or when mode or duration is not positive. The button
        // only enables once both users are set, so a tap normally sends two ids.
        if (userIds?.isEmpty() == true || mode <= 0 || durationSeconds <= 0) {
            return
        }
        voiceLiveApi.sendGroupInvite(
            roomId = roomId ?: 0L,
            candidate = userIds,
            type = mode,
            dur = durationSeconds,
        ).subscribeFlowNext {
            // Reached only when the request emits; the page then closes.
            ToastUtils.show("发起投票成功")
            finish()
        }
    }

    private val roomId by roomIdLazy

    /**
     * Orders ids red first. For example, red id 7 with no blue gives [7], and with neither set it
     * returns null. The result is also passed to the picker as the already selected members.
     */
    private fun getSelectedUserIds(): LongArray? {
        val redUser = redUser
        val blueUser = blueUser
        return if (redUser != null && blueUser != null) {
            longArrayOf(redUser.id, blueUser.id)
        } else if (redUser != null) {
            longArrayOf(redUser.id)
        } else if (blueUser != null) {
            longArrayOf(blueUser.id)
        } else {
            null
        }
    }

    /**
     * For example, 75 gives min 1 and "1分15秒", 60 gives "1分0秒", and 15 gives just "15秒".
     */
    private fun setDuration(seconds: Int) {
        durationSeconds = seconds
        var min = seconds / 60
        binding.durationText.text = buildString {
            if (min > 0) {
                append(min)
                append("分")
            }
            append(seconds % 60)
            append("秒")
        }
        refreshCreateButton()
    }

    /**
     * A true value targets the red slot and false the blue one.
     */
    private fun setUser(redOrBlue: Boolean, user : MemberJson?) {
        if (redOrBlue) {
            redUser = user
            bindUserSlot(binding.redSlot, user)
        } else {
            blueUser = user
            bindUserSlot(binding.blueSlot, user)
        }
        refreshCreateButton()
    }

    private fun setMode(value: Int) {
        mode = value
        binding.run {
            // Both indicators are hidden first. Any value other than 1 shows the blueMode
            // indicator.
            redMode.indicator.visibility = View.INVISIBLE
            blueMode.indicator.visibility = View.INVISIBLE
            if (value == 1) {
                redMode.indicator.visibility = View.VISIBLE
            } else {
                blueMode.indicator.visibility = View.VISIBLE
            }
        }
        refreshCreateButton()
    }

    private fun styleSlot(binding: VoteSlotBinding, redOrBlue: Boolean) {
        binding.card.setRedOrBlue(redOrBlue)
        // Each slot's select button is marked selected and gets the red or blue background
        // drawable for its side.
        binding.selectButton.isSelected = true
        binding.selectButton.setBackgroundResource(if (redOrBlue) {
            R.drawable.bg_sel_vl_vote_btn_red
        } else {
            R.drawable.bg_sel_vl_vote_btn_blue
        })
    }

    private fun showTimePicker() {
        showToastMessage("时间选择器--->")
    }

    private fun openMemberPicker(redOrBlue: Boolean) {
        // Without room data no picker opens.
        val roomData = getRoomData() ?: return
        val dialog = VoiceLiveUserListDialog(
            context = this,
            style = 1,
            selectedMid = getSelectedUserIds(),
            selectListener = { user ->
                setUser(redOrBlue, user)
            },
        )
        userListDialog = dialog
        dialog.setDimColor(ContextCompat.getColor(hostContext, R.color.black_50))
        // The dismissal callback drops the stored dialog reference.
        dialog.show(roomData) {
            userListDialog = null
        }
    }

    private fun refreshCreateButton() {
        // Mirrors the createVote guards but also requires both candidates.
        val enabled =
            redUser != null && blueUser != null
                    && mode > 0
                    && durationSeconds > 0
        binding.createButton.isEnabled = enabled
    }
}
