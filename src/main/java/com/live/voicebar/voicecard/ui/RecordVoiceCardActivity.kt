/*
 * Records a voice clip for a voice card, plays it back, and uploads it. The start button asks for
 * microphone and storage permission and then runs startRecord. The stop button, the 60 s record
 * timer or onPause ends the take through stopRecord. stopRecord throws away any take under 6 s and
 * otherwise shows the result panel with play, re-record and finish. Playback UI state changes only
 * when VoicePlayer callbacks arrive, and the flags recording, playing, paused and hasRecording,
 * together with durationMs and audioFile/audioItem, decide what each button does. A two-page
 * ViewPager shows tips that cycle through the configured list.
 */
package com.live.voicebar.voicecard.ui

import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.norlavio.mojito.R
import com.live.voicebar.analytics.StatPage
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.configuration.ConfigManager
import com.live.voicebar.configuration.dataentry.VoiceCardTipInfo
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.toast
import com.live.voicebar.ktx.toastError
import com.live.voicebar.storage.Storage
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.ui.member.model.AccountRepository
import com.live.voicebar.voicecard.voice.uploader.SoundUploader
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.glide.loadImageSource
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.onClick
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityRecordVoiceCardBinding
import unnamed.AudioFileNames
import unnamed.AudioItem
import unnamed.ImageConfig
import unnamed.MainHandler
import unnamed.PausableCountDownTimer
import unnamed.PermissionReasonHandler
import com.permissionx.guolindev.PermissionX
import unnamed.PermissionSettingsHandler
import unnamed.RecordConfig
import unnamed.PageInfo
import unnamed.VoicePlayer
import unnamed.VoiceRecorder
import unnamed.prepareForRecording
import unnamed.showToast
import unnamed.StatTracker
import unnamed.StatReporter

@PageInfo(name = "声音卡片录制页", alternate = ["voice_card_record_page"])
class RecordVoiceCardActivity : BaseBiTeaActivity(), VoicePlayer.Listener {
    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    internal val binding: ActivityRecordVoiceCardBinding by lazy { ActivityRecordVoiceCardBinding.inflate(layoutInflater) }
    /**
     * Inflated with no parent; the pager adapter adds and removes it.
     */
    internal val mCenterView1: View by lazy { layoutInflater.inflate(R.layout.layout_voice_card_first_page, null) }
    /**
     * Assigning mChangeTipView here runs its setter, which attaches the tip-cycling click handler.
     * If tipInfos is null or empty, the tip views keep their layout text.
     */
    internal val mCenterView2: View by lazy {
        layoutInflater.inflate(R.layout.layout_voice_card_second_page, null).apply {
            mChangeTipView = this.findViewById(R.id.changTip)
            tipContentView = this.findViewById(R.id.tipContent)
            tipTitleView = this.findViewById(R.id.tipTitle)
            val tipList = tipInfos
            if (tipList?.isNotEmpty() == true) {
                tipTitleView?.text = tipList[0].title?.plus("：")
                tipContentView?.text = tipList[0].content
            }
        }
    }

    /**
     * List order is pager order: position 0 and 1 index straight into this list in instantiateItem
     * and destroyItem.
     */
    internal val mViews: List<View> by lazy {
        listOf(mCenterView1, mCenterView2)
    }

    internal val repository: AccountRepository by lazy(RecordVoiceCardActivityRepositoryClosure2)

    internal val statPage: StatPage by lazy { StatTracker.getStatPage(this) }

    /**
     * Built once in startRecord and reused for every take; nulled in onDestroy.
     */
    private var recordTimer: RecordCountdownTimer? = null
    /**
     * Replaced on every startPlayback; nulled in onDestroy.
     */
    private var playbackTimer: PlaybackCountdownTimer? = null
    private var recorder: VoiceRecorder? = null
    /**
     * With paused, gives three states: idle (both false), playing, or paused. The play container's
     * click handler picks its action from them.
     */
    internal var playing = false
    internal var paused = false
    internal val player = VoicePlayer()
    /**
     * Gets a fresh file on each startRecord and is cleared when a take is too short.
     */
    internal var audioFile: File? = null
    private val logTag = "record video card"
    /**
     * Reset to null in startRecord so each new take gets a new item; playVoice fills it.
     */
    internal var audioItem: AudioItem? = null
    /**
     * Blocks a second startRecord while a take runs, and makes stopRecord do nothing when idle, so
     * onPause can call stopRecord every time.
     */
    internal var recording = false
    /**
     * Length of the last take in milliseconds, measured by the wall clock from recordStartTime. It
     * is refreshed on each record tick and set for good in stopRecord.
     */
    internal var durationMs = 0L
    internal var recordStartTime = 0L

