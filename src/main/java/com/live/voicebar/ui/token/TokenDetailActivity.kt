/*
 * Shows the detail screen for one BitToken passed in as a parcelable extra: a collapsing header
 * with symbol, icon, name, price change, price, market cap and volume, and a ViewPager below it
 * with one discussion tab. onCreate reads the extra, seeds TokenViewModel and draws the header
 * from it, then initView wires the click handlers and listeners and launches a reload of the token
 * followed by a post load. Pull-to-refresh reloads the token and redraws the header, and selecting
 * a page may reload posts. The app bar's scroll offset fades the big header box and switches the
 * top nav bar between transparent and solid.
 */
package com.live.voicebar.ui.token

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.doOnLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.norlavio.mojito.R
import com.google.android.material.appbar.AppBarLayout
import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.app.AuthAction
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.auth.doByLogin
import com.live.voicebar.ui.publish.PublishPage
import com.live.voicebar.ui.token.model.TokenViewModel
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.glide.loadAvatar
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.ActivityTokenDetailBinding
import com.live.voicebar.app.BaseBiTeaActivity
import unnamed.ContextUtils
import unnamed.IntentFallback
import unnamed.PageAnnotation
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.ShareHelper
import unnamed.StatTracker
import unnamed.StatusBarUtils
import unnamed.TokenPagerAdapter
import unnamed.TokenUtils
import unnamed.applyShadow
import unnamed.drawableById

@PageAnnotation(name = "Token详情页", alternate = "token_detail")
class TokenDetailActivity : BaseBiTeaActivity() {
    /**
     * Activity-scoped view model kept across configuration changes by viewModels(); it holds the
     * current token, the selected page and post loading, and TokenUtils receives it for favor
     * updates.
     */
    internal val viewModel: TokenViewModel by viewModels()
    /**
     * Inflated on first access, which is the setContentView call in onCreate; every later access
     * reuses that same view tree.
     */
    internal val binding: ActivityTokenDetailBinding by lazy {
        ActivityTokenDetailBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * 98 dp in pixels from the system display metrics, truncated by toInt; at density 3.0 this
         * is 294 px.
         */
        val DEFAULT_HEADER_HEIGHT = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 98f, Resources.getSystem().displayMetrics
        ).toInt()

