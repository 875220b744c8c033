/*
 * Shows the detail page for one airdrop-wall goods item, which arrives as a Parcelable under the
 * "__intent_data" extra and is kept in viewModel.goodsState as the shared current item. onCreate
 * seeds that state, then initView fetches full detail and member info behind a progress HUD.
 * updateTopBox then redraws the header, countdown, action button and task list from the goods. A
 * single CountDownTimer is owned through setCountDownTimer; it is cancelled in onPause and
 * onDestroy and rebuilt in onResume from the current goods. Button and task clicks pass through
 * status checks before calling checkTask, dialogs or the view model's closures.
 */
package com.live.voicebar.ui.airdropwall.detail

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.norlavio.mojito.R
import com.google.android.material.appbar.AppBarLayout
import com.live.voicebar.HandleDeepLinkActivity
import com.live.voicebar.api.entity.AirdropWallGoods
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.airdropwall.dialog.AirdropWallDialog
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.webview.BrowserActivity
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.glide.BiTeaRoundedCorners
import com.live.voicebar.widget.glide.loadImageSource
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.setOnSafeClickListener

import kotlinx.coroutines.launch

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.abs

import unnamed.ActivityAirdropWallDetailBinding
import unnamed.AirdropUtils
import unnamed.applyShadow
import unnamed.ContextUtils
import unnamed.HostActivity
import unnamed.ImageConfig
import unnamed.IntentFallback
import unnamed.MemberUtils
import unnamed.PageAnnotation
import unnamed.StatTracker
import unnamed.StatusBarUtils
import unnamed.StringUtils
import unnamed.TimeUtils
import unnamed.UriUtils
import unnamed.UrlHelper

/**
 * The alternate value matches the authority of the return link that bindTwitter builds.
 */
@PageAnnotation(name = "\u7a7a\u6295\u5899\u8be6\u60c5", alternate = "airdrop_wall_detail")
class AirdropWallDetailActivity : BaseBiTeaActivity() {
    companion object {
        /**
         * Only the id is known here; the rest of the goods is filled in when initView fetches the
         * detail.
         */
        fun open(activity: HostActivity, id: Long) {
            openAirdropWallDetail(activity, AirdropWallGoods(id))
        }

        fun openAirdropWallDetail(activity: HostActivity, goods: AirdropWallGoods) {
            // onCreate and onNewIntent read the goods back from the "__intent_data" extra, so the
            // closure must add it under that key.
            val block: (Intent) -> Unit = AirdropWallDetailActivityCompanionOpenAirdropWallDetailClosure(goods)
            val intent = Intent(activity, AirdropWallDetailActivity::class.java)
            block(intent)
            // When no AppCompatActivity can be found for the host, the intent is passed through
            // IntentFallback.prepareSafe before it is started.
            val appCompatActivity = ContextUtils.findAppCompatActivity(activity)
            if (appCompatActivity == null) {
                IntentFallback.prepareSafe(intent)
            }
            StatTracker.putTrackerExtras(intent, activity, AirdropWallDetailActivity::class.java)
            activity.startActivity(intent, null)
        }

    }

    /**
     * Inflated on first access, which is setContentView in onCreate; every later access returns
     * that same binding.
     */
    internal val binding by lazy {
        ActivityAirdropWallDetailBinding.inflate(layoutInflater)
    }

    internal val viewModel by viewModels<AirdropWallDetailViewModel>()

    /**
     * Replaced only through setCountDownTimer, which cancels the previous timer first, so at most
     * one timer is referenced at a time.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * The last icon and background URIs that were loaded; updateTopBox compares against them so a
     * refresh with unchanged images does not reload them.
     */
    private var iconUri: Uri = Uri.EMPTY

    private var backgroundUri: Uri = Uri.EMPTY

    /**
     * Reused by updateStatusText to format start times more than a day away, e.g. "03.07 14:05"
     * for the pattern below.
     */
    private val date = Date()