    /**
     * True while the result panel is showing; onBackPressed uses it to decide whether to ask
     * before leaving.
     */
    private var hasRecording = false

    /**
     * When false, a take under 6 s is still discarded, but without the error toast.
     */
    internal var shortToastEnabled = true

    /**
     * Read once when the activity is built, and read again from the config each time the tip cycle
     * wraps.
     */
    internal var tipInfos: List<VoiceCardTipInfo>? = ConfigManager.voiceCardConfig?.tips
    /**
     * If this is null or empty, onCreate uses the bundled background drawable.
     */
    private val backgroundUrl = ConfigManager.voiceCardConfig?.cardBgImg?.url

    /**
     * Starts at 0 to match the first tip set in mCenterView2.
     */
    internal var tipIndex = 0
    internal var tipContentView: TextView? = null
    internal var tipTitleView: TextView? = null

    // Clicking the view shows the next tip; after the last one the list is reloaded from the config.
    internal var mChangeTipView: View? = null
        set(value) {
            field = value
            // Example with three tips: index 2 becomes 3, which equals the size, so it wraps to 0,
            // the list is reloaded, and the first tip is shown.
            value?.onClick {
                StatReporter.report(
                    "change",
                    "voicecard",
                    "word", statPage.curPage, statPage.fromPage,
                    mutableMapOf()
                )
                // With a null or empty list, a click only sends the stat report.
                if (!tipInfos.isNullOrEmpty()) {
                    tipIndex++
                    if (tipIndex == tipInfos!!.size) {
                        tipIndex = 0
                        tipInfos = ConfigManager.voiceCardConfig?.tips
                    }
                    tipInfos!![tipIndex].also {
                        tipContentView?.text = it.content
                        tipTitleView?.text = it.title?.plus("：")
                    }
                }
            }
        }

    private fun showRecordError(e: Throwable) {
        // A SecurityException gets a fixed permission message; any other error shows its own
        // message.
        if (e is SecurityException) {
            showToast("无法录音，请检查权限")
        } else {
            showToast(e.message)
        }
    }

    /**
     * Runs when playback finishes. It returns to idle, cancels the countdown, rewinds the
     * animation and shows the full length, e.g. durationMs 8400 gives "8s".
     */
    private fun resetPlayback() {
        playing = false
        paused = false
        binding.icPlayVoice.isVisible = true
        binding.icPauseVoice.isVisible = false
        playbackTimer?.cancel()
        binding.playVoiceAnim.pauseAnimation()
        binding.playVoiceTime.text = "${(durationMs / 1000)}s"
        binding.playVoiceAnim.setFrame(0)
    }

    /**
     * Runs from onPlayPaused. The timer is paused rather than cancelled, so resumePlayback
     * continues from the remaining time.
     */
    private fun pausePlayback() {
        playing = false
        paused = true
        binding.icPlayVoice.isVisible = true
        binding.icPauseVoice.isGone = true
        playbackTimer?.pause()
        binding.playVoiceAnim.pauseAnimation()
    }

    private fun resumePlayback() {
        playing = true
        paused = false
        binding.icPlayVoice.isGone = true
        binding.icPauseVoice.isVisible = true
        binding.playVoiceAnim.playAnimation()
        playbackTimer?.resume()
    }

    /**
     * Sets the playing state and shows the pause icon. The label starts at whole seconds, e.g.
     * 7200 ms shows "7s".
     */
    internal fun startPlayback() {
        playing = true
        paused = false
        binding.icPlayVoice.isGone = true
        binding.icPauseVoice.isVisible = true
        binding.playVoiceAnim.playAnimation()
        binding.playVoiceTime.text = "${(durationMs / 1000)}s"
        // The old timer is cancelled and a new one is built with the current duration, so each
        // playback counts down from the full length of the current take.
        playbackTimer?.cancel()
        playbackTimer = PlaybackCountdownTimer(durationMs, 1000)
        playbackTimer?.start()
    }

