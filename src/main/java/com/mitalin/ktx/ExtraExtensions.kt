package com.mitalin.ktx

import android.app.Activity

/** Reads the intent extra [key] on first use; [default] when it is missing or of another type. */
inline fun <reified T> Activity.extra(key: String, default: T? = null): Lazy<T?> = lazy {
    val value = intent?.extras?.get(key)
    if (value is T) value else default
}
