package unnamed

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.live.voicebar.voicelive.extra_ref.uisupport.sheet.ZYSheetLayout

/**
 * A bottom sheet drawn over the activity of its context: its content slides up in a ZYSheetLayout
 * added to the window's content frame, and the layout is removed again once it is dismissed.
 */
open class BaseSheet(val context: Context) {
    val sheetContainer: ZYSheetLayout = ZYSheetLayout(context)

    lateinit var mContentView: View
        private set

    private var maxHeight = -1

    init {
        sheetContainer.listener = object : ZYSheetListener {
            override fun onShow() = onShown()

            override fun onDismiss() = this@BaseSheet.onDismiss()

            override fun onScroll(x: Int, y: Int) {}
        }
        sheetContainer.setOnClickListener { dismiss() }
    }

    /** The activity the sheet is drawn over. */
    val mActivity: Activity get() = ContextUtils.findActivity(context)!!

    fun isShowing(): Boolean = sheetContainer.parent != null

    fun isDismissed(): Boolean = !isShowing()

    fun setContentView(layoutResId: Int) =
        setContentView(LayoutInflater.from(context).inflate(layoutResId, sheetContainer, false))

    fun setContentView(view: View) {
        sheetContainer.removeAllViews()
        mContentView = view
        val height = if (maxHeight > 0) maxHeight else ViewGroup.LayoutParams.WRAP_CONTENT
        sheetContainer.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM))
    }

    /** The content's height in pixels; -1 lets it take the height it needs. */
    fun setMaxHeight(height: Int) {
        maxHeight = height
        if (::mContentView.isInitialized) {
            mContentView.layoutParams = mContentView.layoutParams.apply {
                this.height = if (height > 0) height else ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    fun setEnableXDrag(enable: Boolean) {
        sheetContainer.horizontal = enable
    }

    fun setEnableYDrag(enable: Boolean) {
        sheetContainer.vertical = enable
    }

    open fun show() {
        if (isShowing()) return
        val content = ContextUtils.findActivity(context)?.findViewById<ViewGroup>(android.R.id.content) ?: return
        content.addView(sheetContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        sheetContainer.show()
    }

    fun dismiss() {
        if (isShowing()) sheetContainer.dismiss()
    }

    /** Called once the sheet is fully open. */
    open fun onShown() {}

    /** Called once the sheet is closed; it leaves the window here. */
    open fun onDismiss() {
        (sheetContainer.parent as? ViewGroup)?.removeView(sheetContainer)
    }
}
