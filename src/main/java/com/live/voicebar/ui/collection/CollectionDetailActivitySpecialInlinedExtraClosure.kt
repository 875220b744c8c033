package com.live.voicebar.ui.collection

import android.app.Activity

/**
 * Reads the string extra stored under [key] from the activity's intent,
 * falling back to [defaultValue] when it is absent or not a string.
 */
class CollectionDetailActivitySpecialInlinedExtraClosure<T : Any?>(
    private val activity: Activity,
    private val key: String,
    private val defaultValue: T
) : Function0<T> {

    /**
     * The cast is unchecked because T is erased; a caller asking for a non-String T receives a
     * String anyway whenever the extra holds one.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        val extras = activity.intent?.extras
        val value = extras?.get(key)
        // A missing intent, missing extras or a value of another type all yield defaultValue.
        return if (value is String) value as T else defaultValue
    }
}
