/*
 * Relays the sheet layout's show, dismiss and scroll callbacks to one optional
 * SheetListenerDefaults. Call setContentView before show, because it installs the layout as the
 * activity's content. The relay reads the listener field at each callback, so a listener set later
 * still gets the callbacks that follow.
 */
package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.live.voicebar.voicelive.extra_ref.uisupport.sheet.ZYSheetLayout

/**
 * Shows an activity's content as a bottom sheet: the content slides up in a ZYSheetLayout that
 * is the activity's whole content view.
 */
class BottomSheetHelper(val activity: Activity) {
    val sheetLayout: ZYSheetLayout = ZYSheetLayout(activity)

    /**
     * Stays null until setZYSheetListener; callbacks that arrive before then reach no one.
     */
    private var sheetListener: SheetListenerDefaults? = null

    init {
        sheetLayout.listener = object : ZYSheetListener {
            override fun onShow() {
                sheetListener?.onOpened()
            }

            override fun onDismiss() {
                sheetListener?.onDismiss()
            }

            override fun onScroll(x: Int, y: Int) {
                // Passes only the vertical offset, paired with the layout's current height; the
                // horizontal offset is dropped.
                sheetListener?.onOffsetChanged(y, sheetLayout.height)
            }
        }
    }

    fun setContentView(view: View) {
        // Clears the earlier content, so the layout holds one child at a time.
        sheetLayout.removeAllViews()
        sheetLayout.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        activity.setContentView(sheetLayout)
    }

    fun show() = sheetLayout.show()

    fun dismiss() = sheetLayout.dismiss()

    /**
     * Replaces any earlier listener; only one is held.
     */
    fun setZYSheetListener(listener: SheetListenerDefaults) {
        sheetListener = listener
    }
}
