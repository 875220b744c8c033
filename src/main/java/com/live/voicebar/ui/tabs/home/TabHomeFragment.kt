/*
 * Hosts the home tab: a ViewPager of child pages built by HomePagerAdapter, a search bar that
 * cycles recommended topics, and a publish button that shows or hides per page. onViewCreated
 * keeps the root invisible until the doOnReady block runs, which moves the top bar below the
 * status bar, builds the pager through initView and starts the topic collector. pagerAdapter is
 * only set inside setupPager, so the page listener and selectTab do nothing before that. Selecting
 * a page refreshes it if it has no content, and user-visibility changes start or stop the search
 * bar's flipping.
 */
package com.live.voicebar.ui.tabs.home

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.ui.main.DispatchType
import com.live.voicebar.ui.publish.PublishPage
import com.live.voicebar.ui.search.SearchActivity
import com.live.voicebar.ui.search.SearchViewModel
import com.mitalin.ktx.clicks
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import unnamed.FragmentTabHomeBinding
import unnamed.HomePagerAdapter
import unnamed.PageAnnotation
import unnamed.Refreshable
import unnamed.addNewTaskFlag
import unnamed.applyShadow
import unnamed.StatTracker
import unnamed.handleOtherPage
import unnamed.ColorResolver
import unnamed.statusBarHeight

@PageAnnotation(alternate = "tab_home", name = "首页Tab")
class TabHomeFragment : BaseBiTeaFragment(), Refreshable {

    /**
     * Inflated on first access and kept for the fragment's lifetime, so every onCreateView returns
     * the same view tree.
     */
    private val bindingLazy = lazy { FragmentTabHomeBinding.inflate(layoutInflater) }
    private val binding by bindingLazy

    /**
     * Scoped to the host activity, so this instance is shared with the activity's other fragments.
     */
    private val searchViewModelLazy = activityViewModels<SearchViewModel>()
    private val searchViewModel by searchViewModelLazy

    /**
     * Holds the last non-empty topic list; while it stays empty the collector keeps retrying.
     */
    private var topics = mutableListOf<Topic>()
    private var pagerAdapter: HomePagerAdapter? = null

    // Refreshes a selected page that has no data yet
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Returns early while the adapter is unset or has no fragment at this position.
            val fragment = pagerAdapter?.getFragment(position) ?: return

            when (fragment) {
                is IndexFragment -> {
                    if (fragment.viewModel.isDataEmpty()) {
                        fragment.refresh()
                    }
                }

                is FollowFragment -> {
                    if (fragment.viewModel.isDataEmpty()) {
                        fragment.refresh()
                    }
                }

                is TabHomeDiscussFragment -> {
                    if (fragment.isContentEmpty()) {
                        fragment.refresh()
                    }
                }

                is TabHomeNewsFragment -> {
                    if (fragment.viewModel.isDataEmpty()) {
                        fragment.refresh()
                    }
                }

                else -> handleOtherPage(fragment)
            }

