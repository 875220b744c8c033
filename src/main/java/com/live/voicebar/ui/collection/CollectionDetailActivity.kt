/*
 * Shows one collection's detail screen: a collapsing header with images, name, description, link
 * buttons, follow and share, a price and listing chart, and a five-tab pager with a publish
 * button. The Collection passed in the launch intent seeds viewModel.collectionState before
 * initView builds the pager and listeners and starts the detail, sales and listing fetches.
 * initCollector then redraws the header on every state emission, and the follow and link buttons
 * read that same state when tapped. The app bar offset drives the header's collapse progress, and
 * selecting a tab starts that page's first load. External links try an app scheme or a resolved
 * app first and fall back to a browser chooser.
 */
package com.live.voicebar.ui.collection

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager

import com.norlavio.mojito.R
import com.google.android.material.appbar.AppBarLayout
import com.live.voicebar.HandleDeepLinkActivity
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.CollectionSalesInfoWrapper
import com.live.voicebar.api.entity.ExchangeGranularity
import com.live.voicebar.app.AuthAction
import com.live.voicebar.app.BaseBiTeaActivity
import unnamed.doByLogin
import com.live.voicebar.ktx.showDefaultToastRes
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.chart.ScatterChartActivity
import com.live.voicebar.ui.collection.model.CollectionViewModel
import com.live.voicebar.ui.publish.PublishPage
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.chart.ChartPriceData
import com.live.voicebar.widget.chart.CollectionSalesPeriod
import com.live.voicebar.widget.glide.BiTeaRoundedCorners
import com.live.voicebar.widget.glide.loadImageSourceWithDefaults
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.setOnSafeClickListener

import kotlinx.coroutines.launch

import unnamed.ActivityCollectionDetailBinding
import unnamed.CollectionPagerAdapter
import unnamed.ImageConfig
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.PageAnnotation
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.ShareHelper
import unnamed.UrlHelper
import unnamed.addNewTaskFlag
import unnamed.applyPadding
import unnamed.applyShadow
import unnamed.background
import unnamed.discordLink
import unnamed.etherscanUrl
import unnamed.findActivity
import unnamed.gemLink
import unnamed.homePageUrl
import unnamed.icon
import unnamed.instagramLink
import unnamed.isEmptyUri
import unnamed.isFollowed
import unnamed.isVerified
import unnamed.openSeaSlug
import unnamed.openSeaSlugIsEmpty
import unnamed.putTrackerExtras
import unnamed.setDrawables
import unnamed.twitterLink

import kotlin.math.abs

@PageAnnotation(
    name = "项目详情页",
    alternate = "colldetail"
)
/**
 * Screen for a single collection, started through openByCollection with the collection parcelled
 * under "__intent_data"; without that extra it shows a toast and finishes.
 */
class CollectionDetailActivity : BaseBiTeaActivity() {

    internal val viewModel: CollectionViewModel by viewModels()
    /**
     * Holds the openFrom string from openByCollection. It defaults to "" when the key is missing
     * and is null only when the intent has no extras; initView passes it to fetchCollectionDetail.
     */
    internal val intentExtra: String? by lazy { intent?.extras?.getString("__intent_extra", "") }
    /**
     * Inflated on first access, which is setContentView in onCreate, so every later binding use
     * shares this one view tree.
     */
    internal val binding by lazy { ActivityCollectionDetailBinding.inflate(layoutInflater) }

    /**
     * Tracks whether the publish bar is shown, so setPublishEnabled animates only when the
     * visibility actually changes.
     */
    private var bottomVisible = true
    /**
     * The last icon and background URIs that were loaded. They start as Uri.EMPTY, so the first
     * real value always loads and repeated state emissions with the same URI do not reload the
     * image.
     */
    private var iconUri: Uri = Uri.EMPTY
    private var backgroundUri: Uri = Uri.EMPTY

    /**
     * A null result from the view model is replaced by an empty wrapper, so the chart is still
     * redrawn for that period with an empty list and start and end of 0.
     */
    internal suspend fun fetchCollectionSales(period: CollectionSalesPeriod) {
        viewModel.fetchCollectionSalesDataset(period)?.let {
            updateSalesChart(period, it)
        } ?: updateSalesChart(period, CollectionSalesInfoWrapper())
    }

    /**
     * Both a null response and a null list become an empty list, so the chart's listing curve is
     * always updated for the requested interval.
     */
    internal suspend fun fetchItemOnSaleCurveData(interval: String) {
        viewModel.fetchItemOnSaleCurveData(interval).also {
            updateGranularityList(it?.list ?: emptyList(), interval)
        }
    }

