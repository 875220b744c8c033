package com.common

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStoreOwner
import unnamed.ContextUtils

/**
 * A page that is a plain view rather than a fragment, shown in a pager or a container. Its view
 * is made by [onCreateView] on first use; it is a lifecycle owner that is resumed from then until
 * [destroyView], and it tells [onVisibilityChanged] when it is shown to or hidden from the user.
 */
abstract class AbstractPageView @JvmOverloads constructor(
    val context: Context,
    val container: ViewGroup? = null
) : LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    val lifecycleOwner: LifecycleOwner
        get() = this

    val safeLifecycleOwner: LifecycleOwner
        get() = this

    /** The activity the page is shown in. */
    val activity: Activity?
        get() = ContextUtils.findActivity(context)

    /** The page's view models live as long as its activity. */
    val viewModelStoreOwner: ViewModelStoreOwner
        get() = activity as ViewModelStoreOwner

    private var host: LifecycleOwner? = null

    /**
     * The fragment manager for fragments shown inside the page: the host fragment's child manager
     * when [child] and the page is attached to a fragment, else the activity's.
     */
    fun getHostFragmentManager(child: Boolean): FragmentManager {
        val fragment = host as? Fragment
        if (fragment != null) {
            return if (child) fragment.childFragmentManager else fragment.parentFragmentManager
        }
        return (activity as FragmentActivity).supportFragmentManager
    }

    fun finishActivity() {
        activity?.finish()
    }

    private var view: View? = null

    private var destroyed = false

    /** The page's view, made on first use. */
    val rootView: View?
        get() {
            if (view == null && !destroyed) {
                createView()
            }
            return view
        }

    fun getView(): View? = rootView

    /** Whether the page is shown to the user. */
    var isVisible: Boolean = true
        private set

    abstract fun onCreateView(ctx: Context, container: ViewGroup?): View

    open fun onViewCreated(view: View) {}

    open fun onVisibilityChanged(visible: Boolean) {}

    open fun onDestroyed() {}

    /** Makes the page's view once; later calls do nothing. */
    fun createView() {
        if (view != null || destroyed) return
        val created = onCreateView(context, container)
        view = created
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        onViewCreated(created)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    fun setUserVisible(visible: Boolean) {
        if (isVisible == visible) return
        isVisible = visible
        onVisibilityChanged(visible)
    }

    /** Ends the page when [host] is destroyed. */
    fun attachHost(host: LifecycleOwner) {
        this.host = host
        host.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    destroyView()
                }
            }
        })
    }

    fun destroyView() {
        if (destroyed) return
        destroyed = true
        if (view != null) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }
        onDestroyed()
        view = null
    }
}
