/*
 * Hosts a tab with a ViewPager of sub-pages, a tab strip, a publish button and a notice entry with
 * unread badges. The root stays invisible until whenStatusBarReady runs its callback; then the top
 * bar is moved below the status bar and the views are wired. Selecting a page reloads an empty
 * EmotionIndexFragment or FollowFragment, or passes any other page to PageSelectHelper. The
 * publish entry is shown only for EmotionIndexFragment or EmotionFollowFragment pages. Badges
 * refresh when the tab becomes visible and on every NoticeCountEvent.
 */
package com.live.voicebar.ui.tabs.emotion

import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.updateLayoutParams
import androidx.framework.channel.receiveEvent
import androidx.viewpager.widget.ViewPager
import com.norlavio.mojito.R
import com.gyf.immersionbar.ImmersionBar
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.main.DispatchType
import com.live.voicebar.ui.message.cache.NoticeCountManager
import com.live.voicebar.ui.message.notice.NoticeActivity
import com.live.voicebar.ui.publish.PublishPage
import com.live.voicebar.ui.tabs.emotion.subtab.EmotionFollowFragment
import com.live.voicebar.ui.tabs.emotion.subtab.EmotionIndexFragment
import com.live.voicebar.ui.tabs.home.FollowFragment
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BadgeUtils
import unnamed.EmotionPagerAdapter
import unnamed.FragmentTabEmotionBinding
import unnamed.NoticeCountEvent
import unnamed.PageAnnotation
import unnamed.PageReloadable
import unnamed.PageSelectHelper
import unnamed.StatTracker
import unnamed.StatusBarUtils
import unnamed.ViewStyleHelper

/**
 * Converts dp to pixels with the system display metrics and truncates toward zero, so at density
 * 1.5, 1.dp gives 1 and 6.dp gives 9.
 */
private val Int.dp: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()

/**
 * Float version with no truncation, used for the 20dp slide offset of the publish entry.
 */
private val Float.dp: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        Resources.getSystem().displayMetrics
    )

