package unnamed

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Registers both callbacks before launching, so a result arriving at once still reaches them.
 */
fun HostActivity.launchForActivity(
    intent: Intent,
    success: (LaunchResult) -> Unit,
    failed: (LaunchResult) -> Unit
) = IntentLauncher(this).onSuccess(success).onFailed(failed).launch(intent)

fun Fragment.launchForFragment(
    intent: Intent,
    success: (LaunchResult) -> Unit,
    failed: (LaunchResult) -> Unit
) = IntentLauncher(this).onSuccess(success).onFailed(failed).launch(intent)
