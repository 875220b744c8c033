package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/**
 * Finds the activity behind a context by unwrapping ContextWrappers; null for an application or
 * service context.
 */
object ContextUtils {
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var current = context
        while (current != null) {
            if (current is Activity) return current
            current = (current as? ContextWrapper)?.baseContext ?: return null
        }
        return null
    }

    @JvmStatic fun getActivity(context: Context?): Activity? = findActivity(context)
    @JvmStatic fun asActivity(context: Context?): Activity? = findActivity(context)
    @JvmStatic fun toActivity(context: Context?): Activity? = findActivity(context)
    @JvmStatic fun findFragmentActivity(context: Context?): FragmentActivity? = findActivity(context) as? FragmentActivity
    @JvmStatic fun findHost(context: Context?): HostActivity? = findActivity(context) as? HostActivity

    @JvmStatic fun findAppCompatActivity(context: Context?): AppCompatActivity? = findActivity(context) as? AppCompatActivity

    /** The lifecycle scope of the context's activity, or null when it has none. */
    @JvmStatic
    fun findLifecycleScope(context: Context?): CoroutineScope? =
        (findActivity(context) as? LifecycleOwner)?.lifecycleScope

    @JvmStatic fun findCoroutineScope(context: Context?): CoroutineScope? = findLifecycleScope(context)

    /** Falls back to the process-wide main scope when the context has no lifecycle. */
    @JvmStatic
    fun lifecycleScope(context: Context?): CoroutineScope = findLifecycleScope(context) ?: AppScopes.main()

    /** False for no context and for an activity that is finishing or destroyed. */
    @JvmStatic
    fun isValid(context: Context?): Boolean {
        if (context == null) return false
        val activity = findActivity(context) ?: return true
        return !activity.isFinishing && !activity.isDestroyed
    }

    @JvmStatic fun setup(context: Context) = AppContextProvider.set(context)

    /** A log tag: the simple class name of the object. */
    @JvmStatic fun tagOf(any: Any): String = LogTags.tagOf(any)
    @JvmStatic fun tag(any: Any): String = LogTags.tagOf(any)
    @JvmStatic fun getTag(any: Any): String = LogTags.tagOf(any)
    @JvmStatic fun logTag(any: Any): String = LogTags.tagOf(any)
}

object LogTags {
    const val TAGMG = "TAG-LIVE-GAME"

    @JvmStatic
    fun tagOf(any: Any): String = any.javaClass.simpleName.ifEmpty { any.javaClass.name }
}

fun Any.logTag(): String = LogTags.tagOf(this)

val Any.logTag: String get() = LogTags.tagOf(this)

fun findActivity(context: Context?): Activity? = ContextUtils.findActivity(context)
@JvmName("findActivityOf")
fun Context.findActivity(): Activity? = ContextUtils.findActivity(this)
fun getActivity(context: Context?): Activity? = ContextUtils.findActivity(context)
@JvmName("getActivityOf")
fun Context.getActivity(): Activity? = ContextUtils.findActivity(this)
fun Context.asActivity(): Activity? = ContextUtils.findActivity(this)
fun Context.activity(): Activity? = ContextUtils.findActivity(this)
@get:JvmName("activityOf")
val Context.activity: Activity? get() = ContextUtils.findActivity(this)
fun Context.findAppCompatActivity(): AppCompatActivity? = ContextUtils.findAppCompatActivity(this)

/** False for no context and for an activity that is finishing or destroyed. */
val Context?.isAlive: Boolean get() = ContextUtils.isValid(this)