    private val dateFormat = SimpleDateFormat("MM.dd HH:mm", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The status-bar height pushes down both top bars and the refresh header. The background
        // grows by the same amount, e.g. 92dp at density 3 is 276px, plus a 72px bar gives 348px.
        setupStatusBar {
            with(binding) {
                StatusBarUtils.setTopMargin(topBarLayout, this@setupStatusBar.statusBarHeight)
                StatusBarUtils.setTopMargin(topBarGroup, this@setupStatusBar.statusBarHeight)
                refreshLayout.setHeaderInsetStartPx(this@setupStatusBar.statusBarHeight)
                val goodsBackgroundLayoutParams =
                    goodsBackgroundLayout.layoutParams as ViewGroup.MarginLayoutParams
                goodsBackgroundLayoutParams.height =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 92f, Resources.getSystem().displayMetrics
                    ).toInt() + this@setupStatusBar.statusBarHeight
                goodsBackgroundLayout.layoutParams = goodsBackgroundLayoutParams
            }
        }
        // Without goods there is no id to fetch, so the page shows a toast and closes.
        val goods = intent?.extras?.getParcelable<AirdropWallGoods>("__intent_data")
        if (goods != null) {
            // The goods must be set before initView, because fetchGoodsDetail runs inside it.
            viewModel.goodsState.value = goods
            initView()
        } else {
            showToastMessage(getString(R.string.airdrop_wall_goods_not_exist))
            finish()
        }
        initListener()
        initCollector()
    }

    override fun onDestroy() {
        // The timer is cancelled before super so it cannot tick into a view that is being torn
        // down.
        cancelCountDown()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        try {
            // API 33 added the typed getParcelable; older releases use the deprecated untyped
            // form.
            val goods = if (Build.VERSION.SDK_INT >= 33) {
                intent.extras?.getParcelable(
                    "__intent_data", AirdropWallGoods::class.java
                )
            } else {
                @Suppress("DEPRECATION") intent.extras?.getParcelable<AirdropWallGoods>("__intent_data")
            }
            // An intent with the same id keeps the current state, which may already hold fetched
            // detail, instead of replacing it with the intent's copy.
            if (goods != null && goods.id != viewModel.goodsState.value?.id) {
                viewModel.goodsState.value = goods
            }
            // The detail and member info are reloaded on every new intent, even when the id did
            // not change.
            lifecycleScope.launch {
                SDProgressHUD.show(this@AirdropWallDetailActivity)
                viewModel.fetchGoodsDetail()
                fetchMemberInfo()
                ProgressHUB.dismiss(this@AirdropWallDetailActivity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stopping the timer while paused avoids ticks on a hidden page; onResume rebuilds it from
        // the current goods.
        cancelCountDown()
    }

    override fun onResume() {
        super.onResume()
        val goods = viewModel.goodsState.value
        if (goods != null) {
            // Recomputes the time left from now, so the text is correct again after time spent in
            // the background.
            updateCountDownState(goods)
            updateButtonState(goods)
        }
    }

    private fun initCollector() {
        lifecycleScope.launch {
            // The closure runs while the lifecycle is at least CREATED and is cancelled when the
            // activity is destroyed.
            repeatOnLifecycle(
                Lifecycle.State.CREATED,
                AirdropWallDetailActivityInitCollectorClosure1x1(this@AirdropWallDetailActivity)
            )
        }
    }

    private fun initListener() {
        with(binding) {
            refreshLayout.setOnRefreshListener {
                lifecycleScope.launch(
                    block = AirdropWallDetailActivityInitListenerClosure1x1(this@AirdropWallDetailActivity)
                )
            }
            backIcon.setOnSafeClickListener {
                finish()
            }
            // Three gates apply in order: not ended, then active, then near the start. Each
            // failure shows its own toast.
            secKillButton.setOnSafeClickListener {
                val goods = viewModel.goodsState.value
                if (AirdropUtils.isNotEnded(goods)) {
                    if (AirdropUtils.isActive(goods)) {
                        // Passes when startTimeOf minus TimeUtils.now() is 10 or less, which
                        // includes every negative value once the start has passed.
                        if (AirdropUtils.startTimeOf(goods) - TimeUtils.now() <= 10L) {
                            lifecycleScope.launch(
                                block = AirdropWallDetailActivityInitListenerClosure3x1(this@AirdropWallDetailActivity)
                            )
                        } else {
                            showToastMessage(getString(R.string.airdrop_detail_btn_notstart))
                        }
                    } else {
                        showToastMessage(getString(R.string.airdrop_detail_btn_notfinish))
                    }
                } else {
                    showToastMessage(getString(R.string.airdrop_detail_btn_ended))
                }
            }
            // Task 1 needs no action, 101 is checked directly, 1001/1002 need a bound Twitter account.
            goodsTaskView.onClickTask = { task ->
                when (task.taskId) {
                    1L -> {
                        emptyAction()
                    }

                    101L -> {
                        // false means a failed check shows nothing to the user.
                        checkTask(task.taskId, false)
                    }

                    1002L, 1001L -> {
                        if (MemberUtils.isTwitterBound(TokenStore.getMember())) {
                            // true makes a failed check open the submit dialog (see checkTask).
                            checkTask(task.taskId, true)
                        } else {
                            showToastMessage(getString(R.string.airdrop_detail_task_twitter_toast))
                        }
                    }

                    else -> {
                        // Unknown task ids are not handled here; the update dialog is shown with
                        // the two closures as its callbacks.
                        AirdropWallDialog.showAirdropUpdateDialog(
                            this@AirdropWallDetailActivity,
                            AirdropWallDetailActivityInitListenerClosure4x1(this@AirdropWallDetailActivity),
                            AirdropWallDetailActivityInitListenerClosure4x2
                        )
                    }
                }
            }
            goodsTaskView.bindTwitter = {
                if (!MemberUtils.isTwitterBound(TokenStore.getMember())) {
                    bindTwitter()
                }
            }
            goodsTaskView.unbindTwitter = {
                AirdropWallDialog.showUnbindTwitterDialog(
                    this@AirdropWallDetailActivity,
                    AirdropWallDetailActivityInitListenerClosure6x1(this@AirdropWallDetailActivity)
                )
            }
        }
    }

    /**
     * No-op target for task 1.
     */
    internal fun emptyAction() {}

    private fun initView() {
        with(binding) {
            // Fade the collapsed top bar in as the header scrolls away.
            appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                val topBarHeight = binding.topBarGroup.height.toFloat()
                // The distance the header can scroll before the top bar covers it. Example: a
                // 348px background and a 150px bar give 198; offset -99 gives progress 0.5, so the
                // background is at half alpha and the title is hidden; offset -198 gives 1 and
                // shows the title.
                val scrollRange = binding.goodsBackgroundLayout.height - topBarHeight
                val progress = (abs(verticalOffset) / scrollRange).coerceAtLeast(0f).coerceAtMost(1f)
                // The title is either fully shown or hidden and only appears once the bar is fully
                // collapsed, while the background fades in gradually.
                binding.topBarTitle.alpha = if (progress == 1f) 1f else 0f
                binding.topBarBackground.alpha = progress
                binding.motionLayout.progress = progress
            })
            SDProgressHUD.show(this@AirdropWallDetailActivity)
            // Pull-to-refresh is off during the first load so it cannot start a second fetch
            // alongside this one.
            refreshLayout.setEnableRefresh(false)
            lifecycleScope.launch {
                // The detail comes first, then member info, and the HUD is dismissed only after
                // both finish.
                viewModel.fetchGoodsDetail()
                fetchMemberInfo()
                ProgressHUB.dismiss(this@AirdropWallDetailActivity)
                if (isDestroyed) return@launch
            }
            // Shadow sizes are given in dp and converted to pixels with the system display
            // density.
            secKillButton.applyShadow(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 40f, Resources.getSystem().displayMetrics
                ).toInt(),
                spread = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics
                ).toInt(),
                shadowAlpha = 0.5f
            )
        }
    }

    internal suspend fun fetchMemberInfo() {
        val member = viewModel.fetchMemberInfo()
        // A null member leaves the current bind state as it was.
        if (member != null) {
            binding.goodsTaskView.updateBindState(member)
        }
    }

    /**
     * On success the detail is fetched again so the task list shows the new state. On failure only
     * account-based tasks open the submit dialog. The HUD is dismissed in both cases.
     */
    internal fun checkTask(taskId: Long, isTwitter: Boolean) {
        lifecycleScope.launch {
            SDProgressHUD.show(this@AirdropWallDetailActivity)
            if (viewModel.checkTask(taskId, isTwitter)) {
                viewModel.fetchGoodsDetail()
            } else {
                if (isTwitter) {
                    AirdropWallDialog.showSubmitDialog(this@AirdropWallDetailActivity)
                }
            }
            ProgressHUB.dismiss(this@AirdropWallDetailActivity)
        }
    }

    /**
     * The deep link is tried only when it is non-empty and some activity resolves it. The twitter
     * and discord buttons pass an empty url, so they always go to openUrlInBrowser.
     */
    internal fun openUrlWithFallback(url: String, fallbackUrl: String) {
        val appContext = applicationContext
        if (!StringUtils.isEmpty(url)) {
            val deepLinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (appContext.packageManager.resolveActivity(deepLinkIntent, 0) != null) {
                IntentFallback.prepareSafe(deepLinkIntent)
                appContext.startActivity(deepLinkIntent)
                return
            }
        }
        openUrlInBrowser(fallbackUrl)
    }

    // Prefer a matching installed app, otherwise show a chooser without this app's deep-link handler.
    private fun openUrlInBrowser(url: String) {
        val activity = this
        try {
            // A link an installed app takes is tried first; if it is empty, the URL is empty, or opening
            // fails, the generic chooser is used.
            val target = UrlHelper.resolveUrl(activity, url)
            if (!StringUtils.isEmpty(target)) {
                val urlNotEmpty = !StringUtils.isEmpty(url)
                if (urlNotEmpty) {
                    val opened = UrlHelper.tryOpenApp(activity, target, url)
                    if (opened) return
                }
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            val chooser = Intent.createChooser(intent, "")
            // EXTRA_EXCLUDE_COMPONENTS is honoured from API 24. Excluding HandleDeepLinkActivity
            // keeps this app's own link handler out of the chooser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val component = ComponentName(application, HandleDeepLinkActivity::class.java)
                chooser.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, arrayOf<Parcelable>(component))
            }
            startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    internal fun bindTwitter() {
        val uri = Uri.Builder()
            .scheme("https")
            .authority("api.service.example")
            .appendPath("third")
            .appendPath("auth")
            .appendPath("twitter")
            .appendQueryParameter(
                "OriginUrl",
                Uri.Builder()
                    .scheme("bitea")
                    .authority("airdrop_wall_detail")
                    .appendQueryParameter("goodsId", viewModel.goodsState.value?.id?.toString())
                    .build()
                    .toString()
            )
            .appendQueryParameter("Mid", TokenStore.currentMemberUid.toString())
            .appendQueryParameter("time", System.currentTimeMillis().toString())
            .build()

        // The same launch steps as openAirdropWallDetail, here targeting BrowserActivity with the
        // built URI.
        val block: (Intent) -> Unit = AirdropWallDetailActivityBindTwitterClosure(uri)
        val intent = Intent(this, BrowserActivity::class.java)
        block(intent)
        val appCompatActivity = ContextUtils.findAppCompatActivity(this)
        if (appCompatActivity == null) {
            IntentFallback.prepareSafe(intent)
        }
        StatTracker.putTrackerExtras(intent, this, BrowserActivity::class.java)
        startActivity(intent, null)
    }

    private fun startCountDown(millsUntilFinished: Long) {
        with(binding) {
            statusText.setTextColor(
                ResourcesCompat.getColor(
                    resources, R.color.CM_1, theme
                )
            )
            // The text is written at once so the page does not wait for the first tick.
            updateStatusText(millsUntilFinished)
            // Only tick a countdown when the start is less than a day away.
            if (millsUntilFinished in 1L until 86400000L) {
                setCountDownTimer(CountdownTimer(millsUntilFinished, this@AirdropWallDetailActivity))
            } else {
                cancelCountDown()
            }
        }
    }

    private fun cancelCountDown() {
        // setCountDownTimer cancels again; calling cancel on an already cancelled timer has no
        // further effect.
        countDownTimer?.cancel()
        setCountDownTimer(null)
    }

    private fun setCountDownTimer(countDownTimer: CountDownTimer?) {
        this.countDownTimer?.cancel()
        this.countDownTimer = countDownTimer
    }

    internal fun updateTopBox(goods: AirdropWallGoods?) {
        with(binding) {
            goodsName.text = goods?.name
            val background = AirdropUtils.backgroundUriOf(goods)
            // A goods item without a background shows its icon as the background. That path skips
            // the backgroundUri check and reloads on every call.
            if (UriUtils.isEmpty(background)) {
                goodsBackground.loadImageSource(AirdropUtils.iconUriOf(goods), cornerRadius = null)
            } else if (backgroundUri != background) {
                backgroundUri = background
                goodsBackground.loadImageSource(background, cornerRadius = null)
            }
            val icon = AirdropUtils.iconUriOf(goods)
            // The rounded icon is reloaded only when its URI changes, with a placeholder shown
            // while it loads.
            if (iconUri != icon) {
                iconUri = icon
                val corners = BiTeaRoundedCorners.ofRadius(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics
                    ).toInt()
                )
                val config = ImageConfig(placeholder = R.drawable.ic_collection_default)
                goodsIcon.loadImageSource(icon, imageConfig = config, cornerRadius = corners)
            }
            goodsDesc.text = goods?.desc ?: ""
            goodsInfoView.setData(goods)
            updateCountDownState(goods)
            updateButtonState(goods)
            goodsTaskView.updateContent(goods)
            // The bind state comes from the member TokenStore holds; fetchMemberInfo updates it
            // later with the view model's result.
            goodsTaskView.updateBindState(TokenStore.getMember())
            // Each link button is hidden when the goods has no URL for it.
            twitter.visibility =
                if (AirdropUtils.twitterUrlOf(goods).isNotEmpty()) View.VISIBLE else View.GONE
            discord.visibility =
                if (AirdropUtils.discordUrlOf(goods).isNotEmpty()) View.VISIBLE else View.GONE
            // Listeners are reassigned on every call and read goodsState when clicked, so they use
            // the latest goods rather than this argument.
            binding.twitter.setOnSafeClickListener {
                // Taps are ignored while topBox is nearly transparent.
                if (binding.topBox.alpha < 0.01) return@setOnSafeClickListener
                openUrlWithFallback(
                    "", AirdropUtils.twitterUrlOf(viewModel.goodsState.value)
                )
            }
            binding.discord.setOnSafeClickListener {
                if (binding.topBox.alpha < 0.01) return@setOnSafeClickListener
                openUrlWithFallback(
                    "", AirdropUtils.discordUrlOf(viewModel.goodsState.value)
                )
            }
        }
    }

    private fun updateCountDownState(goods: AirdropWallGoods?) {
        // Only processStatus 1 or 2 gets a countdown; every other status, or null goods, shows the
        // ended text in CT_4.
        if (goods != null && (goods.processStatus == 1 || goods.processStatus == 2)) {
            val startAtDelta = AirdropUtils.startTimeOf(goods) - TimeUtils.now()
            startCountDown(startAtDelta)
            // Null when the start is out of the one-day range, so nothing starts in that case.
            countDownTimer?.start()
        } else {
            cancelCountDown()
            binding.statusText.text = getString(R.string.airdrop_detail_status_end)
            binding.statusText.setTextColor(ResourcesCompat.getColor(resources, R.color.CT_4, theme))
        }
    }

    internal fun updateButtonState(goods: AirdropWallGoods?) {
        // Example: delta -5 with an active goods shows the highlighted snatching label; delta
        // 60,000 with an active goods shows not-started, unhighlighted. The highlight is only set
        // when the start has passed and the goods is active.
        if (goods != null && (goods.processStatus == 1 || goods.processStatus == 2)) {
            val active = AirdropUtils.isActive(goods)
            val startAtDelta = AirdropUtils.startTimeOf(goods) - TimeUtils.now()
            if (startAtDelta <= 0L) {
                if (active) {
                    binding.secKillButton.updateTextColor(true)
                    binding.secKillButton.text =
                        getString(R.string.airdrop_detail_btn_snatching)
                } else {
                    binding.secKillButton.updateTextColor(false)
                    binding.secKillButton.text =
                        getString(R.string.airdrop_detail_btn_notfinish)
                }
            } else {
                binding.secKillButton.updateTextColor(false)
                if (active) {
                    binding.secKillButton.text =
                        getString(R.string.airdrop_detail_btn_notstart)
                } else {
                    binding.secKillButton.text =
                        getString(R.string.airdrop_detail_btn_notstart_finish)
                }
            }
        } else {
            binding.secKillButton.updateTextColor(false)
            binding.secKillButton.text = getString(R.string.airdrop_detail_btn_ended)
        }
    }

    internal fun updateStatusText(millsUntilFinished: Long) {
        // Three ranges: started (0 or less), under one day (remaining duration), or later (the
        // absolute start time).
        if (millsUntilFinished <= 0L) {
            binding.statusText.text = getString(R.string.airdrop_detail_status_snatching)
        } else if (millsUntilFinished < 86400000L) {
            val durationText = TimeUtils.formatDuration(millsUntilFinished)
            binding.statusText.text =
                getString(R.string.airdrop_detail_status_left_time) + durationText
        } else {
            // This branch reads the start time from goodsState rather than from the argument.
            date.time = AirdropUtils.startTimeOf(viewModel.goodsState.value)
            binding.statusText.text =
                getString(R.string.airdrop_detail_status_start) + dateFormat.format(date)
        }
    }
}
