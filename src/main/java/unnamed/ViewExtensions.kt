package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Sets the view's top padding, keeping the other sides. */
fun View.setPaddingTop(top: Int) = setPadding(paddingLeft, top, paddingRight, paddingBottom)

/** Pads the view below the status bar of height [inset]. */
fun View.setTopInset(inset: Int) = setPaddingTop(inset)

/** A vertical linear layout for the list; returns the list. */
fun RecyclerView.setupLinear(reverseLayout: Boolean = false): RecyclerView {
    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, reverseLayout)
    return this
}

fun RecyclerView.setupLayoutManager(): RecyclerView = setupLinear()

fun RecyclerView.linear(reverseLayout: Boolean = false): RecyclerView = setupLinear(reverseLayout)

fun RecyclerView.linearLayout(): RecyclerView = setupLinear()

@JvmName("setupLayoutManagerOf")
fun setupLayoutManager(recyclerView: RecyclerView): RecyclerView = recyclerView.setupLinear()

/** Width and height of the screen in pixels. */
fun screenSize(context: Context): Pair<Int, Int> {
    val metrics = context.resources.displayMetrics
    return metrics.widthPixels to metrics.heightPixels
}