            // The publish layout is shown only on the discuss and follow pages.
            setTopBarVisible(fragment is TabHomeDiscussFragment || fragment is FollowFragment)
        }
    }
    /**
     * Remembers the last state set so an animation starts only on a real change; it starts true,
     * so the first request to show does nothing.
     */
    private var topBarVisible = true

    /**
     * Ignores its arguments and asks the adapter to refresh its pages; does nothing if the pager
     * has no HomePagerAdapter yet.
     */
    override fun refresh(isSoftRefresh: Boolean, isVertical: Boolean, sortItem: Any?) {
        val currentAdapter = binding.pager.adapter
        if (currentAdapter is HomePagerAdapter) {
            currentAdapter.refreshPages()
        }
    }

    private fun initCollector() {
        lifecycleScope.launch {
            // The block restarts each time the view reaches RESUMED and is cancelled when it drops
            // below it; topics survives restarts, so after one success later resumes load nothing.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Tries up to three times to load search hints while none are loaded
                flow {
                    repeat(3) { attempt ->
                        if (topics.isEmpty()) {
                            // Waits 1 s before the first try and 5 s before each retry, so three
                            // empty results take at least 11 s. Because emit suspends until
                            // collect finishes, a non-empty result fills topics before the next
                            // check and stops further loads.
                            if (attempt == 0) delay(1000) else delay(5000)
                            emit(searchViewModel.loadRecommendTopics())
                        }
                    }
                }.collect { list ->
                    if (list.isNotEmpty()) {
                        // Replaces the cached list instead of appending to it.
                        topics.clear()
                        topics.addAll(list)
                        binding.topSearch?.setTopics(topics, ColorResolver.getString(R.string.rec_search_hit))
                    }
                }
            }
        }
    }

    private fun initView() {
        binding.pager.apply {
            setDispatchType(DispatchType.LEFT)
        }

        setupPager()
        binding.topSearch.clicks {
            val context = context ?: return@clicks
            val intent = Intent(context, SearchActivity::class.java)
            // Starting an activity from a non-Activity context requires the new-task flag.
            if (context !is Activity) addNewTaskFlag(intent)
            StatTracker.putTrackerExtras(intent, this@TabHomeFragment, SearchActivity::class.java)
            startActivity(intent, null)
        }

        binding.publishImageView.apply {
            // Sizes are dp converted with the system display metrics and truncated; at density 3.0
            // the values 6, 40 and 1 dp become 18, 120 and 3 px.
            applyShadow(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    6f,
                    Resources.getSystem().displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    40f,
                    Resources.getSystem().displayMetrics
                ).toInt(),
                strokeWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1f,
                    Resources.getSystem().displayMetrics
                ).toInt(),
                isCircle = false,
                shadowAlpha = 0.5f
            )
            clicks {
                PublishPage.launch(requireActivity())
            }
        }
    }

    private fun setTopBarVisible(visible: Boolean) {
        // Disabled while hidden, so taps on the faded button do nothing.
        binding.publishImageView.isEnabled = visible
        if (visible && !topBarVisible) {
            binding.publishLayout.animate()
                .alpha(1f)
                .translationY(0f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(200)
                .start()
            topBarVisible = true
        } else if (!visible && topBarVisible) {
            // Hides by fading out while sliding down 20 dp over 200 ms; showing reverses this.
            binding.publishLayout.animate()
                .alpha(0f)
                .translationY(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        20f,
                        Resources.getSystem().displayMetrics
                    )
                )
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(200)
                .start()
            topBarVisible = false
        }
    }

    fun selectTab(tabId: String) {
        val adapter = pagerAdapter ?: return
        val position = adapter.indexOfTab(tabId)
        if (position < 0) {
            lifecycleScope.launch { }
        } else if (position in 0 until adapter.getCount()) {
            binding.tabBar.setCurrentItem(position, false)
        } else {
            // An index past the end falls back to the first tab, and any exception is printed
            // rather than thrown.
            try {binding.tabBar.setCurrentItem(0, false)} catch (e: Exception) { e.printStackTrace() }
        }
    }

    private fun setupPager() {
        // Keeps four pages on each side of the current one alive.
        binding.pager.setOffscreenPageLimit(4)
        pagerAdapter = HomePagerAdapter(childFragmentManager, context)
        binding.pager.adapter = pagerAdapter

        // Removing first prevents a second registration if setupPager runs again.
        binding.pager.removeOnPageChangeListener(pageChangeListener)
        binding.pager.addOnPageChangeListener(pageChangeListener)
    }

    override fun onDestroyView() {
        // The binding outlives the view, so the listener must be detached here or it would stay on
        // the retained pager.
        binding.pager.removeOnPageChangeListener(pageChangeListener)
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater and container are unused; the lazily inflated root is returned.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.visibility = View.INVISIBLE
        doOnReady {
            binding.root.visibility = View.VISIBLE

            (binding.topBar.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The top margin equals the status bar height; reassigning layoutParams makes the
                // change take effect.
                topMargin = statusBarHeight(this@TabHomeFragment)
                binding.topBar.layoutParams = this
            }

            initView()
            initCollector()
        }
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        if (visible) {
            // Reapplies the status bar setup each time the tab becomes visible.
            com.gyf.immersionbar.ImmersionBar.with(this, false).init()

            // Topics flip only while the tab is visible to the user.
            binding.topSearch?.startFlipping()
        } else {
            binding.topSearch?.stopFlipping()
        }
    }
}
