package com.live.voicebar.ui.auth

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import java.io.Serializable
import unnamed.IntentActionHelper
import unnamed.IntentResult
import unnamed.StatTracker

/**
 * Starts [T] for its result with the sign-up pages' extras: [data] under "__intent_data", [extra]
 * under "__intent_extra" and [arguments] under "__arguments_data". [route] runs on RESULT_OK,
 * [error] when the page could not be started.
 */
internal inline fun <reified T : Activity> FragmentActivity.startActivity(
    data: Any?,
    extra: Any?,
    arguments: Any?,
    noinline route: (IntentResult) -> Unit,
    noinline error: (Throwable) -> Unit,
) {
    val intent = Intent(this, T::class.java)
    putExtraValue(intent, "__intent_data", data)
    putExtraValue(intent, "__intent_extra", extra)
    putExtraValue(intent, "__arguments_data", arguments)
    StatTracker.putTrackerExtras(intent, this, T::class.java)
    IntentActionHelper.start(this, intent, route, { result -> result.error?.let(error) })
}

@PublishedApi
internal fun putExtraValue(intent: Intent, key: String, value: Any?) {
    when (value) {
        null -> Unit
        is String -> intent.putExtra(key, value)
        is Boolean -> intent.putExtra(key, value)
        is Int -> intent.putExtra(key, value)
        is Long -> intent.putExtra(key, value)
        is Serializable -> intent.putExtra(key, value)
        else -> intent.putExtra(key, value.toString())
    }
}
