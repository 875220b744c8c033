/*
 * Opens a web report form for a post, review, chat, live room, bottle chat, bottle, member or
 * voice-match partner. Each method gets the page address from H5URL, takes its context from the
 * activity on top of ActivityStack, and stores the URL-decoded address in the intent. Steps run in
 * a fixed order: decode, optional IntentFallback.resolve, StatTracker extras, then start. No state
 * lives in the object, so each call reads the activity stack afresh and calls are independent of
 * one another.
 */
package com.live.voicebar.ui.member.report

import android.content.Intent
import com.live.voicebar.H5URL
import com.live.voicebar.ui.webview.BrowserActivity
import java.net.URLDecoder
import unnamed.ContextUtils
import unnamed.IntentFallback
import unnamed.StatTracker

/**
 * Each entry point builds a report page URL for one content type and opens it in BrowserActivity
 * under the "url" extra, from the top activity of ActivityStack.
 */
object ReportH5Helper {

    /**
     * Reports a single post by its id; the other single-id reports below follow the same steps and
     * differ only in the ReportType passed.
     */
    fun reportPost(id: Long) {
        val url = H5URL.getReportUrl(H5URL.ReportType.Post, id)
        // The top activity is the context. When the stack is empty this is null, and the method
        // returns without opening anything or reporting an error.
        val context = unnamed.ActivityStack.top()
        if (context != null) {
            var intent = Intent(context, BrowserActivity::class.java)
            // URLDecoder turns percent escapes back into characters and '+' into a space. For
            // example, "%26" becomes "&". A '%' not followed by two hex digits makes decode throw
            // IllegalArgumentException, and nothing here catches it.
            intent.putExtra("url", URLDecoder.decode(url, "utf-8"))
            // activity is read before the tracker extras are added, so IntentFallback.resolve
            // acts on the intent before StatTracker writes to it.
            val activity = ContextUtils.findAppCompatActivity(context)
            // IntentFallback.resolve runs only when the context has no AppCompatActivity.
            if (activity == null) {
                IntentFallback.resolve(intent)
            }
            // The extras are added after any fallback step and before the start call, so they are
            // part of the intent that is launched.
            StatTracker.putTrackerExtras(intent, context, BrowserActivity::class.java)
            // Both branches start the activity the same way; the AppCompatActivity only decides whether
            // the fallback step ran above.
            if (activity != null) {
                context.startActivity(intent, null)
            } else {
                context.startActivity(intent, null)
            }
        }
    }

    fun reportReview(postId: Long, reviewId: Long) {
        // A review is reported together with the post it belongs to, so both ids go into the URL.
        val url = H5URL.getPostReportUrl(H5URL.ReportType.Review, postId, reviewId)
        val context = unnamed.ActivityStack.top()
        if (context != null) {
            var intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra("url", URLDecoder.decode(url, "utf-8"))
            val activity = ContextUtils.findAppCompatActivity(context)
            if (activity == null) {
                IntentFallback.resolve(intent)
            }
            StatTracker.putTrackerExtras(intent, context, BrowserActivity::class.java)
            if (activity != null) {
                context.startActivity(intent, null)
            } else {
                context.startActivity(intent, null)
            }
        }
    }

    fun reportChat(userId: Long, chatId: Long) {
        // A chat report carries the other user's id and the chat's id, passed to the session
        // variant of the URL builder.
        val url = H5URL.getSessionReportUrl(H5URL.ReportType.Chat, userId, chatId)
        val context = unnamed.ActivityStack.top()
        if (context != null) {
            var intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra("url", URLDecoder.decode(url, "utf-8"))
            val activity = ContextUtils.findAppCompatActivity(context)
            if (activity == null) {
                IntentFallback.resolve(intent)
            }
            StatTracker.putTrackerExtras(intent, context, BrowserActivity::class.java)
            if (activity != null) {
                context.startActivity(intent, null)
            } else {
                context.startActivity(intent, null)
            }
        }
    }

