package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import com.live.voicebar.app.BaseBiTeaActivity

/** The app's base activity (language, swipe-back and status bar setup of BaseBiTeaActivity). */
open class BaseActivity : BaseBiTeaActivity() {
    fun isActivityDestroyed(): Boolean = isFinishing || isDestroyed
}

/**
 * A screen built from one view: createView gives it, initViews fills it after it is set.
 */
open class BaseLiveActivity : BaseBiTeaActivity() {
    open fun createView(): View? = null

    open fun initViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = createView() ?: return
        setContentView(view)
        initViews()
    }
}

/**
 * A page: its content view, or the error view when it has no content, is set on create; then
 * onPageCreated and loadPage run.
 */
open class BasePageActivity : BaseBiTeaActivity() {
    val hostActivity: HostActivity get() = this

    fun pageContext(): Context = this

    /** Whether the page is in front of the user (resumed). */
    fun isPageVisible(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    open fun createContentView(): View? = null

    open fun createErrorView(): View? = null

    open fun onPageCreated() {}

    open fun loadPage() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = createContentView() ?: createErrorView() ?: return
        setContentView(view)
        onPageCreated()
        loadPage()
    }
}
