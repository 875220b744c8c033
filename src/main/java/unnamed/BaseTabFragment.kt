package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.live.voicebar.app.BaseBiTeaFragment

/**
 * A page of a tabbed pager: the subclass builds its content view, is told when it is shown or
 * hidden (onVisibleChanged, isPageVisible), and reloads on [onRefresh].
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

    /** Reloads the tab's content from the start. */
    open fun onRefresh() {}
}
