package unnamed

import android.app.Activity

/**
 * Whether an activity can still take input: it exists and is neither finishing nor destroyed.
 */
class ActivityState private constructor(private val activity: Activity?) {
    fun isActive(): Boolean = activity != null && !activity.isFinishing && !activity.isDestroyed

    companion object {
        @JvmStatic
        fun of(activity: Activity?): ActivityState = ActivityState(activity)
    }
}
