/*
 * An Intent callback that ignores its argument, a no-op default.
 */
package com.live.voicebar.ktx

import android.content.Intent

/**
 * 说明：启动Activity意图空函数
 */
object AppExtensionsLaunchActivityClosure : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        // do nothing
    }
}
