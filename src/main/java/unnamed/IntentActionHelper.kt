/*
 * Extension shortcuts that let an activity or fragment launch an Intent with success and failure
 * callbacks, both delegating to IntentActionHelper.start.
 */
package unnamed

import android.content.Intent
import androidx.fragment.app.Fragment

fun HostActivity.launchForActivity(
    intent: Intent,
    success: (IntentResult) -> Unit,
    failed: (IntentResult) -> Unit
) = IntentActionHelper.start(this, intent, success, failed)

fun Fragment.launchForFragment(
    intent: Intent,
    success: (IntentResult) -> Unit,
    failed: (IntentResult) -> Unit
) = IntentActionHelper.start(this, intent, success, failed)
