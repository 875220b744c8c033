package com.live.voicebar.ktx

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * Reads the intent extra [key] on first use, or [defaultValue] when it is missing; fails with the
 * key as message when both are absent.
 */
inline fun <reified T> Activity.extraNotNull(
    key: String = "__intent_extra",
    defaultValue: T? = null
): Lazy<T> = lazy {
    val value = intent?.extras?.get(key)
    requireNotNull(if (value is T) value else defaultValue) { key }
}

/** Like the activity form, reading the fragment's arguments. */
inline fun <reified T> Fragment.extraNotNull(
    key: String = "__intent_extra",
    defaultValue: T? = null
): Lazy<T> = lazy {
    val value = arguments?.get(key)
    requireNotNull(if (value is T) value else defaultValue) { key }
}

/** Reads the fragment argument [key] on first use; [default] when it is missing or of another type. */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> Fragment.extra(key: String, default: T? = null): Lazy<T> = lazy {
    val value = arguments?.get(key)
    (if (value is T) value else default) as T
}
