/*
 * Hosts the NFT tab: a ViewPager of child fragments supplied by TabPagerAdapter, plus a top bar
 * with search, a hidden remind icon and a gas readout. The root stays invisible until the status
 * bar is ready. Then the top inset is applied and views and collectors are set up. Page changes,
 * selectTab and openDefaultTab all go through refreshTab, which reloads or refreshes the chosen
 * child depending on its type.
 */
package com.live.voicebar.ui.tabs.nft

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager
import com.live.voicebar.app.AuthAction
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.launchActivity
import com.live.voicebar.ui.search.SearchActivity
import com.live.voicebar.ui.tabs.nft.follow.NftFollowFragment
import com.live.voicebar.ui.tabs.nft.notify.CollectionRemindActivity
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.ContextUtils
import unnamed.FragmentVisibility
import unnamed.PageAnnotation
import unnamed.PageReloadable
import unnamed.Refreshable
import unnamed.StatTracker
import unnamed.StatusBarUtils
import unnamed.TabCollectionBinding
import unnamed.TabPagerAdapter
import unnamed.applyTopInset
import unnamed.doByLogin

/**
 * NFT 标签主页，包含热门连和关注连
 */
@PageAnnotation(alternate = "tab_coll", name = "NFTsTab")
class TabCollectionFragment : BaseBiTeaFragment(), Refreshable {
    private var userVisible: Boolean = false
    internal var pagerAdapter: TabPagerAdapter? = null

    internal val viewModel: CollectionListViewModel by viewModels()
    /**
     * Inflated once on first access and then reused, so onCreateView returns this same root.
     */
    internal val binding: TabCollectionBinding by lazy { TabCollectionBinding.inflate(layoutInflater) }

    /**
     * Kept in a field so initView can remove it before adding it again, which stops duplicate
     * onPageSelected callbacks if initView runs more than once.
     */
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            refreshTab(position)
            StatTracker.trackPage(this@TabCollectionFragment)
        }
    }

    /**
     * The arguments are ignored, and nothing happens while this fragment is not visible to the
     * user.
     */
    override fun refresh(fromSystem: Boolean, fromPull: Boolean, options: Any?) {
        if (isVisibleToUser()) {
            pagerAdapter?.notifyVisibilityChanged(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hidden until the status bar is ready
        binding.root.isInvisible = true
        // initView and initCollector run only inside this callback, so the adapter and listeners
        // do not exist until the status bar is ready. Until then, pagerAdapter stays null and
        // selectTab does nothing.
        whenStatusBarReady {
            binding.root.isVisible = true
            applyTopInset(binding.topBar, StatusBarUtils.statusBarHeight(this@TabCollectionFragment))
            initView()
            initCollector()
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        this.userVisible = visible
    }

    private fun initCollector() {
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            }
        }
        lifecycleScope.launch {
            // Runs the collector each time the view lifecycle reaches RESUMED and cancels it when
            // the lifecycle drops below RESUMED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                TabCollectionFragmentInitCollectorClosure2x1(this@TabCollectionFragment).invoke(this)
            }
        }
    }

    private fun initView() {
        // Keeps up to four pages on each side of the current page alive, so switching back does
        // not rebuild them.
        binding.viewPager.offscreenPageLimit = 4

        pagerAdapter = TabPagerAdapter(childFragmentManager, context)
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.removeOnPageChangeListener(pageChangeListener)
        binding.viewPager.addOnPageChangeListener(pageChangeListener)

        lifecycleScope.launch {
        }

        binding.collectionNotifyIcon.setVisibility(View.GONE)
        binding.collectionNotifyIcon.setOnSafeClickListener {
            lifecycleScope.launch {
            }

            doByLogin(AuthAction.Login) {
                launchActivity<CollectionRemindActivity>()
            }
        }

        binding.topSearch.setOnSafeClickListener {
            launchActivity<SearchActivity>()
        }

        binding.gasLayout.setOnSafeClickListener { }
        lifecycleScope.launch {
            // Shows "0" when getRtData returns null or has no ethGas value.
            binding.gasValue.text = viewModel.getRtData()?.ethGas ?: "0"
        }
    }

    private suspend fun isDefaultTabSet():Boolean {
        return false
    }

    /**
     * HotCollectionFragment and HotTokenFragment reload only while their adapter is empty.
     * NftFollowFragment always refreshes, and any other page only gets a visibility dispatch. A
     * null fragmentAt result does nothing.
     */
    private fun refreshTab(position:Int) {
        pagerAdapter?.let{ adapter->
            adapter.fragmentAt(position)?.let{
                if(it is HotCollectionFragment) {
                    if(it.adapter.isEmpty()) (it as PageReloadable).pageReload()
                } else if(it is NftFollowFragment) {
                    (it as Refreshable).refresh()
                } else if(it is HotTokenFragment) {
                    if(it.adapter.isEmpty()) (it as PageReloadable).pageReload()
                } else {
                    FragmentVisibility.dispatchVisibility(it)
                }
            }
        }

    }

    /**
     * A negative index is ignored and an in-range index switches without animation. An index at or
     * beyond count, such as 5 with three tabs, falls back to openDefaultTab.
     */
    fun selectTab(tabId: String) {
        pagerAdapter?.let {
            val index = it.indexOfTab(tabId)
            if (index >= 0) {
                if(index in 0 until it.count()) {
                    binding.tabLayout.setCurrentTab(index, false)
                } else {
                    lifecycleScope.launch {
                        openDefaultTab()
                    }
                }
            }
        }
    }

    private suspend fun openDefaultTab() {
        // isDefaultTabSet always returns false, so this method always continues to select index 1.
        if(isDefaultTabSet()) return
        val indexOfTab = 1
        logger.info(ContextUtils.tag(this@TabCollectionFragment), "defaultTab: ${indexOfTab}")

        binding.tabLayout.setCurrentTab(indexOfTab, false)
        // Refreshes the page directly instead of relying on the page-change listener to do it.
        refreshTab(indexOfTab)
    }
}
