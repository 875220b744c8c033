/*
 * Shows the signed-in member's voice card: a background image from config or a bundled drawable,
 * avatar, name, tags and review status, and a button that plays the card's audio with a per-second
 * countdown. VoicePlayer callbacks drive the private playback helpers, which keep isPlaying,
 * isPaused, the play and pause icons, the animation and the countdown timer in step. Menu actions
 * either open the recording screen and finish this one, or confirm deletion and store the updated
 * member in TokenStore. Playback is stopped in onPause, and the timer is cancelled in onDestroy.
 */
package com.live.voicebar.voicecard.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.VoiceCardInfo
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.configuration.ConfigManager
import com.live.voicebar.ktx.toastError
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.ui.member.model.AccountRepository
import com.live.voicebar.widget.glide.loadImageSource
import com.mitalin.ktx.onClick
import kotlinx.coroutines.launch
import unnamed.ContextHelper
import unnamed.DialogCallback
import unnamed.ImageConfig
import unnamed.IntentHelper
import unnamed.PausableCountDownTimer
import kotlinx.coroutines.Job
import unnamed.PageInfo
import unnamed.StatReporter
import unnamed.StatTracker
import unnamed.ViewHelper
import unnamed.AudioItem
import unnamed.VoicePlayer
import unnamed.VoiceCardBinding

@PageInfo(
    name = "声音卡片成功页",
    alternate = ["voice_card_success_page"]
)
class VoiceCardActivity : BaseBiTeaActivity(), VoicePlayer.Listener {
    private val binding: VoiceCardBinding by lazy { VoiceCardBinding.inflate(layoutInflater) }
    private val repository: AccountRepository by lazy { AccountRepository() }

    //声音播放
    private val voicePlayer = VoicePlayer()
    private var pendingTask: Job? = null
    /**
     * Created on the first play with the card duration read at that moment, then reused. Each
     * later fresh play cancels it and starts it again.
     */
    private var countdownTimer: VoiceCardCountdown? = null
    /**
     * Together with isPaused this gives three states: both false means idle. Every helper sets the
     * two flags as a pair, so they are never both true.
     */
    private var isPlaying: Boolean = false
    private var isPaused: Boolean = false

    private val statPage by lazy { StatTracker.getStatPage(this@VoiceCardActivity) }

    /**
     * Read once when the activity is constructed, so config changes after that are not picked up.
     */
    private val bgImageUrl =
        ConfigManager.voiceCardConfig?.cardBgImg?.url

    /**
     * Captured once at construction, unlike cardInfo below, which re-reads TokenStore on every
     * access so the URL and duration follow the latest stored member.
     */
    private val member: Member? = TokenStore.getMember()

    private val cardInfo: VoiceCardInfo?
        get() = TokenStore.getMember()?.voiceCard

    //声音播放
    override fun onAudioPendingPlay() {}
    /**
     * The UI switches to paused only when the player reports it; pauseVoice itself touches no
     * views.
     */
    override fun onPlayPaused() {
        pausePlayback()
    }

    override fun onPlayResumed() {
       startPlayback()
    }

    /**
     * Finishing and failing both return to idle, which restores the full duration label and
     * rewinds the animation.
     */
    override fun onPlayFinished(voice: AudioItem?) {
        resetPlayback()
    }

    override fun onPlayError(
        voice: AudioItem?,
        e: Exception
    ) {
        resetPlayback()
    }
    override fun onBufferingStart() {}
    override fun onBufferingEnd() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A null or empty URL uses the bundled drawable; otherwise the same drawable is the
        // placeholder while the remote image loads.
        if (bgImageUrl.isNullOrEmpty()) {
            binding.bgImage.setImageResource(R.drawable.bg_voice_card)
        } else {
            binding.bgImage.loadImageSource(
                bgImageUrl.toUri(),
                imageConfig = ImageConfig(placeholder = R.drawable.bg_voice_card)
            )
        }
        StatReporter.report(
            type = "expose",
            stype = "voicecard",
            source = "detail",
            data = mutableMapOf<String, String>().apply {
                put("pagedetail", "success_page")
            },
            curPage = statPage.curPage,
            fromPage = statPage.fromPage
        )
        // Pads the root by the status bar height so content starts below it.
        setupStatusBar {
            val layout = binding.root
            ViewHelper.setPaddingTop(layout, statusBarHeight)
        }
        binding.avatar.setAvatarUri(member)
        binding.tvName.text = member?.name
        binding.tagContainer.setTagData(member?.tagList)
        // 处理审核状态显示
        val isAuditStatus = member?.voiceCardStatus == -1 || member?.voiceCardStatus == -2
        binding.auditContainer.visibility = if (isAuditStatus) View.VISIBLE else View.GONE
        binding.tvAuditStatus.text = when (member?.voiceCardStatus) {
            -1 -> "审核中"
            -2 -> "审核未通过"
            else -> ""
        }

        //返回
        binding.ivBack.onClick {
            finish()
        }

        binding.ivMore.onClick {
            if (binding.menuContainer.visibility != View.VISIBLE) {
                binding.menuContainer.visibility = View.VISIBLE
            }
        }

        binding.menuContainer.onClick {
            binding.menuContainer.visibility = View.GONE
        }

        binding.menuRecordAgain.onClick {
            val intent = Intent(this@VoiceCardActivity, RecordVoiceCardActivity::class.java)
            // Adds the new-task flag when no activity can be found from this context.
            if (ContextHelper.findActivity(this@VoiceCardActivity) == null) {
                IntentHelper.addNewTaskFlag(intent)
            }
            StatTracker.putTrackerExtras(intent, this@VoiceCardActivity, RecordVoiceCardActivity::class.java)
            startActivity(intent, null)
            // Finishing after the launch means this page is not left on the back stack behind the
            // recording screen.
            finish()
        }

