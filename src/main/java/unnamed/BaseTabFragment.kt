package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.live.voicebar.app.BaseBiTeaFragment

/**
 * A page of a tabbed pager: the subclass builds its content view, is told when it is shown or
 * hidden (onVisibleChanged, isPageVisible), and reloads on [onRefresh], which also loads the page
 * the first time its view is shown.
 */
abstract class BaseTabFragment : BaseBiTeaFragment() {

    abstract fun onCreateContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return onCreateContentView(inflater, container, savedInstanceState)
    }

    private var loaded = false

    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        if (isVisibleToUser && !loaded) {
            loaded = true
            onRefresh()
        }
        super.onUserVisibleChanged(isVisibleToUser)
    }

    override fun onDestroyView() {
        loaded = false
        super.onDestroyView()
    }

    /** Reloads the tab's content from the start. */
    open fun onRefresh() {}
}
