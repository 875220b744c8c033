package unnamed

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.live.voicebar.app.BaseBiTeaActivity

/** The frame of a sheet screen: [container] holds the sheet's content at the bottom of [root]. */
class SheetFrameBinding(val root: FrameLayout, val container: FrameLayout)

/**
 * A screen shown as a sheet over the one below: [onCreateView] gives its content, which is put at
 * the bottom of the window; a tap outside it goes back.
 */
open class BaseSheetActivity : BaseBiTeaActivity() {
    lateinit var sheetBinding: SheetFrameBinding

    val sheetContext: Context get() = this

    open fun onCreateView(savedInstanceState: Bundle?): View? = null

    open fun onViewCreated(root: View) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        val container = FrameLayout(this)
        root.addView(container, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        root.setOnClickListener { onBackPressed() }
        container.isClickable = true
        sheetBinding = SheetFrameBinding(root, container)
        setContentView(root)
        val content = onCreateView(savedInstanceState) ?: return
        container.addView(content)
        onViewCreated(content)
    }
}
