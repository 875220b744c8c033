package com.mitalin.ktx

import android.app.Activity

/** Reads the intent extra [key] on first use; [defaultValue] when it is missing or of another type. */
inline fun <reified T> Activity.extra(key: String, defaultValue: T? = null): Lazy<T?> = lazy {
    val value = intent?.extras?.get(key)
    if (value is T) value else defaultValue
}
