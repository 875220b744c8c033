/*
 * Shows a topic's detail screen: a collapsing header with the topic's name, creator, post count
 * and description above two post tabs (hot and new) in a ViewPager. onCreate reads the Topic from
 * the intent, stores it on TopicViewModel and calls initView, which sets the pager adapter, wires
 * listeners and then, in a coroutine, reloads the topic, redraws the header and loads tab content.
 * The view model holds the topic and tab index that tab selection, pull-to-refresh, follow and
 * publish all read or change. The app bar's scroll offset drives the fade of the big header, small
 * title and nav bar, and the follow button only acts while the big header is fully opaque.
 */
package com.live.voicebar.ui.topic

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.app.AuthAction
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.publish.PublishPage
import com.live.voicebar.ui.topic.model.TopicViewModel
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.BaseActivity
import unnamed.ImageLoader
import unnamed.MemberUtils
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.PageAnnotation
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.TextViewUtils
import unnamed.TopicDetailBinding
import unnamed.isFollowed
import unnamed.TopicPagerAdapter
import unnamed.DensityUtils
import unnamed.ShapeHelper
import com.live.voicebar.ui.member.openMemberDetail
import unnamed.doByLogin
import unnamed.launchActivity

@PageAnnotation(alternate = "topicdetail", name = "话题详情页")
class TopicDetailActivity : BaseActivity() {
    companion object {
        /**
         * Converted with the system display metrics, so it follows device density: at density 3.0,
         * 98 dp becomes 294 px.
         */
        val bigButtonSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 98f, Resources.getSystem().displayMetrics
        ).toInt()

        /** The header that stays above the post tabs: the nav bar and the tab row (44 dp each), in dp. */
        fun headerHeight(): Int = 44 + 44

