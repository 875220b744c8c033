/*
 * Sends both log and print messages to Android's debug log under the given tag.
 */
package com.cynoza.media.provider

import android.util.Log
import androidx.annotation.Keep
import unnamed.VideoLogger

@Keep
class DefaultVideoLogger : VideoLogger {

    override fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun print(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