    /**
     * The order matters to onPageSelected: position 0 is the only page with publishing enabled,
     * and position 2 is looked up as the listing page.
     */
    private fun getTabTitles(): Array<String> {
        return arrayOf(
            getString(R.string.app_discuss),
            getString(R.string.collection_tab_twitter),
            getString(R.string.collection_tab_listing),
            getString(R.string.app_sale),
            getString(R.string.collection_tab_item)
        )
    }

    /**
     * Collects while the lifecycle is at least CREATED, so header updates keep arriving while the
     * screen is stopped. Each emitted, possibly null, Collection goes to updateTopBox.
     */
    private fun initCollector() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.collectionState.collect { it.updateTopBox() }
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // hitTest takes raw screen coordinates. A down event inside the chart's area is not passed
        // to the view tree, and false is returned for it.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val (eventX, eventY) = ev.rawX to ev.rawY
            if (binding.collectionChart.hitTest(eventX, eventY)) return false
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Tracks the keyboard height during inset animations. DISPATCH_MODE_STOP keeps the callback
     * from being sent on to child views. When an animation ends with the keyboard taller than
     * 20dp, the app bar is scrolled up by the info layout's height.
     */
    private fun initInsetsAnimation() =
        ViewCompat.setWindowInsetsAnimationCallback(
            binding.root,
            object : WindowInsetsAnimationCompat.Callback(
                DISPATCH_MODE_STOP
            ) {

                private var imeHeight = 0

                override fun onProgress(
                    insets: WindowInsetsCompat,
                    runningAnimations: MutableList<WindowInsetsAnimationCompat>
                ): WindowInsetsCompat {
                    imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime())
                        .run {
                            // Above Q the system bar inset is subtracted. For example, an IME
                            // bottom of 900px with a 48px navigation bar gives 852, while Q and
                            // below keep the raw 900.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                bottom -
                                        insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                            } else bottom
                        }
                    return insets
                }