    /**
     * Calls player.pause() only. The playing/paused flags change when the player reports back
     * through onPlayPaused.
     */
    internal fun stopPlayer() {
        player.pause()
    }

    /**
     * Called from showResultPanel when the panel is hidden during playback.
     */
    private fun releasePlayer() {
        player.stop()
    }

    /**
     * The path sits in an AtomicReference so the IO block can read or replace it. The AudioItem is
     * then built from path.get(). With no file, the path starts as an empty string.
     */
    internal fun playVoice() {
        val path = AtomicReference<String?>(audioFile?.absolutePath.orEmpty())
        SDProgressHUD.show(this)
        lifecycleScope.launch {
            // Once an AudioItem exists it is reused for playback; it is built once per take,
            // stamped with the current time.
            if (audioItem != null) {
                withContext(Dispatchers.Main, RecordVoiceCardActivityPlayVoiceClosure1x3(this@RecordVoiceCardActivity))
            } else {
                withContext(Dispatchers.IO, RecordVoiceCardActivityPlayVoiceClosure1x1(this@RecordVoiceCardActivity, path))
                val item = AudioItem(path.get(), System.currentTimeMillis())
                this@RecordVoiceCardActivity.audioItem = item
                withContext(Dispatchers.Main, RecordVoiceCardActivityPlayVoiceClosure1x2(this@RecordVoiceCardActivity, item))
            }
        }
    }

    /**
     * Calls player.resume() only. The flags change when the player reports back through
     * onPlayResumed.
     */
    internal fun pausePlayer() {
        player.resume()
    }

    /**
     * true shows play, re-record and finish and hides the tip changer; false does the reverse.
     * Hiding the panel while playing stops the player.
     */
    internal fun showResultPanel(state: Boolean) {
        hasRecording = state
        if (!state && playing) {
            releasePlayer()
        }
        binding.apply {
            playVoiceContainer.isVisible = state
            recordAgain.isVisible = state
            finish.isVisible = state
            if (state) {
                playVoiceAnim.setFrame(0)
                playVoiceTime.text = "${durationMs / 1000}s"
            }
        }
        mChangeTipView?.isVisible = !state
    }

    /**
     * The stop button and timer label are hidden whether state is true or false. The hint text is
     * reset each time because startRecord overwrites it.
     */
    internal fun showIdleState(state: Boolean) {
        binding.apply {
            icStartRecord.isVisible = state
            icStopRecord.isGone = true
            recordTime.isGone = true
            tvSayTip.isVisible = state
            tvSayTip.text = "点击后靠近麦克风说话，最短6s哦～"
            recordTime.isGone = true
        }
    }

