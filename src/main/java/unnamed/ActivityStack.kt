package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import java.lang.ref.WeakReference

/**
 * The activities alive in the process, oldest first, as the registered lifecycle callbacks see
 * them. It holds weak references only, so it keeps no finished screen alive.
 */
object ActivityStack : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<WeakReference<Activity>>()

    @JvmStatic
    fun top(): Activity? = synchronized(activities) {
        activities.asReversed().firstNotNullOfOrNull { it.get() }
    }

    @JvmStatic fun topActivity(): Activity? = top()
    @JvmStatic fun getTopActivity(): Activity? = top()
    @JvmStatic fun currentActivity(): Activity? = top()
    @JvmStatic fun getCurrentActivity(): Activity? = top()

    private fun remove(activity: Activity) = synchronized(activities) {
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        synchronized(activities) { activities.add(WeakReference(activity)) }
    }

    /** A resumed activity moves to the top. */
    override fun onActivityResumed(activity: Activity) {
        synchronized(activities) {
            remove(activity)
            activities.add(WeakReference(activity))
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}

/**
 * An instance records the lifecycle events of activities by name, newest last, at most 100; the
 * static members read the top activity of [ActivityStack].
 */
class ActivityTracker {
    private val events = ArrayDeque<String>()

    fun activityCreated(name: String) = record("$name created")
    fun activityResumed(name: String) = record("$name resumed")
    fun activityDestroyed(name: String) = record("$name destroyed")

    @Synchronized
    private fun record(event: String) {
        events.addLast(event)
        if (events.size > 100) events.removeFirst()
    }

    @Synchronized
    fun events(): List<String> = events.toList()

    companion object {
        @JvmStatic fun topActivity(): Activity? = ActivityStack.top()
        @JvmStatic fun getTopActivity(): Activity? = ActivityStack.top()
        @JvmStatic fun currentActivity(): Activity? = ActivityStack.top()
    }
}

object ActivityUtils {
    @JvmStatic fun getActivity(context: Context?): Activity? = ContextUtils.findActivity(context)

    @JvmStatic fun covertContext2Activity(context: Context?): Activity? = ContextUtils.findActivity(context)

    /** The window's content frame (android.R.id.content). */
    @JvmStatic
    fun getRootContentView(activity: Activity?): ViewGroup =
        activity!!.findViewById<ViewGroup>(android.R.id.content)!!

    /** The bottom activity of the task chain: parents are followed up to the first one. */
    @JvmStatic
    fun findRootActivity(activity: Activity?): Activity? {
        var current = activity
        while (current?.parent != null) current = current.parent
        return current
    }

    /** True when there is no activity behind the context or it is finishing or destroyed. */
    @JvmStatic
    fun isDestroyed(context: Context?): Boolean {
        val activity = ContextUtils.findActivity(context) ?: return context == null
        return activity.isFinishing || activity.isDestroyed
    }
}