        binding.menuDeleteCard.onClick {
            deleteCard()
        }

        binding.recordAgain.onClick {
            val intent = Intent(this@VoiceCardActivity, RecordVoiceCardActivity::class.java)
            if (ContextHelper.findActivity(this@VoiceCardActivity) == null) {
                IntentHelper.addNewTaskFlag(intent)
            }
            StatTracker.putTrackerExtras(intent, this@VoiceCardActivity, RecordVoiceCardActivity::class.java)
            startActivity(intent, null)
            finish()
        }

        // Re-recording is offered directly only when the card was rejected (-2).
        binding.recordAgain.visibility =
            if (member?.voiceCardStatus == -2) {
                View.VISIBLE
            } else {
                View.GONE
            }

        binding.voiceAnim.frame = 0
        // dur is in milliseconds and uses integer division, so 15800 shows "15s". A null card or
        // duration shows "0s".
        binding.tvDuration.text = "${cardInfo?.dur?.div(1000) ?: 0}s"
        // The flags pick the action: pause while playing, resume while paused, otherwise load and
        // play from the start.
        binding.playVoiceContainer.onClick {
            if (isPlaying) {
                pauseVoice()
            } else if (isPaused) {
                resumeVoice()
            } else {
                startVoiceLoad()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer and drops references so no callback reaches views after destruction.
        countdownTimer?.cancel()
        pendingTask = null
        countdownTimer = null
    }

    override fun onPause() {
        super.onPause()
        voicePlayer.stop()
    }

    private fun deleteCard() {
        val dialog = FrodoDialog(this@VoiceCardActivity)
        dialog.setDialogListener(
            message = "确定删除声音卡片？不管你说什么，我们都在倾听哦",
            negative = "取消",
            positive = "确定",
            dialogListener = object : DialogCallback {
                override fun onPositive(dialogInterface: DialogInterface) {
                    dialog.dismiss()
                    lifecycleScope.launch {
                        try {
                            // Sends -1 and an empty string. A null result leaves the page open
                            // with no message. Only APIException is shown as a toast; any other
                            // exception is caught silently.
                            repository.updateVoiceCard(-1L, "")?.let {
                                //确认删除
                                TokenStore.updateMember(it)
                                finish()
                            }
                        } catch (e: Exception) {
                            if (e is APIException) {
                                toastError(e)
                            }
                        }
                    }
                }

                override fun onNegative(dialogInterface: DialogInterface) {
                    dialog.dismiss()
                }

                override fun onCancel(dialogInterface: DialogInterface) {
                    dialog.dismiss()
                }
            }
        )
        dialog.show()
    }

    private inner class VoiceCardCountdown(
        millisInFuture: Long,
        countDownInterval: Long
    ) : PausableCountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // The 15 ms is added before the integer division, so a tick that arrives slightly
            // early still shows the whole second. For example, 4990 ms gives 5005 / 1000 = 5.
            val time = (millisUntilFinished + 15) / 1000
            binding.tvDuration.text = "${time}s"
        }
        override fun onFinish() {}
    }


    private fun pauseVoice() {
        voicePlayer.pause()
    }

    private fun startVoiceLoad() {
        val voice = AudioItem(
            cardInfo?.url,
            System.currentTimeMillis()
        )
        // The countdown starts right away rather than on a player callback, because
        // onAudioPendingPlay is empty.
        voicePlayer.play(voice, this)
        startCountdown()
    }

    private fun resumeVoice() {
        voicePlayer.resume()
    }

    private fun startCountdown() {
        isPlaying = true
        isPaused = false
        binding.icPlayVoice.visibility = View.GONE
        binding.icPauseVoice.visibility = View.VISIBLE
        binding.voiceAnim.playAnimation()
        // A missing card or duration gives 0, and the label shows "0s".
        val duration = cardInfo?.dur ?: 0L
        binding.tvDuration.text = "${duration / 1000}s"
        // The timer is built only when absent, so its length stays the duration read on the first
        // play. Calling cancel before start restarts it from that length.
        if (countdownTimer == null) {
            countdownTimer =
                VoiceCardCountdown(millisInFuture = duration, countDownInterval = 1000L)
        }
        countdownTimer?.cancel()
        countdownTimer?.start()
    }

    private fun startPlayback() {
        isPlaying = true
        isPaused = false
        binding.icPlayVoice.visibility = View.GONE
        binding.icPauseVoice.visibility = View.VISIBLE
        binding.voiceAnim.playAnimation()
        // The timer call is null-safe, so nothing happens here if no fresh play has created the
        // timer yet.
        countdownTimer?.resume()
    }

    private fun pausePlayback() {
        isPlaying = false
        isPaused = true
        binding.icPlayVoice.visibility = View.VISIBLE
        binding.icPauseVoice.visibility = View.GONE
        countdownTimer?.pause()
        binding.voiceAnim.pauseAnimation()
    }

    private fun resetPlayback() {
        isPlaying = false
        isPaused = false
        binding.icPlayVoice.visibility = View.VISIBLE
        binding.icPauseVoice.visibility = View.GONE
        // Cancelling the timer means the next play goes through startCountdown, which restarts it
        // from the full length rather than from the remaining time.
        countdownTimer?.cancel()
        binding.voiceAnim.pauseAnimation()
        binding.tvDuration.text = "${cardInfo?.dur?.div(1000) ?: 0}s"
        binding.voiceAnim.frame = 0
    }
}
