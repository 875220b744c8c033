package unnamed

import android.view.View

/** Sets the top padding (e.g. to the status bar's height), keeping the other sides. */
fun View.updateRealPaddingTop(top: Int) {
    setPadding(paddingLeft, top, paddingRight, paddingBottom)
}

/** Sets the bottom padding (e.g. to the keyboard's height), keeping the other sides. */
fun View.updatePaddingBottom(bottom: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, bottom)
}
