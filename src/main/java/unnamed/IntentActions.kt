/*
 * Starts activities for a result through the host activity's ActivityResultRegistry and routes the
 * outcome to a success or failed callback. Every helper and alias funnels into
 * IntentActionHelper.start, which resolves the host to a FragmentActivity, registers a one-shot
 * launcher under a fresh key and unregisters it once the result arrives or the launch fails. The
 * login helpers run their block at once for a logged-in member; otherwise they start
 * OneKeyLoginActivity and run the block only after RESULT_OK. The launch helpers write tracker
 * extras into the intent before starting it.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.live.voicebar.app.AuthAction
import com.live.voicebar.ktx.showErrorToastImpl
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import java.util.concurrent.atomic.AtomicInteger

/**
 * Starts a screen for its result and calls back once: success for RESULT_OK, failed for any other
 * result or when the screen could not be started (the result then carries the error). The host
 * is an activity, a fragment, or a view or context inside an activity.
 */
object IntentActionHelper {
    /**
     * Gives each registration a distinct registry key, so overlapping launches never replace each
     * other's callbacks.
     */
    private val nextKey = AtomicInteger()

    /**
     * A fragment that is not attached has a null activity, so its launch goes straight to failed.
     */
    private fun activityOf(host: Any?): FragmentActivity? = when (host) {
        is FragmentActivity -> host
        is Fragment -> host.activity
        is View -> ContextUtils.findActivity(host.context) as? FragmentActivity
        is Context -> ContextUtils.findActivity(host) as? FragmentActivity
        else -> null
    }

    @JvmStatic
    fun start(host: Any?, intent: Intent, success: (IntentResult) -> Unit, failed: (IntentResult) -> Unit = {}) {
        val activity = activityOf(host)
        if (activity == null) {
            // With no activity to launch from, the launch reports failure at once, never calling
            // success.
            failed(IntentResult(Activity.RESULT_CANCELED, null, IllegalStateException("no activity to start $intent from")))
            return
        }
        // Keys run IntentActionHelper#1, IntentActionHelper#2 and so on for the life of the
        // process.
        val key = "IntentActionHelper#" + nextKey.incrementAndGet()
        // Declared before register so the callback can refer to its own launcher and unregister
        // it.
        var launcher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
        // This register takes no lifecycle owner, so the entry stays in the registry until
        // unregister is called, either in the callback or in the catch below.
        launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.StartActivityForResult()) { result ->
            launcher?.unregister()
            val intentResult = IntentResult(result.resultCode, result.data)
            // Any code other than RESULT_OK, including RESULT_CANCELED from the back button, goes
            // to failed.
            if (result.resultCode == Activity.RESULT_OK) success(intentResult) else failed(intentResult)
        }
        // Only ActivityNotFoundException is caught; any other exception from launch propagates and
        // leaves the registration in place.
        try {
            launcher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            // Unregistered before reporting, since no result will ever arrive for this key.
            launcher.unregister()
            failed(IntentResult(Activity.RESULT_CANCELED, null, e))
        }
    }

    /**
     * Each of these helpers forwards its arguments to start unchanged.
     */
    @JvmStatic
    fun launchForActivity(host: Any?, intent: Intent, resultCallback: (IntentResult) -> Unit, errorCallback: (IntentResult) -> Unit = {}) =
        start(host, intent, resultCallback, errorCallback)

    @JvmStatic
    fun launchForResult(host: Any?, intent: Intent, safeThen: (IntentResult) -> Unit, safeFail: (IntentResult) -> Unit = {}) =
        start(host, intent, safeThen, safeFail)

    @JvmStatic fun doIntentAction(host: Any?, intent: Intent, success: (IntentResult) -> Unit, failed: (IntentResult) -> Unit = {}) = start(host, intent, success, failed)
    @JvmStatic fun execute(host: Any?, intent: Intent, success: (IntentResult) -> Unit, failed: (IntentResult) -> Unit = {}) = start(host, intent, success, failed)
    @JvmStatic fun startForResult(host: Any?, intent: Intent, success: (IntentResult) -> Unit, failed: (IntentResult) -> Unit = {}) = start(host, intent, success, failed)
    @JvmStatic fun startForResultFromFragment(host: Any?, intent: Intent, success: (IntentResult) -> Unit, failed: (IntentResult) -> Unit = {}) = start(host, intent, success, failed)
    @JvmStatic fun doByLogin(host: Any?, intent: Intent, success: (IntentResult) -> Unit, failed: (IntentResult) -> Unit = {}) = start(host, intent, success, failed)
    @JvmStatic fun startActionDefault(host: Any?, intent: Intent, success: (IntentResult) -> Unit, failed: (IntentResult) -> Unit = {}) = start(host, intent, success, failed)
    @JvmStatic fun launch(host: Any?, intent: Intent, success: (IntentResult) -> Unit, failed: (IntentResult) -> Unit = {}) = start(host, intent, success, failed)
    @JvmStatic fun startWithLogin(host: Any?, intent: Intent, success: (IntentResult) -> Unit, failed: (IntentResult) -> Unit = {}) = start(host, intent, success, failed)
    @JvmStatic fun startWithLoginFor(host: Any?, intent: Intent, success: (IntentResult) -> Unit, failed: (IntentResult) -> Unit = {}) = start(host, intent, success, failed)

    /** Writes the page the intent starts from into its tracker extras. */
    @JvmStatic
    fun prepareIntent(intent: Intent, current: Any, target: Class<*>) = StatTracker.putTrackerExtras(intent, current, target)
}

