package unnamed

import androidx.fragment.app.FragmentActivity
import com.live.voicebar.app.AuthAction

/** Runs an action for a signed-in member; otherwise after the login screen signs one in. */
object LoginChecker {
    fun requireLogin(activity: FragmentActivity, block: () -> Unit) = activity.doByLogin(AuthAction.Login, block)
}
