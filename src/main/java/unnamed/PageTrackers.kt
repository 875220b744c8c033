package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import com.live.voicebar.analytics.PageDurTracker

/**
 * The page-stay tracker of a screen, built on first use from the screen's stat page and the
 * parameters [init] puts in.
 */
object PageTrackers {
    fun of(page: Any, init: HashMap<String, Any>.() -> Unit): Lazy<PageDurTracker> = lazy {
        val context = if (page is Fragment) page.requireContext() else page as Context
        PageDurTracker(StatTracker.getStatPage(context), init)
    }
}

/** [PageTrackers.of] for this fragment or activity. */
fun Any.pageDurTracker(init: HashMap<String, Any>.() -> Unit): Lazy<PageDurTracker> = PageTrackers.of(this, init)