/**
 * A top-level form of the same launch, for callers without the object.
 */
fun launchForResult(host: Any?, intent: Intent, success: (IntentResult) -> Unit, failed: (IntentResult) -> Unit = {}) =
    IntentActionHelper.start(host, intent, success, failed)

/** Starts T for its result; params fills the intent. */
inline fun <reified T : Activity> FragmentActivity.doIntentAction(
    noinline success: (IntentResult) -> Unit = {},
    noinline fail: (IntentResult) -> Unit = {},
    params: Intent.() -> Unit = {},
) {
    // The params block runs before the tracker extras are written, so it cannot overwrite them.
    val intent = Intent(this, T::class.java).apply(params)
    // This activity is recorded as the page the launch comes from.
    StatTracker.putTrackerExtras(intent, this, T::class.java)
    IntentActionHelper.start(this, intent, success, fail)
}

/** Whether the profile must be looked at after login for this action (see AuthChecker). */
fun checkAuth(auth: AuthAction, destroySavedState: Boolean): Boolean = AuthChecker.shouldCheckProfile(auth, destroySavedState)

/**
 * Runs the action at once for a logged-in member; otherwise opens the login screen and runs it
 * after a successful login. A failed login shows its error.
 */
fun FragmentActivity.doByLogin(action: AuthAction = AuthAction.Login, block: () -> Unit) {
    // A logged-in member gets the block run at once, on the caller's thread, with no screen shown.
    if (TokenStore.isLoggedIn()) {
        block()
        return
    }
    val intent = Intent(this, OneKeyLoginActivity::class.java)
    StatTracker.putTrackerExtras(intent, this, OneKeyLoginActivity::class.java)
    // On a successful login the result is consumed first, then the block runs.
    IntentActionHelper.start(this, intent, {
        it.consume()
        block()
    }, {
        // A cancelled login usually carries no error, so nothing is shown; only a failure with an
        // error prints it and shows a toast.
        it.error?.let { e ->
            e.printStackTrace()
            showErrorToastImpl(e)
        }
    })
}

/**
 * requireActivity throws when the fragment is not attached to an activity.
 */
fun Fragment.doByLogin(action: AuthAction = AuthAction.Login, block: () -> Unit) {
    requireActivity().doByLogin(action, block)
}
