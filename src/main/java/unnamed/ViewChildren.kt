package unnamed

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

/** The child views of a view group, in order; none for any other parent. */
fun ViewParent?.childViews(): List<View> {
    val group = this as? ViewGroup ?: return emptyList()
    return List(group.childCount) { group.getChildAt(it) }
}

/** A uri that points somewhere: not null, not empty. */
fun Uri?.isValidUri(): Boolean = this != null && this != Uri.EMPTY && toString().isNotBlank()
