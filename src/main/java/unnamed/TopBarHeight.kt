package unnamed

import android.content.res.Resources
import androidx.fragment.app.Fragment

/** The status bar's height above the fragment's screen, in dp. */
fun topBarHeight(fragment: Fragment): Int =
    (fragment.statusBarHeight / Resources.getSystem().displayMetrics.density).toInt()
