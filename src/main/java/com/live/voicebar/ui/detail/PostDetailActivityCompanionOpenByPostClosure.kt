/*
 * Writes the given post into an intent under the "__intent_data" key, acting as an intent-filling
 * callback.
 */
package com.live.voicebar.ui.detail

import android.content.Intent
import com.live.voicebar.api.entity.Post

internal class PostDetailActivityCompanionOpenByPostClosure(private val data: Post) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("__intent_data", data)
    }
}