        /**
         * The topic travels under the "__intent_data" key that onCreate reads back; if the keys
         * differ, onCreate shows the not-exist toast and finishes.
         */
        fun openByTopic(context: Context, data: Topic) {
            launchActivity<TopicDetailActivity>(context) {
                putExtra("__intent_data", data)
            }
        }
    }

    /**
     * Lazy, so it is first inflated by setContentView in onCreate and that same instance is reused
     * afterwards.
     */
    internal val binding by lazy {
        TopicDetailBinding.inflate(layoutInflater)
    }

    private val viewModel by viewModels<TopicViewModel>()

    private fun initListener() {
        binding.apply {
            // Clearing first keeps repeated initListener calls from stacking duplicate page
            // handlers.
            viewPager.clearOnPageChangeListeners()
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // The tab index is stored on the view model before any load, so the load that
                // follows runs after it is set.
                override fun onPageSelected(position: Int) {
                    viewModel.tabIndex.set(position)
                    val adapter = viewPager.adapter
                    if (adapter != null) {
                        val temAdapter = adapter as? TopicPagerAdapter
                            ?: return
                        val fragment = temAdapter.getItem(position) as? TopicPostFragment
                            ?: return
                        // Loads when the tab has no items or was never selected; once marked
                        // selected, returning to a tab that already has items skips the reload.
                        if (fragment.adapter.isEmpty() || !fragment.selected) {
                            fragment.selected = true
                            lifecycleScope.launch {
                                viewModel.loadTabContent(false)
                            }
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) = Unit
            })
            // Title order must match pager positions: hot is tab 0, new is tab 1.
            tabLayout.setViewPager(
                viewPager, arrayOf(
                    getString(R.string.app_hot),
                    getString(R.string.app_new)
                )
            )
            // Only pull-to-refresh is active; the refresh spinner ends after the suspend load
            // returns, whether or not anything changed.
            refreshLayout.setEnableLoadMore(false)
            refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    lifecycleScope.launch {
                        viewModel.loadTabContent(false)
                        refreshLayout.finishRefresh()
                    }

                }

            })
            appBar.addOnOffsetChangedListener { _, verticalOffset ->
                val maxScrollSize =
                    appBar.totalScrollRange
                // verticalOffset goes from 0 (expanded) to -totalScrollRange (collapsed), so
                // offset falls from maxScrollSize to 0; with a 300 px range and offset -150, alpha
                // is 150 / 300 = 0.5.
                val offset = verticalOffset + maxScrollSize
                // alpha is 1 when the app bar is fully expanded and 0 when it is collapsed
                val alpha = ((offset) / maxScrollSize.toFloat()).coerceAtLeast(0.0f).coerceAtMost(1.0f)
                // The big box fades over a shorter span, 30 dp plus the nav height; at density 3
                // with a 150 px nav, the span is 240 px, so an offset of 150 gives 0.625 while the
                // nav alpha is still 0.5.
                val bigBoxMaxOffset = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics
                ).toInt() + navTop.height
                val bigBoxAlpha = ((offset) / bigBoxMaxOffset.toFloat()).coerceAtLeast(0.0f).coerceAtMost(1.0f)
                topicSmallName.alpha = 1 - alpha
                navLayout.alpha = alpha
                topicBigBox.alpha = bigBoxAlpha
                // The background changes only when crossing the 0.02 threshold, so it isn't
                // reassigned on every offset callback.
                if (alpha <= 0.02 && navTop.background == null) {
                    navTop.background = ContextCompat.getDrawable(this@TopicDetailActivity, R.color.BG_1B)
                } else if (alpha > 0.02 && navTop.background != null)
                    navTop.background = null
            }

            followTopicButton.setOnSafeClickListener {
                // Taps are ignored while the big header is partly faded, i.e. unless the remaining
                // scroll is at least the big box's fade span.
                if (topicBigBox.alpha < 1) return@setOnSafeClickListener
                // Follow needs a login; the button is redrawn only after followTopic returns.
                this@TopicDetailActivity.doByLogin(AuthAction.Subscribe) {
                    lifecycleScope.launch {
                        viewModel.followTopic(this@TopicDetailActivity)
                        updateFollowButton()
                    }
                }
            }
        }


    }

    private fun initView(data: Topic) {
        binding.apply {
            closeButton.setOnSafeClickListener {
                finish()
            }
            // The adapter gets the topic and the activity's fragment manager; the page listener
            // later casts it back to TopicPagerAdapter to reach each tab's fragment.
            viewPager.adapter = TopicPagerAdapter(supportFragmentManager, data, this@TopicDetailActivity)
            initListener()
            tabLayout.setCurrentTab(0, false)
            SDProgressHUD.show(this@TopicDetailActivity)
            lifecycleScope.launch {
                // The header is redrawn from the reloaded view-model topic, which replaces what
                // onCreate drew from the intent; for a followed topic the screen then switches to
                // the new tab, and runCatching discards any error from that switch.
                viewModel.loadTopic(true)
                ProgressHUB.dismiss(this@TopicDetailActivity)
                updateTopBox(viewModel.topic)
                viewModel.loadTabContent(false)
                if (viewModel.topic?.let { isFollowed(it) } == true) {
                    kotlin.runCatching {
                        tabLayout.setCurrentTab(1, true)
                    }
                }
            }

            // Sizes are converted from dp with system metrics (6 dp, 40 dp, 1 dp stroke); the
            // button drops to half alpha while pressed.
            ShapeHelper.setStyle(
                publishImageView,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 40f, Resources.getSystem().displayMetrics
                ).toInt(),
                stroke = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics
                ).toInt(),
                isCircle = false,
                pressAlpha = 0.5f)

            publishImageView.setOnSafeClickListener {
                val topic = viewModel.topic
                // A null topic or an id of 0 or less counts as missing and only shows the toast.
                if ((topic?.id ?: 0L) > 0L) {
                    openPublishPage()
                } else {
                    showToastMessage(getString(R.string.topic_not_exist))
                }
            }
        }
    }

    /**
     * The progress HUD stays up while PublishPage.launch runs inside the coroutine.
     */
    private fun openPublishPage() {
        lifecycleScope.launch {
            SDProgressHUD.show(this@TopicDetailActivity)
            PublishPage.launch(this@TopicDetailActivity, topic = viewModel.topic)
            ProgressHUB.dismiss(this@TopicDetailActivity)
        }
    }

    /**
     * Followed shows the subscribed text with no left icon (0); not followed shows the subscribe
     * text with the plus icon, and updateTextColor gets the inverse of followed.
     */
    private fun updateFollowButton() {

        val followed = isFollowed(viewModel.topic)
        binding.followTopicButton.text = if (followed) {
            resources.getString(R.string.topic_has_been_subscribed)
        } else {
            resources.getString(R.string.topic_subscribe)
        }
        TextViewUtils.setDrawable(binding.followTopicButton, left = if (followed) 0 else R.drawable.ic_nft_plus)
        binding.followTopicButton.updateTextColor(!followed)
    }

    @SuppressLint("SetTextI18n")
    private fun updateTopBox(data: Topic?) {
        // Both titles get the same name in fake bold; a null topic clears them.
        arrayOf(binding.topicBigName, binding.topicSmallName).forEach {
            it.paint.isFakeBoldText = true
            if (data != null) {
                it.text = "${data.name}"
            } else {
                it.text = ""
            }
        }
        if (data != null) {
            // The post count and the dot next to it are shown or hidden together, only for more
            // than 0 posts.
            if (data.posts > 0) {
                binding.postCount.visibility = View.VISIBLE
                binding.creatorDot.visibility = View.VISIBLE
                binding.postCount.text =
                    getString(R.string.topic_posts_count, "${data.posts}")
            } else {
                binding.postCount.visibility = View.GONE
                binding.creatorDot.visibility = View.GONE
            }

            if (data.creator != null) {
                binding.memberPanel.visibility = View.VISIBLE
                ImageLoader.load(
                    binding.creatorAvatar,
                    MemberUtils.avatarUrlOf(data.creator)
                )
                binding.creatorName.text = "${data.creator?.name} 创建"
                binding.memberPanel.setOnSafeClickListener {
                    data.creator?.let { openMemberDetail(it) }
                }
            } else {
                binding.memberPanel.visibility = View.GONE
            }

            // The wrapper hides only when there is neither a creator nor any posts; for a null
            // topic these views are left as they are.
            binding.memberPostWrap.visibility =
                if (data.creator == null && data.posts <= 0) View.GONE else View.VISIBLE
        }
        // A null topic or a blank description hides the description view.
        var desc = data?.desc ?: ""
        if (desc.isBlank()) {
            binding.topicDesc.visibility = View.GONE
        } else {
            binding.topicDesc.visibility = View.VISIBLE
            binding.topicDesc.setText(desc)
        }

        // The button is hidden for a null topic, but its text and icon are still refreshed.
        binding.followTopicButton.visibility = if (data == null) View.GONE else View.VISIBLE
        updateFollowButton()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.apply {
            // The nav is padded by the status bar height; once laid out, the big box and the
            // header's minimum height take the nav's height so the collapsed header keeps the nav
            // visible.
            setupStatusBar {
                navTop.setPadding(0, statusBarHeight, 0, 0)
                navTop.doOnLayout {
                    DensityUtils.setHeight(topicBigBox, it.height)
                    header.minimumHeight = it.height
                }
            }
        }

        // A missing extra shows a toast and finishes; the early return keeps initView from running
        // without a topic.
        val data = intent.extras?.getParcelable<Topic>("__intent_data")
        if (data == null) {
            showToastMessage(getString(R.string.topic_not_exist))
            finish()
            return
        }
        // The topic is stored before initView so its coroutine and click handlers read it;
        // updateTopBox then draws the header from the intent data while the reload runs.
        viewModel.topic = data
        initView(data)
        updateTopBox(data)

    }

    override fun onDestroy() {
        // Page listeners are removed before the activity is torn down.
        binding.viewPager.clearOnPageChangeListeners()
        super.onDestroy()
    }
}