                override fun onEnd(animation: WindowInsetsAnimationCompat) {
                    super.onEnd(animation)
                    val view = binding.coordinatorLayout
                    // Acts immediately only when the coordinator is laid out with no layout
                    // pending; otherwise the check waits for the next layout pass, so it works on
                    // final sizes.
                    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                        if (imeHeight > 20.dp)
                            adjustAppBarScroll()
                        return
                    }
                    view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // Removed before acting, so this listener runs exactly once for the
                            // animation that added it.
                            v.removeOnLayoutChangeListener(this)
                            if (imeHeight > 20.dp)
                                adjustAppBarScroll()
                        }
                    })
                }
            })

    private fun initListener() {

        binding.backIcon.setOnSafeClickListener { finish() }

        binding.follow.setOnSafeClickListener {
            // While the follow button is almost fully transparent, taps on it are ignored.
            if (it.alpha < 0.01) return@setOnSafeClickListener

            // The follow is toggled only after login succeeds, and the button is redrawn only when
            // toggleFollow reports true.
            doByLogin(AuthAction.Subscribe) { lifecycleScope.launch { if (viewModel.toggleFollow()) updateFollowButton() } }
        }

        // Cleared first, so calling initListener again does not stack page-change handlers.
        binding.viewPager.clearOnPageChangeListeners()
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Records the position in refreshCounter and enables publishing only on page 0. It
            // then starts the selected page's first load according to its fragment type.
            override fun onPageSelected(position: Int) {
                viewModel.refreshCounter.set(position)
                binding.viewPager.adapter?.let {
                    if (it is CollectionPagerAdapter) {
                        val currentFragment = it.getFragment(position)
                        setPublishEnabled(position == 0)
                        when {
                            currentFragment is CollectionPostFragment
                                    && (currentFragment.adapter.isEmpty() || !currentFragment.loaded) -> {
                                currentFragment.loaded = true
                                currentFragment.showEmptyStateIfNeeded()
                                lifecycleScope.launch(block = CollectionDetailActivityInitListenerOnPageSelectedClosure3x1x1(this@CollectionDetailActivity))
                            }

                            currentFragment is CollectionItemListFragment
                                    && (currentFragment.flowAdapter.isEmpty() || !currentFragment.needsRefresh) -> {
                                currentFragment.needsRefresh = true
                                currentFragment.updateStateLayout()
                                lifecycleScope.launch(block = CollectionDetailActivityInitListenerOnPageSelectedClosure3x1x2(this@CollectionDetailActivity))
                            }

                            currentFragment is CollectionListingFragment -> {
                                // An empty listing page shows loading and fetches; a filled one
                                // only has its refresh state re-synced with the layout.
                                if (currentFragment.adapter.isEmpty()) {
                                    currentFragment.showLoadingState()
                                    lifecycleScope.launch(block = CollectionDetailActivityInitListenerOnPageSelectedClosure3x1x3(this@CollectionDetailActivity))
                                } else currentFragment.syncRefreshStateWithLayout()
                            }

                            currentFragment is CollectionSaleFragment
                                    && currentFragment.adapter.isEmpty() -> {
                                currentFragment.showLoading()
                                lifecycleScope.launch(block = CollectionDetailActivityInitListenerOnPageSelectedClosure3x1x4(this@CollectionDetailActivity))
                            }
                        }
                        // 离开 listing tab 时停止数据刷新 job
                        if (currentFragment !is CollectionListingFragment) {
                            (it.getFragment(2) as? CollectionListingFragment)?.stopRefreshing()
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        binding.tabLayout.setViewPager(binding.viewPager, getTabTitles())
        // Keeps up to three pages on each side of the current one attached, so with five tabs most
        // pages keep their loaded state when swiping.
        binding.viewPager.offscreenPageLimit = 3

        // Only pull-to-refresh is active; each pull launches the refresh closure with the
        // refreshLayout, and onLoadMore does nothing.
        binding.refreshLayout
            .setEnableLoadMore(false)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    lifecycleScope.launch {
                        CollectionDetailActivityInitListenerOnRefreshClosure4x1(this@CollectionDetailActivity, refreshLayout).invoke(this)
                    }
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {}
            })

        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val remainingScroll = binding.appBar.totalScrollRange.toFloat() + verticalOffset
            if (remainingScroll == 0f) {
                binding.tabLayoutContainer.setBackgroundColor(
                    ResourcesCompat.getColor(resources, R.color.BG_2B, theme)
                )
            } else {
                binding.tabLayoutContainer.setBackgroundResource(R.drawable.bg_nft_sliding)
            }
            // 折叠进度：0 为展开，1 为完全折叠
            val collapseRange =
                binding.collectionBackgroundLayout.height - binding.topBarGroup.height.toFloat()
            // For example, a 200px collapse range at an offset of -150 gives 0.75: the title is
            // 75% opaque, the back and share icons are selected (past 0.6), and the divider stays
            // hidden until exactly 1.
            val progress = (abs(verticalOffset) / collapseRange).coerceAtLeast(0f).coerceAtMost(1f)
            binding.topBarDivider.alpha = if (progress == 1f) 1f else 0f
            binding.topBarTitle.alpha = progress
            binding.headerMotionLayout.progress = progress
            binding.backIcon.isSelected = progress > 0.6
            binding.shareIcon.isSelected = progress > 0.6
        })

        // The empty listener makes the top bar clickable, so taps on it are consumed and do not
        // reach the views beneath.
        binding.topBarGroup.setOnSafeClickListener {}

        binding.etherscan.setOnSafeClickListener {
            // The link buttons ignore taps while the info layout is almost fully transparent,
            // because the header can be faded while still laid out.
            if (binding.collectionInfoLayout.alpha < 0.01) return@setOnSafeClickListener

            viewModel.collectionState.value.etherscanUrl.let {
                if (it.isNotBlank()) {
                    openUrl(it)
                }
            }
        }
        binding.homePage.setOnSafeClickListener {
            if (binding.collectionInfoLayout.alpha < 0.01) return@setOnSafeClickListener

            viewModel.collectionState.value.homePageUrl.let {
                if (it.isNotBlank()) {
                    openUrl(it)
                }
            }
        }
        binding.twitter.setOnSafeClickListener {
            if (binding.collectionInfoLayout.alpha < 0.01) return@setOnSafeClickListener

            viewModel.collectionState.value.twitterLink?.let {
                // Social links prefer the app scheme and fall back to the web URL through
                // openShareLink.
                openShareLink(it.appSchemaAndroid, it.webUrl)
            }
        }
        binding.discord.setOnSafeClickListener {
            if (binding.collectionInfoLayout.alpha < 0.01) return@setOnSafeClickListener

            viewModel.collectionState.value.discordLink?.let {
                openShareLink(it.appSchemaAndroid, it.webUrl)
            }
        }
        binding.opensea.setOnSafeClickListener {
            if (binding.collectionInfoLayout.alpha < 0.01) return@setOnSafeClickListener

            viewModel.collectionState.value?.opensea?.let {
                openShareLink(it.appSchemaAndroid, it.webUrl)
            }
        }
        binding.instagram.setOnSafeClickListener {
            if (binding.collectionInfoLayout.alpha < 0.01) return@setOnSafeClickListener

            viewModel.collectionState.value.instagramLink?.let {
                openShareLink(it.appSchemaAndroid, it.webUrl)
            }
        }
        binding.gem.setOnSafeClickListener {
            if (binding.collectionInfoLayout.alpha < 0.01) return@setOnSafeClickListener

            viewModel.collectionState.value.gemLink?.let {
                openShareLink(it.appSchemaAndroid, it.webUrl)
            }
        }

        // The chart asks for data when the user changes the price period or listing granularity.
        binding.collectionChart.requirePriceCallback = {
            lifecycleScope.launch { fetchCollectionSales(it) }
        }

        binding.collectionChart.requireListingCallback = {
            lifecycleScope.launchWhenStarted { fetchItemOnSaleCurveData(it) }
        }

        binding.collectionChart.openScatterChartViewCallback = {
            val context: Context = this
            Intent(context, ScatterChartActivity::class.java).apply {
                CollectionDetailActivityInitListenerClosure16x1(this@CollectionDetailActivity)(this)
                // The new-task flag is added only when the context does not resolve to an
                // activity.
                if (context.findActivity() == null) addNewTaskFlag()
                putTrackerExtras(context, ScatterChartActivity::class.java)
            }.also {
                context.startActivity(it, null)
            }
        }
    }

    private fun openUrl(url: String) {
        // An installed app that takes the link is tried first; the chooser is shown only when none
        // is found or it fails to open.
        try {
            // 先尝试交给选出的浏览器打开，失败时再弹出选择器
            val appPackageName: String = UrlHelper.resolveUrl(this, url)
            if (appPackageName.isNotBlank() && url.isNotBlank() && UrlHelper.tryOpenApp(
                    this,
                    appPackageName,
                    url
                )
            ) return

            // Fallback path: a chooser for a plain ACTION_VIEW intent.
            val builder = Intent.createChooser(
                Intent(Intent.ACTION_VIEW, Uri.parse(url)), "")
            // EXTRA_EXCLUDE_COMPONENTS exists from N onward; it keeps the app's own
            // HandleDeepLinkActivity out of the chooser, so the link is not routed back into this
            // app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val exclude = ComponentName(application, HandleDeepLinkActivity::class.java)
                builder.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, arrayOf<Parcelable>(exclude))
            }
            startActivity(builder)
        } catch (ex: ActivityNotFoundException) {
            ex.printStackTrace()
        }
    }

    /**
     * A non-blank schema is opened only when some activity resolves it; a blank or unresolvable
     * schema falls back to openUrl with the web URL.
     */
    private fun openShareLink(schema: String, url: String) {
        val context = applicationContext
        if (schema.isNotBlank()) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(schema))
            if (context.packageManager.resolveActivity(intent, 0) != null) {
                // The application context is used, so the new-task flag is needed to start an
                // activity from it.
                intent.addNewTaskFlag()
                context.startActivity(intent)
                return
            }
        }
        openUrl(url)
    }

    /**
     * Shows a progress HUD while PublishPage.launch suspends, then dismisses it; the current
     * collection state is handed to the publish page.
     */
    private fun openPublishPage() {
        lifecycleScope.launch {
            SDProgressHUD.show(this@CollectionDetailActivity)
            binding.viewPager.currentItem
            PublishPage.launch(
                this@CollectionDetailActivity,
                collection = viewModel.collectionState.value,
            )
            ProgressHUB.dismiss(this@CollectionDetailActivity)
        }
    }

    /**
     * isEnabled is always updated, while the 200ms fade and 20dp slide run only on a change of
     * shown state, as tracked by bottomVisible.
     */
    private fun setPublishEnabled(enable: Boolean) {
        binding.publishImageView.isEnabled = enable
        if (enable && !bottomVisible) {
            binding.publishLayout.animate()
                .alpha(1f)
                .translationY(0f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(200)
                .start()

            bottomVisible = true
        } else if (!enable && bottomVisible) {
            binding.publishLayout.animate()
                .alpha(0f)
                .translationY(20.dpFloat)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(200)
                .start()

            bottomVisible = false
        }
    }

    /**
     * The adapter is set before initListener, since onPageSelected and the tab binding read it.
     * The detail fetch runs under a HUD, and the item list is refreshed only if the activity still
     * exists when the fetch returns.
     */
    private fun initView(collection: Collection) {
        binding.viewPager.adapter = CollectionPagerAdapter(
            supportFragmentManager, collection, getTabTitles()
        )
        initListener()
        binding.tabLayout.setCurrentTab(0, false)
        SDProgressHUD.show(this)

        lifecycleScope.launch {
            viewModel.fetchCollectionDetail(true, intentExtra ?: "")
            ProgressHUB.dismiss(this@CollectionDetailActivity)
            if (isDestroyed) return@launch
            viewModel.refreshItemList()
        }
        collection.tokenListConfig?.let { config ->
            binding.collectionChart.updateTokenListConfig(config)
        }

        // The first chart data uses whatever period and granularity the chart currently holds,
        // through the same paths the chart callbacks use.
        lifecycleScope.launch {
            binding.collectionChart.getCurrentPeriod().let {
                fetchCollectionSales(it)
            }
            binding.collectionChart.getCurrentGranularity().let {
                fetchItemOnSaleCurveData(it)
            }
        }

        binding.publishImageView.applyShadow(
            shadowRadius = 6.dp,
            cornerRadius = 40.dp,
            strokeWidth = 1.dp,
            shadowAlpha = 0.5f
        )

        binding.publishImageView.setOnSafeClickListener {
            // Publishing needs a non-empty collection id; otherwise a "not exist" toast is shown.
            if ((viewModel.collectionState.value?.id ?: "").isNotEmpty()) {
                openPublishPage()
            } else {
                showDefaultToastRes(R.string.collection_not_exist)
            }
        }
    }

    /**
     * Moves the app bar up by the info layout's height through its behavior, then requests layout
     * so the coordinator repositions the content. It does nothing unless the params are
     * coordinator params with an AppBarLayout.Behavior.
     */
    private fun adjustAppBarScroll() {
        val params = binding.appBar.layoutParams
        if (params is CoordinatorLayout.LayoutParams) {
            val behavior = params.behavior
            if (behavior is AppBarLayout.Behavior) {
                behavior.setTopAndBottomOffset(-binding.collectionInfoLayout.height)
                binding.coordinatorLayout.requestLayout()
            }
        }
    }

    /**
     * Reads the current view model state rather than an argument, so it shows whatever was last
     * emitted. A blank description hides the view entirely.
     */
    private fun updateDescription() {
        val desc = viewModel.collectionState.value?.desc ?: ""
        if (desc.isNotBlank()) {
            binding.collectionDesc.visibility = View.VISIBLE
            binding.collectionDesc.setText(desc)
        } else {
            binding.collectionDesc.visibility = View.GONE
        }
    }

    internal fun updateFollowButton() {
        val state = viewModel.collectionState.value
        val followed = state.isFollowed()
        binding.follow.text =
            if (followed) getString(R.string.collection_favored)
            else getString(R.string.app_favor)
        // Selected means not followed, so the selected style marks the follow action still
        // available.
        binding.follow.isSelected = !followed
        binding.follow.setDrawables(
            if (followed) R.drawable.ic_nft_star_select else R.drawable.ic_nft_star
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Pushes the top bars and refresh layout below the status bar, and sizes the background to
        // 92dp plus the status bar height.
        setupStatusBar {
            binding.topBarLayout.applyPadding(statusBarHeight)

            binding.topBarGroup.applyPadding(statusBarHeight)

            binding.refreshLayout.applyPadding(statusBarHeight)

            binding.collectionBackgroundLayout.let { view ->
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                params.height = 92.dp + statusBarHeight
                view.layoutParams = params
            }

            // 折叠时至少保留顶栏的高度
            binding.topBarLayout.doOnLayout {
                binding.collectionInfoLayout.minimumHeight = it.height
            }
        }

        // The state is seeded before initView, so views and click handlers built there read the
        // passed collection right away.
        intent?.extras?.getParcelable<Collection>("__intent_data")?.let {
            viewModel.collectionState.value = it
            initView(it)
        } ?: run {
            showToastMessage(getString(R.string.collection_not_exist))
            finish()
        }

        initInsetsAnimation()
        initCollector()
        lifecycleScope.launch {
            viewModel.refreshItemListing(false)
        }
    }

    /**
     * Forwards the fetched granularity points and their interval unchanged to the chart.
     */
    private fun updateGranularityList(list: List<ExchangeGranularity>, interval: String) {
        binding.collectionChart.updateListing(list, interval)
    }

    /**
     * Null list, start and end from the wrapper become an empty list and 0L, so the chart always
     * gets complete price data for the period.
     */
    private fun updateSalesChart(
        period: CollectionSalesPeriod,
        wrapper: CollectionSalesInfoWrapper
    ) {
        binding.collectionChart.setPrice(
            ChartPriceData(
                wrapper.list ?: emptyList(),
                wrapper.start ?: 0L,
                wrapper.end ?: 0L, period
            )
        )
    }

    /**
     * Runs on every state emission with a possibly null collection; the extension helpers are
     * called on that nullable receiver. Images reload only when their URI changes, and each
     * button's visibility uses the same value its click handler reads.
     */
    private fun Collection?.updateTopBox() {
        binding.collectionName.text = this?.name
        // verified icon
        binding.verifiedIcon.visibility =
            if (isVerified()) View.VISIBLE else View.GONE
        // With no background URI, the icon is loaded as the background on every call, without
        // updating backgroundUri.
        if (background.isEmptyUri()) {
            binding.collectionBackground.loadImageSourceWithDefaults(icon, transformation = null)
        } else if (backgroundUri != background) {
            backgroundUri = background
            binding.collectionBackground.loadImageSourceWithDefaults(background, transformation = null)
        }
        // icon
        if (iconUri != icon) {
            iconUri = icon
            // load icon
            binding.collectionIcon.loadImageSourceWithDefaults(
                icon,
                config = ImageConfig(errorResId = R.drawable.ic_collection_default),
                transformation = BiTeaRoundedCorners.ofRadius(24.dp)
            )
        }
        // description
        updateDescription()

        binding.collectionInfo.setData(this)

        binding.etherscan.visibility = if (etherscanUrl.isNotBlank()) View.VISIBLE else View.GONE

        binding.homePage.visibility = if (homePageUrl.isNotBlank()) View.VISIBLE else View.GONE

        binding.twitter.visibility = if (twitterLink != null) View.VISIBLE else View.GONE

        binding.discord.visibility = if (discordLink != null) View.VISIBLE else View.GONE

        binding.opensea.visibility = if (openSeaSlug.isNotBlank()) View.VISIBLE else View.GONE

        binding.instagram.visibility = if (instagramLink != null) View.VISIBLE else View.GONE

        binding.gem.visibility = if (gemLink != null) View.VISIBLE else View.GONE

        binding.follow.visibility =
            if (!this?.id.isNullOrEmpty()) View.VISIBLE else View.GONE

        val share = this?.shareUrl ?: ""
        binding.shareIcon.visibility = if (share.isNotEmpty()) View.VISIBLE else View.GONE
        // The listener is replaced on each emission, so it always shares the latest URL.
        binding.shareIcon.setOnSafeClickListener {
            ShareHelper.share(this@CollectionDetailActivity, url = share)
        }

        updateFollowButton()

        // The chart is shown only for collections with an OpenSea slug.
        binding.collectionChart.visibility = if (!this.openSeaSlugIsEmpty()) View.VISIBLE else View.GONE

    }

    companion object {

        /**
         * Computed once when the companion initializes, using the system display metrics.
         */
        val iconSize = 98.dp

        /** The height of the detail's top bar, which the pages' state views leave out. */
        val TopBarHeight = 44.dp

        /** The header that stays above the pages: the top bar and the tab row (44 dp each). */
        fun headerHeight(): Int = TopBarHeight + 44.dp

        /**
         * Puts the collection and openFrom under the keys read by onCreate and intentExtra. The
         * new-task flag is added when the context does not resolve to an activity.
         */
        fun openByCollection(
            context: Context,
            data: Collection,
            openFrom: String = ""
        ) {
            Intent(context, CollectionDetailActivity::class.java).apply {
                putExtra("__intent_data", data)
                putExtra("__intent_extra", openFrom)
                if (context.findActivity() == null) addNewTaskFlag()
                putTrackerExtras(context, CollectionDetailActivity::class.java)
            }.also {
                context.startActivity(it, null)
            }
        }
    }
}

/**
 * Uses the system display metrics rather than the activity's, and truncates. For example, 44 at
 * density 2.625 is 115.5, which becomes 115.
 */
private val Int.dp: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics
    ).toInt()

/**
 * Same conversion as dp but keeps the fraction, for animation offsets such as the publish bar's
 * 20dp slide.
 */
private val Int.dpFloat: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics
    )
