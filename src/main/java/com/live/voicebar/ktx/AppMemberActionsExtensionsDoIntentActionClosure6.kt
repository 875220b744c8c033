/*
 * Wraps an Intent callback as an IntentResult handler that calls success only when result.data is
 * non-null.
 */
package com.live.voicebar.ktx

import android.content.Intent
import unnamed.IntentResult

/**
 * 说明：成功lambda
 */
class AppMemberActionsExtensionsDoIntentActionClosure6(private val success: (Intent) -> Unit) : (IntentResult) -> Unit {
    override fun invoke(result: IntentResult) {
        result.data?.let(success)
    }
}
