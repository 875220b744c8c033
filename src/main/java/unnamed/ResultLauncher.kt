package unnamed

import android.content.Intent
import androidx.fragment.app.Fragment

/** Starts a screen for its result; see [IntentActionHelper.start]. */
object ResultLauncher {
    @JvmStatic
    fun startForResult(host: Any?, intent: Intent, success: (IntentResult) -> Unit, failed: (IntentResult) -> Unit = {}) =
        IntentActionHelper.start(host, intent, success, failed)
}

/** Starts [intent] from this fragment; [onSuccess] runs for RESULT_OK, [onFailed] otherwise. */
fun Fragment.startForResult(intent: Intent, onSuccess: (IntentResult) -> Unit, onFailed: (IntentResult) -> Unit = {}) =
    IntentActionHelper.start(this, intent, onSuccess, onFailed)

fun startForResult(host: Any?, intent: Intent, success: (IntentResult) -> Unit, failed: (IntentResult) -> Unit = {}) =
    IntentActionHelper.start(host, intent, success, failed)
