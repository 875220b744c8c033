/*
 * Base fragment that applies a status bar setup once the activity is created and runs callbacks
 * waiting for it. whenStatusBarReady queues actions until onActivityCreated marks the bar ready
 * and drains the queue. onDestroyView clears both the flag and the queue, so once the view is
 * recreated, new actions wait for the next setup. Visibility changes from onUserVisibleChanged are
 * passed to four overridable hooks in a fixed order.
 */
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
import com.gyf.immersionbar.BarProperties


open class BaseBiTeaFragment : CoreFragment() {

    /**
     * True from the end of onActivityCreated until onDestroyView.
     */
    private var statusBarReady = false
    /**
     * Actions queued while the status bar is not ready; each one runs at most once.
     */
    private val statusBarReadyActions = mutableListOf<() -> Unit>()

    //<editor-fold desc="Normal API">
    fun refreshStatusBar() {
    }

    /** True while the fragment is shown to the user (resumed and not hidden). */
    fun isVisibleToUser(): Boolean = isPageVisible()

    /** Runs [action] once the status bar has been set up (at once when it already is). */
    fun whenStatusBarReady(action: () -> Unit) {
        // Queued actions are dropped if the view is destroyed before onActivityCreated drains
        // them.
        if (statusBarReady) action() else statusBarReadyActions.add(action)
    }

    /** The visibility hooks, each told whenever the fragment is shown to or hidden from the user. */
    open fun onVisibilityChanged(visible: Boolean) {}

    open fun onVisible(visible: Boolean) {}

    open fun onVisibleChanged(visible: Boolean) {}

    open fun onSelectedChanged(selected: Boolean) {}

    fun setupStatusBar(attach: ImmersionBar.() -> Unit = {}, call: BarProperties.() -> Unit) {
        // Returns without changes when the fragment is not attached to an activity.
        if (activity == null) {
            return
        }
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.setOnBarListener { call(it) }
        attach(immersionBar)
        immersionBar.init()
    }
    //</editor-fold>

    //<editor-fold desc="Lifecycle">
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity == null) {
            return
        }
        val immersionBar = ImmersionBar.with(this, false)
        if (ScreenUtils.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            immersionBar.statusBarDarkFont(false)
        } else {
            immersionBar.statusBarDarkFont(false)
        }
        immersionBar.init()
        statusBarReady = true
        // The queue is copied and cleared before running, so an action that calls
        // whenStatusBarReady runs at once (the flag is already true) instead of changing the list
        // being iterated.
        statusBarReadyActions.toList().also { statusBarReadyActions.clear() }.forEach { it() }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshStatusBar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        // Releases the ImmersionBar state bound to this fragment before the base teardown.
        ImmersionBar.destroy(this, true)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Resetting here makes later whenStatusBarReady calls queue again until the next
        // onActivityCreated.
        statusBarReady = false
        statusBarReadyActions.clear()
        view?.fixAllScrollContainers()
        super.onDestroyView()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleChanged(isVisibleToUser)
        // Hooks are called in this order with the same value each time.
        onVisibilityChanged(isVisibleToUser)
        onVisible(isVisibleToUser)
        onVisibleChanged(isVisibleToUser)
        onSelectedChanged(isVisibleToUser)
    }
    //</editor-fold>
}
