/*
 * Reads a Long intent extra, falling back to the default. If both are missing, it throws
 * IllegalArgumentException carrying the key.
 */
package com.live.voicebar.ui.publish

import android.app.Activity

class PublishActivitySpecialInlinedExtraNotNullClosure(private val activity: Activity, private val key: String, private val defaultValue: Long?) : () -> Long {
    override fun invoke(): Long {
        val v = activity.intent?.extras?.get(key)
        return if (v is Long) v else defaultValue ?: throw IllegalArgumentException(key)
    }
}
