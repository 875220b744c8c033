package com.cynoza.media.provider

import android.content.Context

/**
 * The application context the media components work with.
 */
object MediaContextProvider {
    @Volatile
    private var context: Context? = null

    @JvmStatic
    fun setValue(context: Context) {
        this.context = context.applicationContext ?: context
    }
}