    /**
     * startRecord runs only if both permissions are granted; any denial shows a toast and nothing
     * else happens.
     */
    internal fun requestRecordPermission() {
        PermissionX.init(this)
            .permissions(
                "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            ).explainReasonBeforeRequest()
            .onExplainRequestReason(PermissionReasonHandler)
            .onForwardToSettings(PermissionSettingsHandler)
            .request { isAllGranted, _, deniedList ->
                if (isAllGranted) {
                    startRecord()
                } else {
                    toast("权限被拒绝")
                }
            }
    }

    /**
     * The earlier take's panel is cleared first, which stops any playback, and then the start
     * button is swapped for the stop button. The recorder and the 60000 ms / 1000 ms timer are
     * built only once. Cancelling before start makes the timer count from the full length again on
     * each take.
     */
    internal fun startRecord() {
        if (recording) {
            return
        }
        recording = true
        prepareForRecording(this)
        showIdleState(true)
        showResultPanel(false)
        binding.apply {
            icStartRecord.isGone = true
            icStopRecord.isVisible = true
            recordingAnim.isVisible = true
            recordingAnim.playAnimation()
            tvSayTip.text = "录音中"
        }
        if (recorder == null) {
            recorder =
                VoiceRecorder(RecordConfig(16000, 1, 2)).apply {
                    setOnErrorListener {
                        showRecordError(it)
                    }
                    setProgressListener(PlaybackProgressListener())
                }
        }
        if (recordTimer == null) {
            recordTimer = RecordCountdownTimer(60000, 1000)
        }
        recordTimer?.cancel()
        recordTimer?.start()
        // Each take writes to a new file in the record directory.
        audioFile =
            File(Storage.recordDir, AudioFileNames.create())
        audioItem = null
        // Ends any earlier recorder session before the new one starts.
        recorder?.stop(0)
        recorder?.start(audioFile!!.absolutePath, 1f) { 0L }
        // Taken after the recorder starts; stopRecord and the timer ticks measure elapsed time
        // from this point.
        recordStartTime = System.currentTimeMillis()
        audioFile?.also {
            logger.info(logTag, "start: audioPart: ${it.absolutePath}")
        } ?: kotlin.run {
            logger.error(logTag, "start: audioPart is null")
        }
    }

    /**
     * Duration comes from the wall clock, not from the recorder. Example: stopping 4500 ms after
     * the start is under 6000, so the take is dropped, audioFile becomes null and the idle UI
     * returns. Stopping at 7200 shows the result panel with "7s".
     */
    internal fun stopRecord() {
        logger.info(logTag, "stopRecord: ")
        if (recording) {
            recordTimer?.cancel()
            recorder?.stop(0)
            durationMs = System.currentTimeMillis() - recordStartTime
            StatReporter.report(
                "click",
                "voicecard", "mic", statPage.curPage, statPage.fromPage,
                mutableMapOf("dur" to durationMs)
            )
            recordStartTime = 0
            recording = false
            binding.recordingAnim.pauseAnimation()
            binding.recordingAnim.isGone = true
            if (durationMs < 6000) {
                if (shortToastEnabled) {
                    toastError("录制时间最短6s哦")
                }
                showResultPanel(false)
                showIdleState(true)
                audioFile = null
            } else {
                showResultPanel(true)
                showIdleState(false)
            }
        }
    }

    /**
     * If playback has already built an audioItem, its path is uploaded with the "aac" and "chat"
     * arguments. On success a coroutine receives the url; on failure a toast is shown. With no
     * item, a coroutine passes the current file path to an IO block.
     */
    internal fun uploadAndFinish() {
        SDProgressHUD.show(this)

        audioItem?.also { item ->
            SoundUploader(
                item.path.orEmpty(),
                "aac",
                "chat",
                object : SoundUploader.UploadCallback {
                    override fun onResult(success: Boolean, url: String?, message: String?) {
                        ProgressHUB.dismiss(this@RecordVoiceCardActivity)
                        if (success) {
                            lifecycleScope.launch(
                                block = RecordVoiceCardActivityUploadAndFinishOnUploadFinishClosure1x1(
                                    this@RecordVoiceCardActivity,
                                    url
                                )
                            )
                        } else {
                            toastError("上传语音失败")
                        }
                    }
                }
            ).upload()
        } ?: lifecycleScope.launch {
            val recPath = AtomicReference<String?>(audioFile?.absolutePath.orEmpty())
            withContext(
                Dispatchers.IO,
                RecordVoiceCardActivityUploadAndFinishClosure2x1(this@RecordVoiceCardActivity, recPath)
            )
        }
    }

    /**
     * Sends the exposure stat, loads the background, wires the buttons and the pager, and then
     * shows the idle state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        StatReporter.report(
            "expose",
            "voicecard",
            "detail",
            statPage.curPage,
            statPage.fromPage,
            mutableMapOf("pagedetail" to "start_page")
        )
        if (!backgroundUrl.isNullOrEmpty()) {
            binding.bgImage.apply {
                loadImageSource(
                    Uri.parse(backgroundUrl),
                    imageConfig = ImageConfig(placeholder = R.drawable.bg_voice_card)
                )
            }
        } else {
            binding.bgImage.setImageResource(R.drawable.bg_voice_card)
        }
        binding.apply {
            setupStatusBar(call = RecordVoiceCardActivityOnCreateClosure1x1(this))
            ivBack.onClick {
                onBackPressed()
            }
            icStartRecord.onClick {
                requestRecordPermission()
            }
            icStopRecord.onClick {
                stopRecord()
            }
            // Playing pauses, paused resumes, and idle starts playback.
            playVoiceContainer.onClick {
                if (playing) {
                    stopPlayer()
                } else if (paused) {
                    pausePlayer()
                } else {
                    playVoice()
                }
            }
            // Goes back to idle without recording; hasRecording becomes false, so back no longer
            // asks before leaving.
            recordAgain.onClick {
                showIdleState(true)
                showResultPanel(false)
            }
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageSelected(position: Int) {
                    index0.isSelected = position == 0
                    index1.isSelected = position == 1
                }
            })
            // Reuses the two views built earlier. getCount must stay equal to the size of mViews.
            viewPager.adapter = object : PagerAdapter() {
                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                    container.removeView(mViews[position])
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val view = mViews[position]
                    container.addView(view)
                    return view
                }

                override fun isViewFromObject(view: View, obj: Any): Boolean {
                    return view == obj
                }

                override fun getCount(): Int {
                    return 2
                }
            }
            // index0 is selected by hand here, because onPageSelected does not fire for the
            // starting page.
            viewPager.currentItem = 0
            index0.isSelected = true
            finish.onClick {
                uploadAndFinish()
            }
        }
        showIdleState(true)
        showResultPanel(false)
    }

    /**
     * Only drops references; playback and recording were already stopped in onPause.
     */
    override fun onDestroy() {
        super.onDestroy()
        recorder = null
        playbackTimer = null
        recordTimer = null
    }

    /**
     * Leaving the screen ends a running take, and that take is then kept or dropped by the same 6
     * s rule.
     */
    override fun onPause() {
        super.onPause()
        player.stop()
        stopRecord()
    }

    /**
     * Asks for confirmation when a take exists or is running; otherwise closes at once.
     */
    override fun onBackPressed() {
        if (hasRecording || recording) {
            FrodoDialog(this).apply {
                setDialogListener(
                    message = "确定退出声音卡片创建？退出后无法保存哦",
                    negative = "取消",
                    positive = "确定",
                    dialogListener = ExitDialogListener(this, this@RecordVoiceCardActivity)
                )
            }.show()
        } else {
            finish()
        }
    }

    override fun onAudioPendingPlay() {
        logger.info(logTag, "onAudioPendingPlay")
    }

    override fun onPlayPaused() {
        pausePlayback()
    }

    override fun onPlayResumed() {
        resumePlayback()
    }

    override fun onPlayFinished(item: AudioItem?) {
        logger.info(logTag, "onPlayFinished")
        resetPlayback()
    }

    /**
     * Errors are only logged, and the playback UI state is left unchanged.
     */
    override fun onPlayError(item: AudioItem?, e: Exception) {
        logger.info(logTag, "onPlayError e = $e")
    }

    override fun onBufferingStart() {
        logger.info(logTag, "onBufferingStart")
    }

    override fun onBufferingEnd() {
        logger.info(logTag, "onBufferingEnd")
    }

    /**
     * Caps a take at 60 s. onFinish waits 500 ms and then calls stopRecord.
     */
    inner class RecordCountdownTimer(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            MainHandler.postDelayed(500) {
                stopRecord()
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // The label counts up from the wall clock rather than using millisUntilFinished.
            // Example: elapsed 2990 gives (2990 + 15) / 1000 = 3, so "3s".
            durationMs = System.currentTimeMillis() - recordStartTime
            val remainTime = (durationMs + 15) / 1000
            binding.recordTime.apply {
                isVisible = true
                text = "${remainTime}s"
            }
        }
    }

    /**
     * Counts down the time left while playing. onFinish does nothing because resetPlayback handles
     * the end. Example: millisUntilFinished 4990 gives 5, so "5s".
     */
    inner class PlaybackCountdownTimer(
        millisInFuture: Long,
        countDownInterval: Long
    ) : PausableCountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            val remainTime = (millisUntilFinished + 15) / 1000
            binding.playVoiceTime.text = "${remainTime}s"
        }

        override fun onFinish() {
        }

    }

    companion object
}
