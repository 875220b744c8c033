/*
 * Hosts the square tab by embedding a VoiceLiveHomePage view inside this fragment's container.
 * onViewCreated prepares VoiceLiveMgr and hides the layout until the status bar is ready. It then
 * pushes the top bar below the status bar, reveals the layout and builds the home page. Each time
 * the tab becomes visible, ImmersionBar is applied again for this fragment.
 */
package com.live.voicebar.ui.tabs.park

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.gyf.immersionbar.ImmersionBar
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.voicelive.ui.home.VoiceLiveHomePage
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.FragmentTabParkBinding
import unnamed.PageAnnotation
import unnamed.PageEvent
import unnamed.PageEventListener

@PageAnnotation(name = "广场Tab", alternate = "tab_bottle")
class TabParkFragment : BaseBiTeaFragment(), PageEventListener {

    /**
     * Created in initHomePage once the status bar is ready; it is null before that, or when no
     * activity was attached.
     */
    private var page: VoiceLiveHomePage? = null

    private val binding by lazy { FragmentTabParkBinding.inflate(layoutInflater) }

    private fun initHomePage() {
        // A detached fragment skips page creation, and page stays null.
        val act = activity ?: return
        page = VoiceLiveHomePage(act, binding.container).apply {
            // The tab selection listener does nothing, and attachHost receives this fragment as
            // the page's host.
            setTabSelectListener { _, _ -> }
            attachHost(this@TabParkFragment)
        }
        binding.container.addView(page!!.rootView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onPageEvent(first: Boolean, isDestroy: Boolean, pageEvent: PageEvent) {}

    fun onBecomeVisible() {}

    // update status bar style
    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) {
            ImmersionBar.with(this, false).init()

        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The engine and config calls run before super.onViewCreated, ahead of any page setup.
        VoiceLiveMgr.ensureEngine()
        VoiceLiveMgr.refreshConfig()

        super.onViewCreated(view, savedInstanceState)

        // INVISIBLE keeps the layout's space while hiding the title bar until its top margin has
        // been corrected.
        binding.root.visibility = View.INVISIBLE
        whenStatusBarReady {
            // 给标题条加状态栏高度（适配系统 StatusBar）
            binding.topBar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = ImmersionBar.getStatusBarHeight(this@TabParkFragment)
            }
            binding.root.visibility = View.VISIBLE
            // The home page is created only inside this callback, so it never exists before the
            // top bar offset is applied.
            initHomePage()
        }
    }
}
