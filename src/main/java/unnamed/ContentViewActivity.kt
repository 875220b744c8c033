package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.cynoza.view.ZYNavigationBar
import com.live.voicebar.app.BaseBiTeaActivity

/**
 * A screen built from one view: [handleLaunchExtras] sees the launch first (true: the launch was
 * only forwarded, and the screen closes), then [createContentView] gives the view to show.
 */
open class ContentViewActivity : BaseBiTeaActivity() {
    open fun createContentView(): View? = null

    open fun handleLaunchExtras(savedInstanceState: Bundle?): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (handleLaunchExtras(savedInstanceState)) {
            finish()
            return
        }
        createContentView()?.let { setContentView(it) }
    }
}

/** Titles the navigation bar with the screen's label; its back button already goes back. */
fun ZYNavigationBar.setupNavigationBar(activity: Activity) {
    title?.text = activity.title
}
