package unnamed

import android.view.View
import androidx.core.view.doOnLayout

/** Runs [actions] in order once [view] is laid out (at once when it already is). */
fun runWhenLaidOut(view: View, vararg actions: () -> Unit) {
    view.doOnLayout { actions.forEach { it() } }
}
