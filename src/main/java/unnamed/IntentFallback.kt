/*
 * Adds FLAG_ACTIVITY_NEW_TASK to intents under many forwarding names, writes tracker extras before
 * launches, and starts activities by class or through a package's launch intent.
 * Context.launchActivity adds the new-task flag only when the context resolves to no activity.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * An intent started from a context that is no activity needs FLAG_ACTIVITY_NEW_TASK; every
 * member here adds that flag and nothing else.
 */
object IntentFallback {
    /**
     * addFlags ORs the flag into the existing ones, so the other flags stay and a repeated call
     * changes nothing.
     */
    @JvmStatic fun addNewTaskFlag(intent: Intent) { intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
    /**
     * Each of these forwards to addNewTaskFlag.
     */
    @JvmStatic fun addFallback(intent: Intent) = addNewTaskFlag(intent)
    @JvmStatic fun apply(intent: Intent) = addNewTaskFlag(intent)
    @JvmStatic fun applyDefaults(intent: Intent) = addNewTaskFlag(intent)
    @JvmStatic fun applyFallback(intent: Intent) = addNewTaskFlag(intent)
    @JvmStatic fun applyTo(intent: Intent) = addNewTaskFlag(intent)
    @JvmStatic fun fallback(intent: Intent) = addNewTaskFlag(intent)
    @JvmStatic fun fallbackLaunchIntent(intent: Intent) = addNewTaskFlag(intent)
    @JvmStatic fun prepare(intent: Intent) = addNewTaskFlag(intent)
    @JvmStatic fun prepareForNonActivity(intent: Intent) = addNewTaskFlag(intent)
    @JvmStatic fun prepareSafe(intent: Intent) = addNewTaskFlag(intent)
    @JvmStatic fun resolve(intent: Intent) = addNewTaskFlag(intent)
}

/**
 * Forwards to IntentFallback.
 */
object IntentHelper {
    @JvmStatic fun addNewTaskFlag(intent: Intent) = IntentFallback.addNewTaskFlag(intent)
    @JvmStatic fun prepare(intent: Intent) = IntentFallback.addNewTaskFlag(intent)
}

fun addNewTaskFlag(intent: Intent) = IntentFallback.addNewTaskFlag(intent)

/**
 * The JVM name keeps this extension from clashing with the top-level addNewTaskFlag(Intent), which
 * would compile to the same static signature.
 */
@JvmName("addNewTaskFlagTo")
fun Intent.addNewTaskFlag() = IntentFallback.addNewTaskFlag(this)

fun applyFallback(intent: Intent) = IntentFallback.addNewTaskFlag(intent)

/**
 * Renamed for the same clash, with applyFallback(Intent) above.
 */
@JvmName("applyFallbackTo")
fun Intent.applyFallback() = IntentFallback.addNewTaskFlag(this)

/** Writes the page the intent is started from into its tracker extras. */
fun applyTarget(intent: Intent, current: Any, target: Class<*>) =
    StatTracker.putTrackerExtras(intent, current, target)

/**
 * Both members write the same tracker extras.
 */
object IntentTargetHelper {
    @JvmStatic fun prepare(intent: Intent, current: Any, target: Class<*>) =
        StatTracker.putTrackerExtras(intent, current, target)

    @JvmStatic fun attachTarget(intent: Intent, current: Any, target: Class<*>) =
        StatTracker.putTrackerExtras(intent, current, target)
}

/** Starts the app's launcher entry; DEFAULT names the package's own launch intent. */
class ActivityLauncher private constructor(private val packageName: String?) {
    fun launch(activity: Activity) {
        // A null package name, DEFAULT, means the activity's own package.
        val pkg = packageName ?: activity.packageName
        // A package without a launcher entry returns silently, starting nothing.
        val intent = activity.packageManager.getLaunchIntentForPackage(pkg) ?: return
        // The calling activity's class is recorded as both the current page and the target.
        StatTracker.putTrackerExtras(intent, activity, activity.javaClass)
        activity.startActivity(intent)
    }

    companion object {
        @JvmField val DEFAULT: String? = null

        @JvmStatic fun of(packageName: String?) = ActivityLauncher(packageName)

        @JvmStatic fun prepare(intent: Intent, current: Any, target: Class<*>) =
            StatTracker.putTrackerExtras(intent, current, target)
    }
}

/** Starts T; the block fills the intent first. A context that is no activity gets a new task. */
inline fun <reified T : Activity> Context.launchActivity(block: Intent.() -> Unit = {}) {
    // The block fills the intent before the flag and tracker extras are added.
    val intent = Intent(this, T::class.java).apply(block)
    // Only a context that resolves to no activity gets the new-task flag; an activity launches
    // into its own task.
    if (findActivity() == null) intent.addNewTaskFlag()
    StatTracker.putTrackerExtras(intent, this, T::class.java)
    startActivity(intent)
}

/**
 * Renamed on the JVM so this call form does not clash with the extension above.
 */
@JvmName("launchActivityFrom")
inline fun <reified T : Activity> launchActivity(context: Context, block: Intent.() -> Unit = {}) =
    context.launchActivity<T>(block)
