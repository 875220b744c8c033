/*
 * Builds analytics events and hands them to the stat cache for syncing. Navigation writes the
 * target page name under __tracker_current and the source page name under __tracker_refer into the
 * Intent. trackPage and getStatPage later read __tracker_refer back from fragment arguments or the
 * activity intent to fill in the from page. Page names come from the PageAnnotation alternate when
 * present, else from the simple class name. A Hilt FragmentContextWrapper is unwrapped by reading
 * its private fragment field, so the fragment is named instead of the wrapper.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import androidx.fragment.app.Fragment
import com.live.voicebar.analytics.StatHolder
import com.live.voicebar.analytics.StatPage
import com.live.voicebar.analytics.StatSync
import com.live.voicebar.initializer.logger
import dagger.hilt.android.internal.managers.ViewComponentManager
import java.util.UUID
import org.json.JSONObject

/**
 * Records stat events: each one is stored in the stat cache and sent by [StatSync] in batches.
 * Pages are named by their [PageAnnotation] alternate, else by their simple class name.
 */
object StatTracker {

    /**
     * Returns the object itself, for callers that expect an instance accessor.
     */
    val instance: StatTracker
        get() = this

    /**
     * When true, track also logs each event's JSON through logger.debug.
     */
    var isDebug = false

    /**
     * Stores one event: [action] is its type, [location] its stype and [target] the source it
     * came from; [params] go into its data object.
     */
    fun track(
        action: String,
        location: String,
        target: String?,
        from: String? = null,
        cur: String? = null,
        params: Map<String, Any?>? = null,
        product: String? = null
    ) {
        val data = JSONObject()
        // JSONObject.wrap turns maps, collections and arrays into JSON values; a value it cannot
        // convert becomes null, and put with null leaves the key out.
        params?.forEach { (key, value) -> data.put(key, JSONObject.wrap(value)) }
        // A fresh UUID per event keeps every cache entry distinct, even for identical events.
        val logId = UUID.randomUUID().toString()
        val holder = StatHolder(action, location, data, 0L, from, cur, target, logId, product)
        if (isDebug) {
            logger.debug("StatReporter", holder.toJson())
        }
        StatCache.instance.put(logId, holder)
        StatSync.scheduleDelayed(StatSync.syncIntervalMs)
    }

    /**
     * Reports that [page] (an activity or fragment) is shown, with [tab] as its source when the
     * page has tabs.
     */
    fun trackPage(page: Any, tab: String? = null) {
        // A fragment's own arguments win; the host activity's intent is read only if they lack the
        // key.
        val refer = when (page) {
            is Fragment -> page.arguments?.getString("__tracker_refer")
                ?: page.activity?.intent?.getStringExtra("__tracker_refer")
            is Activity -> page.intent?.getStringExtra("__tracker_refer")
            else -> null
        }
        val annotation = page.javaClass.getAnnotation(PageAnnotation::class.java)
        val current = annotation?.alternate ?: page.javaClass.simpleName
        // The tab is stored as the target, and a missing referrer is sent as an empty string.
        track("view", "page", tab, refer ?: "", current)
    }

    /**
     * Reports an event that an H5 page sends as a JSON object with type, stype, source, from_page,
     * cur_page and data.
     */
    fun onWebPageEvent(msg: Any) {
        val json = msg as? JSONObject ?: return
        val type = json.optString("type")
        val stype = json.optString("stype")
        // optString gives an empty string for a missing key, so an event without type or stype is
        // dropped.
        if (type.isEmpty() || stype.isEmpty()) {
            return
        }
        val params = mutableMapOf<String, Any?>()
        json.optJSONObject("data")?.let { data ->
            data.keys().forEach { key -> params[key] = data.opt(key) }
        }
        // Only an empty source becomes null; a missing from_page or cur_page is sent as an empty
        // string.
        track(
            type, stype, json.optString("source").ifEmpty { null },
            json.optString("from_page"), json.optString("cur_page"), params
        )
    }


    fun putTrackerExtras(intent: Intent, current: Any, target: Class<*>) {
        SystemClock.elapsedRealtime()
        val annotation = target.getAnnotation(PageAnnotation::class.java)
        val nextPageName: String
        nextPageName = if (annotation == null) {
            target.simpleName
        } else {
            annotation.alternate
        }
        intent.putExtra("__tracker_current", nextPageName)
        var actualCurrentClass: Class<*>
        // Hilt gives views a wrapper around the fragment's context, and reading its private
        // fragment field names the real fragment. If the field is missing, throws or holds
        // something other than a Fragment, the wrapper's own class names the page.
        if (current is ViewComponentManager.FragmentContextWrapper) {
            val reflectStart = SystemClock.elapsedRealtime()
            try {
                val field = current.javaClass.getDeclaredField("fragment")
                field.isAccessible = true
                val fragment = field.get(current)
                val reflectEnd = SystemClock.elapsedRealtime()
                logger.log(
                    "injectPage",
                    "Reflect cost:" + (reflectEnd - reflectStart)
                )
                actualCurrentClass = if (fragment is Fragment) {
                    fragment.javaClass
                } else {
                    current.javaClass
                }
            } catch (e: Throwable) {
                actualCurrentClass = current.javaClass
            }
        } else {
            actualCurrentClass = current.javaClass
        }
        val currentAnnotation = actualCurrentClass.getAnnotation(PageAnnotation::class.java)
        var fromPage: String = ""
        fromPage = if (currentAnnotation == null) {
            actualCurrentClass.simpleName
        } else {
            currentAnnotation.alternate
        }
        intent.putExtra("__tracker_refer", fromPage)
    }


    /**
     * Uses an empty from page when no referrer is found. Outside the Hilt wrapper, the referrer
     * comes from the activity found for the context, but the current page is named after the
     * context's own class.
     */
    fun getStatPage(context: Context): StatPage {
        var fromPage = ""
        var actualCurrentClass: Class<*>
        if (context is ViewComponentManager.FragmentContextWrapper) {
            try {
                val field = context.javaClass.getDeclaredField("fragment")
                field.isAccessible = true
                val fragment = field.get(context) as? Fragment
                val arguments = fragment?.arguments
                var fromPageString: String? = null
                if (arguments != null) {
                    fromPageString = arguments.getString("__tracker_refer")
                }
                if (fromPageString != null) {
                    fromPage = fromPageString
                }
                actualCurrentClass = if (fragment != null) {
                    fragment.javaClass
                } else {
                    context.javaClass
                }
            } catch (e: Throwable) {
                actualCurrentClass = context.javaClass
            }
        } else {
            val activity = ContextUtils.findActivity(context)
            val intent = activity?.intent
            var fromPageString: String? = null
            val extras = intent?.extras
            if (extras != null) {
                fromPageString = extras.getString("__tracker_refer")
            }
            if (fromPageString != null) {
                fromPage = fromPageString
            }
            actualCurrentClass = context.javaClass
        }
        val currentAnnotation = actualCurrentClass.getAnnotation(PageAnnotation::class.java)
        val currentPage = if (currentAnnotation == null) {
            actualCurrentClass.simpleName
        } else {
            currentAnnotation.alternate
        }
        return StatPage(currentPage, fromPage)
    }
}

/** Names the page this intent opens and the page it is opened from; see [StatTracker.putTrackerExtras]. */
fun Intent.putTrackerExtras(current: Any, target: Class<*>) =
    StatTracker.putTrackerExtras(this, current, target)

/** The page this context shows and the page it was opened from; see [StatTracker.getStatPage]. */
fun Context.getStatPage(): StatPage = StatTracker.getStatPage(this)
