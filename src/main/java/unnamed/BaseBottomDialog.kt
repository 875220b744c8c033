package unnamed

import android.content.Context
import android.graphics.Color

/** A [BaseDialog] sheet at the bottom of the window that tells its subclass when it is dismissed. */
open class BaseBottomDialog @JvmOverloads constructor(
    context: Context,
    dimColor: Int = Color.parseColor("#80000000"),
) : BaseDialog(context, dimColor) {

    /** Runs after each dismiss. */
    open fun onDismiss() {}

    override fun dismiss() {
        super.dismiss()
        onDismiss()
    }
}