    fun reportLiveRoom(id: Long) {
        // The report target is a live room; the steps after building the URL match reportPost.
        val url = H5URL.getReportUrl(H5URL.ReportType.Room, id)
        val context = unnamed.ActivityStack.top()
        if (context != null) {
            var intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra("url", URLDecoder.decode(url, "utf-8"))
            val activity = ContextUtils.findAppCompatActivity(context)
            if (activity == null) {
                IntentFallback.resolve(intent)
            }
            StatTracker.putTrackerExtras(intent, context, BrowserActivity::class.java)
            if (activity != null) {
                context.startActivity(intent, null)
            } else {
                context.startActivity(intent, null)
            }
        }
    }

    fun reportBottleChat(id: Long) {
        // Drifting_Session is the ReportType used for a bottle chat; only the id of that session
        // is sent.
        val url = H5URL.getReportUrl(H5URL.ReportType.Drifting_Session, id)
        val context = unnamed.ActivityStack.top()
        if (context != null) {
            var intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra("url", URLDecoder.decode(url, "utf-8"))
            val activity = ContextUtils.findAppCompatActivity(context)
            if (activity == null) {
                IntentFallback.resolve(intent)
            }
            StatTracker.putTrackerExtras(intent, context, BrowserActivity::class.java)
            if (activity != null) {
                context.startActivity(intent, null)
            } else {
                context.startActivity(intent, null)
            }
        }
    }

    fun reportBottle(id: Long) {
        // Reports a bottle itself, as opposed to a chat started from one, which reportBottleChat
        // handles.
        val url = H5URL.getReportUrl(H5URL.ReportType.Bottle, id)
        val context = unnamed.ActivityStack.top()
        if (context != null) {
            var intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra("url", URLDecoder.decode(url, "utf-8"))
            val activity = ContextUtils.findAppCompatActivity(context)
            if (activity == null) {
                IntentFallback.resolve(intent)
            }
            StatTracker.putTrackerExtras(intent, context, BrowserActivity::class.java)
            if (activity != null) {
                context.startActivity(intent, null)
            } else {
                context.startActivity(intent, null)
            }
        }
    }

    fun reportMember(id: Long) {
        // A member report uses the same ReportType as reportVoiceMatch but adds no parentid.
        val url = H5URL.getReportUrl(H5URL.ReportType.Member, id)
        val context = unnamed.ActivityStack.top()
        if (context != null) {
            var intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra("url", URLDecoder.decode(url, "utf-8"))
            val activity = ContextUtils.findAppCompatActivity(context)
            if (activity == null) {
                IntentFallback.resolve(intent)
            }
            StatTracker.putTrackerExtras(intent, context, BrowserActivity::class.java)
            if (activity != null) {
                context.startActivity(intent, null)
            } else {
                context.startActivity(intent, null)
            }
        }
    }

    /** Reports the partner of a voice match; the match's channel goes along as parentid. */
    fun reportVoiceMatch(channel: String, memberId: Long) {
        // The channel is appended as text after the built URL and is not encoded. The decode step
        // below then acts on it as well, so a channel "a+b" reaches the page as "a b".
        val url = H5URL.getReportUrl(H5URL.ReportType.Member, memberId) + "&parentid=$channel"
        val context = unnamed.ActivityStack.top()
        if (context != null) {
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra("url", URLDecoder.decode(url, "utf-8"))
            // The lookup result is used only for this check and is not kept, because this method
            // starts the activity in a single call.
            if (ContextUtils.findAppCompatActivity(context) == null) {
                IntentFallback.resolve(intent)
            }
            StatTracker.putTrackerExtras(intent, context, BrowserActivity::class.java)
            // The start call is the same whether or not the fallback step ran, unlike the other
            // methods, which branch on the activity before making this call.
            context.startActivity(intent, null)
        }
    }
}
