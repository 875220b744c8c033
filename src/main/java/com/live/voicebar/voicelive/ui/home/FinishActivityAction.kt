/*
 * Acts as a plain callback that finishes the Activity found from the context, if any.
 */
package com.live.voicebar.voicelive.ui.home

import android.content.Context
import unnamed.ContextUtils

class FinishActivityAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        // 结束宿主Activity（若能从Context中找到）
        ContextUtils.findActivity(context)?.finish()
    }
}
