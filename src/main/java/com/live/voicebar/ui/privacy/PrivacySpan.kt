/*
 * A link span for styled text that, when tapped, opens BrowserActivity in the app with this span's
 * URL and title instead of handing the URL to the system. It also draws the link as plain text in
 * a resolved theme color.
 */
package com.live.voicebar.ui.privacy

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import com.norlavio.mojito.R
import com.live.voicebar.ui.webview.BrowserActivity
import unnamed.ColorResolver
import unnamed.ContextUtils
import unnamed.IntentFallback
import unnamed.StatTracker

class PrivacySpan(private val title: String, url: String) : URLSpan(url) {
    override fun onClick(widget: View) {
        val context = widget.context
        val intent = Intent(context, BrowserActivity::class.java)
        intent.putExtra("url", getURL())
        intent.putExtra("Title", title)
        intent.putExtra("Readability", false)
        // When a hosting AppCompatActivity is found, the intent is started as is; otherwise it
        // first gets the fallback treatment.
        val activity = ContextUtils.findAppCompatActivity(context)
        if (activity == null) {
            // Only applied when no AppCompatActivity is found for this context, so the intent
            // can still be started from a non-activity context.
            IntentFallback.applyFallback(intent)
        }
        // Tracker extras are added after the fallback step, so they end up on the same intent that
        // is started.
        StatTracker.putTrackerExtras(intent, context, BrowserActivity::class.java)
        if (activity != null) {
            context.startActivity(intent, null)
        } else {
            context.startActivity(intent, null)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.bgColor = Color.TRANSPARENT
        ds.isUnderlineText = false //去掉url样式
        // This replaces the link color set above, so the drawn color is always the resolved CT_M
        // color.
        ds.color = ColorResolver.resolve(R.color.CT_M)
    }
}
