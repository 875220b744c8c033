package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The base of the app's fragments. It holds the fragment's component (built from the host
 * activity's), which the Hilt fragment bases cast the fragment to and inject from in
 * [injectMembers], and it tells [onUserVisibleChanged] when the fragment is shown or hidden.
 */
open class CoreFragment : Fragment(), GeneratedComponentManager<Any> {

    private val componentManager by lazy { FragmentComponentManager(this) }

    private var visibleToUser = false

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /** Injects the fragment's members; the Hilt fragment bases override it. */
    open fun injectMembers() {
    }

    /** Whether the fragment is shown to the user (resumed and not hidden). */
    fun isPageVisible(): Boolean = visibleToUser

    /** Called when the fragment becomes visible to the user or stops being so. */
    open fun onUserVisibleChanged(isVisibleToUser: Boolean) {
    }

    override fun onResume() {
        super.onResume()
        dispatchUserVisible(!isHidden)
    }

    override fun onPause() {
        super.onPause()
        dispatchUserVisible(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed) dispatchUserVisible(!hidden)
    }

    private fun dispatchUserVisible(visible: Boolean) {
        if (visible != visibleToUser) {
            visibleToUser = visible
            onUserVisibleChanged(visible)
        }
    }
}
