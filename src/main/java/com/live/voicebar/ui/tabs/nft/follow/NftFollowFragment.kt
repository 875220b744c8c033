/*
 * Hosts a view pager of follow pages and loads a page's data only when that page is shown and
 * still empty. The tab strip's current-tab flow moves the pager, and each page selection calls
 * refreshPage. The first time the fragment becomes visible, it posts a refresh for the pager's
 * current page. updateCurrentList passes the call on to whichever page is current, and the
 * Refreshable refresh is a no-op.
 */
package com.live.voicebar.ui.tabs.nft.follow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.FragmentNftFollowBinding
import unnamed.NftFollowPageAdapter
import unnamed.PageAnnotation
import unnamed.Refreshable
import unnamed.StatTracker

@PageAnnotation(name = "NFTsTab_关注总页面", alternate = "tab_nft_follow")
class NftFollowFragment: NftFollowHiltBase(), Refreshable {
    private val binding by lazy { FragmentNftFollowBinding.inflate(layoutInflater) }
    private val pageAdapter by lazy { NftFollowPageAdapter(childFragmentManager) }
    /**
     * Set once on first visibility and never reset, so the first-visibility load runs at most once
     * per fragment instance.
     */
    private var dataLoaded = false
    private val pageChangeListener by lazy {
        object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                refreshPage(position)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewPager.setAdapter(this.pageAdapter)
        // The binding is lazy and kept for the fragment's lifetime, so a recreated view reuses the
        // same pager; clearing first stops listeners piling up.
        binding.viewPager.clearOnPageChangeListeners()
        binding.viewPager.addOnPageChangeListener(this.pageChangeListener)
        initCollector()
    }

    private fun initCollector() {
        lifecycleScope.launch {
            // Collection stops when the view lifecycle is destroyed, and collectLatest drops a
            // pending tab value when a newer one arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                binding.tabs.currentTabStateFlow.collectLatest {
                    // Switches pages without animation; a change of position fires onPageSelected,
                    // which calls refreshPage.
                    binding.viewPager.setCurrentItem(it, false)
                }
            }
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible && !dataLoaded) {
            dataLoaded = true
            // Posting runs the refresh later on the pager's message queue, after the current call
            // returns.
            binding.viewPager.post { refreshPage(binding.viewPager.currentItem) }
        }
        if (visible) {
            StatTracker.trackPage(this)
        }
    }

    /**
     * Reloads only pages whose adapter is empty, so pages that already have data keep it; page
     * types other than the two follow fragments are ignored.
     */
    private fun refreshPage(index: Int) {
        val pageFragment = pageAdapter.getItem(index)
        if (pageFragment is FollowCollectionFragment) {
            if (pageFragment.adapter.isEmpty()) {
                pageFragment.pageReload()
            }
        } else if (pageFragment is FollowTokenFragment) {
            if (pageFragment.adapter.isEmpty()) {
                pageFragment.pageReload()
            }
        }
    }

    suspend fun updateCurrentList() {
        // Returns without touching any page while the fragment is not attached.
        if (!isAdded) return
        val pageFragment = pageAdapter.getItem(binding.viewPager.currentItem)
        if (pageFragment is FollowCollectionFragment) {
            pageFragment.updateCurrentList()
        } else if (pageFragment is FollowTokenFragment) {
            pageFragment.updateCurrentList()
        }
    }

    override fun refresh(refreshCompletely: Boolean, manually: Boolean, callback: Any?) {
        // do nothing
    }
}