        /**
         * Puts the token under "__intent_data", the same key onCreate reads back.
         */
        fun openByBitToken(context: Context, data: BitToken) {
            val intent = Intent(context, TokenDetailActivity::class.java)
            intent.putExtra("__intent_data", data)
            val activity = ContextUtils.findActivity(context)
            // Started without an activity context
            if (activity == null) {
                IntentFallback.addNewTaskFlag(intent)
            }
            StatTracker.putTrackerExtras(intent, context, TokenDetailActivity::class.java)
            if (activity != null) {
                context.startActivity(intent, null)
            } else {
                context.startActivity(intent, null)
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(binding.root)
        setupStatusBar {
            binding.navTop.setPadding(0, statusBarHeight, 0, 0)
            // Waits for layout because the nav bar's height is only known once it has been
            // measured, including the status bar padding added just above. The big box is then
            // pushed below the nav bar, and the toolbar layout's minimum height is set to match
            // it.
            binding.navTop.doOnLayout {
                StatusBarUtils.setTopMargin(binding.tokenBigBox, it.height)
                binding.toolbarLayout.minimumHeight = it.height
            }
        }
        // The view model is seeded before initView, because the coroutine and click handlers set
        // up there read viewModel.currentToken. updateTopBox draws the passed-in data at once,
        // before any reload. A missing extra shows a toast and closes the screen.
        intent.extras?.getParcelable<BitToken>("__intent_data")?.also { token ->
            viewModel.initToken(token)
            viewModel.tokenData.value = token
            initView(token)
            updateTopBox(token)
        } ?: run {
            showToastMessage(getString(R.string.topic_not_exist))
            finish()
        }
    }

    private fun initView(token: BitToken) {
        binding.close.setOnSafeClickListener {
            finish()
        }
        binding.viewPager.adapter = TokenPagerAdapter(supportFragmentManager, token, this)
        initListener()
        binding.tabLayout.setCurrentTab(0, false)
        // The HUD is shown before the coroutine starts and dismissed once loadToken returns, so it
        // covers only the token reload. The header is redrawn with the reloaded token before the
        // posts are loaded.
        SDProgressHUD.show(this@TokenDetailActivity)
        lifecycleScope.launch {
            viewModel.loadToken(true)
            updateTopBox(viewModel.currentToken)
            ProgressHUB.dismiss(this@TokenDetailActivity)
            viewModel.loadPosts(false)
        }
        // Sizes are converted from dp, so at density 2.0 the four pixel values are 12, 80 and an
        // offset of 2.
        binding.publishImageView.applyShadow(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, Resources.getSystem().displayMetrics).toInt(),
            shadowOffset = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics
            ).toInt(),
            shadowAlpha = 0.5f
        )
        binding.publishImageView.setOnSafeClickListener {
            val bit = viewModel.currentToken
            // Elvis binds tighter than the comparison, so a null token, a null tokenId or an empty
            // tokenId all compare 0 > 0 and show the toast instead of opening the publish page.
            if (bit?.tokenId?.length ?: 0 > 0) {
                openPublishPage()
            } else {
                showToastMessage(getString(R.string.token_not_exist))
            }
        }
    }

    private fun initListener() {
        // Clearing first keeps repeated calls from stacking duplicate listeners on the pager.
        binding.viewPager.clearOnPageChangeListeners()
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                viewModel.selectedPage.set(position)
                val adapter = binding.viewPager.adapter

                // 刷新ui
                if (adapter is TokenPagerAdapter) {
                    val fragment = adapter.fragmentAt(position)
                    if (fragment is TokenPostFragment) {
                        // Posts reload when the page's list is empty, or when needsRefresh is
                        // still false. After the first reload the flag is true, so a later visit
                        // to a page that has items does not reload. fragmentAt may return
                        // something other than a TokenPostFragment; the type check skips it.
                        if (fragment.getAdapter().isEmpty() || !fragment.needsRefresh) {
                            fragment.needsRefresh = true
                            lifecycleScope.launch {
                                viewModel.loadPosts(false)
                            }
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })


        // One title, so the tab strip shows a single tab.
        binding.tabLayout.setViewPager(binding.viewPager, arrayOf(getString(R.string.token_tab_discuess)))



        // Only pull-to-refresh is active on this layout.
        binding.refreshLayout.setEnableLoadMore(false)

        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // finishRefresh runs after the load and the header redraw, so the indicator stays up
            // until fresh data is shown.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                lifecycleScope.launch {
                    viewModel.loadToken(false)
                    updateTopBox(viewModel.currentToken)
                    refreshLayout.finishRefresh()
                }
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }
        })


        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            onAppBarOffsetChanged(this@TokenDetailActivity, appBarLayout, i)
        })

        binding.tokenFavor.setOnSafeClickListener {
            val activity = this
            // The favor change runs through doByLogin with the Subscribe action. The coroutine is
            // on the activity's lifecycle scope, so it is cancelled if the activity is destroyed.
            doByLogin(activity, AuthAction.Subscribe, {
                activity.lifecycleScope.launch {
                    TokenUtils.updateFavorState(activity, binding.tokenFavor, viewModel, false)

                }
            })
        }

    }

    // 跳转发布页面
    private fun openPublishPage() {
        // The HUD is shown before PublishPage.launch is called inside the coroutine and dismissed
        // after it returns.
        lifecycleScope.launch {

            SDProgressHUD.show(this@TokenDetailActivity)
            PublishPage.launch(this@TokenDetailActivity)
            ProgressHUB.dismiss(this@TokenDetailActivity)
        }
    }

    /**
     * Selected favorites use their drawable as is. The unselected star is tinted with CT_2; if
     * tinting throws, the error is swallowed and the untinted drawable is still set. A null
     * drawable clears the image.
     */
    internal fun updateFavorIcon() {
        // 根据数据更新收藏图标
        val favorite = TokenUtils.isFavorite(viewModel.currentToken)

        if (favorite) {
            val drawable = drawableById(R.drawable.ic_nft_star_select)
            binding.tokenFavor.setImageDrawable(drawable)
        } else {
            val drawable = drawableById(R.drawable.ic_nft_star)
            if (drawable != null) {
                try {
                    DrawableCompat.setTint(drawable, ResourcesCompat.getColor(resources, R.color.CT_2, theme))
                } catch (e: Throwable) {
                }
            }
            binding.tokenFavor.setImageDrawable(drawable)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateTopBox(token: BitToken?) {
        // Fake bold is reapplied on each call, and a null token blanks the symbol.
        arrayOf(binding.tokenSymbol).apply {
            forEach {
                it.paint.isFakeBoldText = true
                if (token != null) {
                    it.text = "${token.symbol}"
                } else {
                    it.text = ""
                }
            }
        }
        token?.also {
            TokenUtils.iconUri(it)?.run {
                binding.tokenIcon.loadAvatar(this, placeholderIcon = R.drawable.ic_avatar_default)
            }
        }

        // The name is hidden only for an empty non-null name. A null token or null name falls
        // through and keeps the view visible.
        if (token?.name?.isEmpty() == true) {
            binding.tokenName.visibility = View.GONE
        } else {
            binding.tokenName.text = token?.let { TokenUtils.displayName(it) }
            binding.tokenName.visibility = View.VISIBLE
        }

        token?.also { token ->
            // 涨跌幅
            token.changeRate?.also {
                // The sign of changeRate drives the view states of three views: negative gives
                // enabled and not selected, positive gives enabled and selected, and zero gives
                // disabled. If changeRate is null, this block is skipped and the previous texts
                // stay.
                val value = it.toFloat()

                arrayOf(binding.tokenChangePercent, binding.tokenChangeValue, binding.tokenName).forEach {
                    when {
                        value < 0 -> {
                            it.isSelected = false
                            it.isEnabled = true
                        }

                        value > 0 -> {
                            it.isSelected = true
                            it.isEnabled = true
                        }

                        else -> {
                            it.isEnabled = false
                            it.isEnabled = false
                        }
                    }
                }
                // Example: a rate of 0.03 with changePercent "3" and changeValue "0.12" gives
                // "+3%" and "+0.12".
                val prefix = if (value < 0) "-" else if (value > 0) "+" else ""
                binding.tokenChangePercent.text = "$prefix${token.changePercent}%"
                binding.tokenChangeValue.text = "$prefix${token.changeValue}"
            }
        }

        token?.also { token ->
            binding.tokenPrice.text = token.price
            binding.tokenMarketCap.text = token.marketCap
            binding.tokenVolume.text = token.volumeText
        }

        // 链接
        val url = token?.shareUrl ?: ""

        // The URL is empty when the token is null or has no shareUrl, and the share button is then
        // hidden. The click listener is replaced on each call so it captures the current URL.
        binding.tokenShare.visibility = if (url.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        binding.tokenShare.run {
            setOnSafeClickListener {
                ShareHelper.share(this@TokenDetailActivity, url = url)
            }
        }

        binding.tokenFavor.visibility = if (token == null) {
            View.GONE
        } else {
            View.VISIBLE
        }

        updateFavorIcon()
    }

    /**
     * verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed, so offset runs
     * from the range down to 0. With a range of 300, expanded gives 300 and a fraction of 1.
     */
    private fun onAppBarOffsetChanged(activity: TokenDetailActivity, appBarLayout: AppBarLayout, verticalOffset: Int) {
        val totalScrollRange = activity.binding.appBar.totalScrollRange
        val offset = (verticalOffset + totalScrollRange).toFloat()
        val topBoxOffsetAlpha = (offset / totalScrollRange).coerceAtLeast(0F).coerceAtMost(1F)

        val topBoxHeight = activity.binding.tokenTopBox.height +
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics).toInt()
        // Example: a 400 px top box plus 30 dp at density 3.0 gives 490. At an offset of 245 the
        // big box is half transparent.
        val topBoxAlpha = (offset / topBoxHeight).coerceAtLeast(0F).coerceAtMost(1F)
        activity.binding.tokenBigBox.alpha = topBoxAlpha

        // The nav bar turns solid within 2% of full collapse, which is offset 6 or less for a
        // range of 300. The null checks keep the background from being reassigned on every scroll
        // callback.
        val enabled = topBoxOffsetAlpha <= 0.02
        if (enabled && activity.binding.navTop.background == null) {
            activity.binding.navTop.background = ContextCompat.getDrawable(this, R.color.BG_1B)
        } else if (!enabled && activity.binding.navTop.background != null) {
            activity.binding.navTop.background = null
        }
    }

    override fun onDestroy() {
        // Page listeners are removed before the superclass tears the activity down.
        binding.viewPager.clearOnPageChangeListeners()
        super.onDestroy()
    }
}