@PageAnnotation(alternate = "tab_emotion", name = "动态Tab")
class TabEmotionFragment : BaseBiTeaFragment(), PageReloadable {
    private val binding by lazy { FragmentTabEmotionBinding.inflate(layoutInflater) }
    // Records whether publishContainer is in its shown state, so updatePublishEntry animates only
    // on a real change; starting true means the first show request does nothing.
    private var publishEntryShown = true


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }
    private var visibleToUser=false
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden until the status-bar callback below runs, so the content is not shown before the
        // top bar gets its margin.
        binding.root.visibility = View.INVISIBLE
        whenStatusBarReady {
            binding.root.visibility = View.VISIBLE
            binding.topBar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = StatusBarUtils.getStatusBarHeight(this@TabEmotionFragment)
            }
            // View wiring happens only inside this callback, so listeners and the pager do not
            // exist until then.
            initView()
            initData()
        }
    }

    override fun onUserVisibleChanged(isVisible: Boolean) {
        super.onUserVisibleChanged(isVisible)
        if (isVisible) {
            // Each time the tab becomes visible, light status-bar icons are reapplied and the
            // badges are recomputed from NoticeCountManager.
            ImmersionBar.with(this, false).apply {
                statusBarDarkFont(false)
                init()
            }

            updateNoticeBadge()
        }
        visibleToUser = isVisible
    }

    private var pagerAdapter: EmotionPagerAdapter? = null
    private fun initView() {
        binding.viewPager.dispatchType = DispatchType.LEFT

        setupViewPager()

        binding.publishImageView.apply {
            ViewStyleHelper.applyStyle(this,
                topMargin = 6.dp,
                rightMargin = 40.dp,
                strokeWidth = 1.dp,
                withRipple = false,
                cornerRadius = 0.5f
            )
            // Logs an "expose" event with source 1, then opens the publish page; the host activity
            // must be a HostActivity or the cast throws.
            setOnSafeClickListener {
                val curPage = this@TabEmotionFragment.context?.let { StatTracker.getStatPage(it) }
                StatTracker.track(
                    action = "expose",
                    location = "post",
                    target = "publisher",
                    from = curPage?.fromPage,
                    cur = curPage?.curPage,
                    params = LinkedHashMap<String, Any>().apply {
                        put("source", 1)
                    })
                PublishPage.launch(requireActivity() as unnamed.HostActivity, postType = unnamed.SupCType.value())
            }
        }

        binding.noticeEntry.setOnSafeClickListener {
            val state = context?.let { StatTracker.getStatPage(it) }
            StatTracker.track(
                action = "click",
                location = "post",
                target = "list",
                from = state?.fromPage,
                cur = state?.curPage,
                params = HashMap<String, Any>()
            )
            NoticeActivity.open()
        }

        // Keeps both badges in step with count changes pushed while this view exists.
        receiveEvent<NoticeCountEvent> {
            updateNoticeBadge()
        }
    }

    private fun updatePublishEntry(visible: Boolean) {
        // Enabled state is set on every call, so a faded-out button cannot be clicked even when no
        // animation runs.
        binding.publishImageView.isEnabled = visible

        // Animates only on a state change; two calls with false slide the entry 20dp down and fade
        // it over 200 ms once, and the second call does nothing.
        if (visible && !publishEntryShown) {
            binding.publishContainer.animate()
                .alpha(1f)
                .translationY(0f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(200)
                .start()
            publishEntryShown = true
        } else if (!visible && publishEntryShown) {
            binding.publishContainer.animate()
                .alpha(0f)
                .translationY(20f.dp)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(200)
                .start()
            publishEntryShown = false
        }

    }

    // Reloads only the current sub-page, and only if it implements PageReloadable; before
    // setupViewPager the adapter is null and nothing happens.
    fun reloadCurrentPage() {
        val currentItem = binding.viewPager.currentItem
        val fragment = pagerAdapter?.getFragmentAt(currentItem)
        if (fragment is PageReloadable) {
            fragment.pageReload()
        }
    }

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        // The two list pages reload only while their adapter is empty, and a revisit keeps the
        // loaded data. Both are cast to PageReloadable, so they must implement it.
        override fun onPageSelected(position: Int) {
            pagerAdapter?.getFragmentAt(position)?.let { fragment ->
                val isAiPage = fragment is EmotionIndexFragment

                when (fragment) {
                    is EmotionIndexFragment -> if(fragment.adapter.isEmpty()) (fragment as PageReloadable).pageReload()
                    is FollowFragment -> if(fragment.adapter.isEmpty()) (fragment as PageReloadable).pageReload()
                    else -> PageSelectHelper.onSelected(fragment)
                }

                // 显示或隐藏发布入口
                if (isAiPage || fragment is EmotionFollowFragment) {
                    updatePublishEntry(true)
                } else {
                    updatePublishEntry(false)
                }
            }
        }
    }

    private fun setupViewPager() {
        // Keeps up to four pages on each side alive, so switching tabs does not destroy the
        // sub-fragments.
        binding.viewPager.offscreenPageLimit = 4
        pagerAdapter = EmotionPagerAdapter(childFragmentManager, context)
        binding.viewPager.adapter = pagerAdapter
        // Removing first keeps the listener registered once if this setup runs again.
        binding.viewPager.removeOnPageChangeListener(pageChangeListener)
        binding.viewPager.addOnPageChangeListener(pageChangeListener)

        binding.tabBox.setViewPager(binding.viewPager)
        // The strip marks index 1 at once; after 100 ms the pager jumps to 1 without animation.
        // That change fires onPageSelected, which sets the publish entry and loads the page.
        binding.tabBox.updateTabSelection(1)
        binding.viewPager.postDelayed({
            binding.viewPager.setCurrentItem(1, false)
        }, 100)
    }

    private fun updateNoticeBadge() {
        // Logged out, both badges are hidden and no counts are read.
        if (!TokenStore.isLoggedIn()) {
            BadgeUtils.hideBadge(binding.noticeEntry)
            BadgeUtils.hideBadge(binding.tabBox.binding.followPanel)
            return
        }

        // Chat and notice unread share one count badge, while other unread items only add a dot on
        // the follow panel.
        val unreadCount = NoticeCountManager.getChatAndNoticeUnread()
        BadgeUtils.showCountBadge(
            binding.noticeEntry,
            rightMargin = 4.dp,
            topMargin = 20.dp,
            unreadCount
        )

        if (NoticeCountManager.otherUnread > 0) {
            BadgeUtils.showDotBadge(
                binding.tabBox.binding.followPanel,
                size = 10.dp,
                rightMargin = 5.dp,
                color = R.color.editor_red
            )
        } else {
            BadgeUtils.hideBadge(binding.tabBox.binding.followPanel)
        }
    }

    // Only logs for this fragment itself; reloadCurrentPage is what reaches the sub-pages.
    override fun pageReload(reset: Boolean, showEmptyView: Boolean, pageType: Any?) {
        Log.e("","pageReload call ed ")
    }

    fun initData() {}
}
