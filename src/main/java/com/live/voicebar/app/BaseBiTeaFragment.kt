package com.live.voicebar.app

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gyf.immersionbar.ImmersionBar
import com.mitalin.ktx.fixAllScrollContainers
import unnamed.CoreFragment
import unnamed.ScreenUtils
import unnamed.StatusBarScope

/**
 * Base fragment that applies status bar settings once it is attached to an activity.
 */
open class BaseBiTeaFragment : CoreFragment() {

    //<editor-fold desc="Normal API">
    fun refreshStatusBar() {
    }

    fun setupStatusBar(attach: ImmersionBar.() -> Unit = {}, call: StatusBarScope.() -> Unit) {
        // ImmersionBar needs a host activity, so this does nothing while the fragment is detached.
        if (activity == null) {
            return
        }
        val immersionBar = ImmersionBar.y0(this, false)
        immersionBar.e0 { call(it) }
        attach(immersionBar)
        immersionBar.L()
    }
    //</editor-fold>

    //<editor-fold desc="Lifecycle">
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity == null) {
            return
        }
        val immersionBar = ImmersionBar.y0(this, false)
        if (ScreenUtils.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            immersionBar.o0(false)
        } else {
            immersionBar.o0(false)
        }
        immersionBar.L()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Currently does nothing on configuration change because refreshStatusBar is empty.
        refreshStatusBar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        // Releases this fragment's ImmersionBar state before the fragment itself is torn down.
        ImmersionBar.h(this, true)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Runs while the view still exists, before super.onDestroyView releases it.
        view?.fixAllScrollContainers()
        super.onDestroyView()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleChanged(isVisibleToUser)
    }
    //</editor-fold>
}
