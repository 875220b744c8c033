/*
 * Reads a Topic extra from the launching intent, falling back to the default when it is absent or
 * of another type.
 */
package com.live.voicebar.ui.publish

import android.app.Activity
import com.live.voicebar.api.entity.Topic

class PublishActivitySpecialInlinedExtraClosure(private val activity: Activity, private val key: String, private val defaultValue: Topic?) : () -> Topic? {
    override fun invoke(): Topic? {
        val v = activity.intent?.extras?.get(key)
        return if (v is Topic) v else defaultValue
    }
}
