/*
 * Routes an incoming link to an app screen, the in-app browser or an external browser chooser.
 * dispatchDeepLink decodes the whole link once and tests the decoded text against a fixed chain of
 * prefixes. The first branch that matches reads its parameter from the original, undecoded uri
 * through UriQueryParser, starts a screen and returns whether a usable parameter was found. Links
 * that match no branch bring MainActivity to the front. isDeepLink checks a link against
 * getSupportedPrefixes, and openDeepLink uses that check to decide whether a visible MainActivity
 * can take the link directly or must be started with it.
 */
package com.live.voicebar

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.initializer.logger
import com.live.voicebar.ui.airdropwall.AirdropWallActivity
import com.live.voicebar.ui.airdropwall.detail.AirdropWallDetailActivity
import com.live.voicebar.ui.collection.CollectionDetailActivity
import com.live.voicebar.ui.detail.PostDetailActivity
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.member.openMemberDetailById
import com.live.voicebar.ui.token.TokenDetailActivity
import com.live.voicebar.ui.topic.TopicDetailActivity
import com.live.voicebar.ui.webview.BrowserActivity
import java.net.URLDecoder
import unnamed.AppContextProvider
import unnamed.ContextUtils
import unnamed.HostActivity
import unnamed.IntentFallback
import unnamed.StatTracker
import unnamed.UriQueryParser

object BiTeaDeepLink {
    fun dispatchDeepLink(activity: HostActivity, uri: Uri): Boolean {
        // Prefix tests below run on this decoded text, while query values are parsed from the raw
        // uri. URLDecoder also turns '+' into a space and throws on a malformed '%' escape.
        var url = URLDecoder.decode(uri.toString(), "UTF-8");
        var hostUri = android.net.Uri.parse(url)
        var host = hostUri.host
        var query = hostUri.encodedQuery
        // The host and query are only logged; routing depends on string prefixes alone.
        logger.log("dispatchDeepLink", "host:$host  query:$query")
        when {
            url.startsWith("cheers://post") -> {
                // A missing or non-numeric pid becomes 0, so nothing opens and false is returned.
                // For example, pid=42 opens post 42 and returns true.
                val postId = UriQueryParser.parseQuery(uri)["pid"]?.toLongOrNull() ?: 0L
                if (postId > 0L) {
                    PostDetailActivity.openByPost(activity, Post(id = postId))
                }

                return postId > 0L
            }
            url.startsWith("bitea://nftstab") -> {

                // MainActivity gets the original uri as its data. This branch still reports false
                // to the caller after starting it.
                val intent = Intent(activity, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                    data = uri
                }
                // When no AppCompatActivity is found, the intent goes through IntentFallback
                // before the tracker extras are added. In both cases it is then started from the
                // given activity.
                val appCompatActivity = ContextUtils.findAppCompatActivity(activity)
                if (appCompatActivity == null) {
                    IntentFallback.fallback(intent)
                }
                StatTracker.putTrackerExtras(intent, activity, MainActivity::class.java)
                if (appCompatActivity != null) {
                    activity.startActivity(intent, null)
                } else {
                    activity.startActivity(intent, null)
                }
                return false
            }
            url.startsWith("cheers://hometab") -> {
                val intent = Intent(activity, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                    data = uri
                }
                val appCompatActivity = ContextUtils.findAppCompatActivity(activity)
                if (appCompatActivity == null) {
                    IntentFallback.fallback(intent)
                }
                StatTracker.putTrackerExtras(intent, activity, MainActivity::class.java)
                if (appCompatActivity != null) {
                    activity.startActivity(intent, null)
                } else {
                    activity.startActivity(intent, null)
                }
                return false
            }
            url.startsWith("bitea://coll") -> {
                // A missing cid becomes an empty string, and an empty string counts as not
                // handled.
                val cid = UriQueryParser.parseQuery(uri)["cid"] ?: ""
                if (cid.length > 0) {
                    CollectionDetailActivity.openByCollection(activity, Collection(id = cid))
                }
                return cid.length > 0
            }

            url.startsWith("cheers://topic") -> {
                // Null covers both a missing and a non-numeric tid. Unlike the post and member
                // branches, zero or negative ids still open a topic.
                val tid = (UriQueryParser.parseQuery(uri)["tid"] ?: "").toLongOrNull()
                if (tid != null) {
                    TopicDetailActivity.openByTopic(activity, Topic(id = tid))
                }
                return tid != null
            }

            url.startsWith("bitea://token") -> {
                // The raw tid string becomes the token contract unchecked, so any present value,
                // even an empty one, opens the screen and returns true.
                val tid = UriQueryParser.parseQuery(uri)["tid"]
                if (tid != null) {
                    TokenDetailActivity.openByBitToken(activity, BitToken(contract = tid))
                }
                return tid != null
            }

            url.startsWith("cheers://member") -> {
                // Only a positive numeric mid opens a member; 0, a negative value or text returns
                // false.
                val mid = (UriQueryParser.parseQuery(uri)["mid"] ?: "").toLongOrNull() ?: 0L
                if (mid > 0L) {
                    activity.openMemberDetailById(mid)
                }
                return mid > 0L
            }

            url.startsWith("cheers://web") -> {
                var targetUrl: String
                val parts = url.split("url=")
                targetUrl = if (parts.size > 1) {
                    //正常情况
                    url.removePrefix(parts[0]).removePrefix("url=")
                } else {
                    //不可能情况，防止最坏情况
                    url.removePrefix("cheers://web?")
                }
                if (targetUrl.length > 0) {
                    val intent = Intent(activity, BrowserActivity::class.java)
                    intent.putExtra("url", targetUrl)


                    val appCompatActivity = ContextUtils.findAppCompatActivity(activity)
                    if (appCompatActivity == null) {
                        IntentFallback.fallback(intent)
                    }
                    StatTracker.putTrackerExtras(
                        intent,
                        activity,
                        BrowserActivity::class.java
                    )
                    if (appCompatActivity != null) {
                        activity.startActivity(intent, null)
                    } else {
                        activity.startActivity(intent, null)
                    }
                }
                return targetUrl.length > 0
            }

            url.startsWith("cheers://openlink") -> {
                // This value comes from the parsed raw uri, unlike the web branch, which cuts from
                // the decoded string.
                val targetUrl = UriQueryParser.parseQuery(uri)["url"] ?: ""
                if (targetUrl.length > 0) {
                    val browseIntent = Intent(Intent.ACTION_VIEW)
                    browseIntent.data = Uri.parse(targetUrl)
                    val chooserIntent = Intent.createChooser(browseIntent, "")
                    // On API 24 and later, the chooser leaves out HandleDeepLinkActivity, so the
                    // link cannot be offered back to this app's own handler.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        chooserIntent.putExtra(
                            Intent.EXTRA_EXCLUDE_COMPONENTS,
                            arrayOf<ComponentName>(
                                ComponentName(
                                    activity.application,
                                    HandleDeepLinkActivity::class.java
                                )
                            )
                        )
                    }
                    activity.startActivity(chooserIntent)
                }
                return targetUrl.length > 0
            }

            url.startsWith("bitea://airdrop_wall_detail") -> {
                try {
                    val goodsId = UriQueryParser.parseQuery(uri)["goodsId"] ?: ""
                    // A missing goodsId gives "", and toLong throws on it. The catch then returns
                    // false, as it does for any exception thrown while opening.
                    AirdropWallDetailActivity.open(activity, goodsId.toLong())
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return false
                }

            }

            url.startsWith("bitea://airdrop_wall") -> {
                try {
                    // A missing tab is passed on as an empty string, and the branch still returns
                    // true.
                    val tab = UriQueryParser.parseQuery(uri)["tab"] ?: ""
                    AirdropWallActivity.open(activity, tab)
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return false
                }

            }

            url.startsWith("http") || url.startsWith("https") -> {

                val intent = Intent(activity, BrowserActivity::class.java)
                intent.putExtra("url", uri.toString())
                val appCompatActivity = ContextUtils.findAppCompatActivity(activity)
                if (appCompatActivity == null) {
                    IntentFallback.fallback(intent)
                }
                StatTracker.putTrackerExtras(intent, activity, BrowserActivity::class.java)
                if (appCompatActivity != null) {
                    activity.startActivity(intent, null)
                } else {
                    activity.startActivity(intent, null)
                }
                return true
            }

            url == "cheers://" -> {
                return true
            }

        }

        // No data is set here, so MainActivity opens without the link, and the result is still
        // true.
        val intent = Intent(activity, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)

        }
        val appCompatActivity = ContextUtils.findAppCompatActivity(activity)
        if (appCompatActivity == null) {
            IntentFallback.fallback(intent)
        }
        StatTracker.putTrackerExtras(intent, activity, MainActivity::class.java)
        if (appCompatActivity != null) {
            activity.startActivity(intent, null)
        } else {
            activity.startActivity(intent, null)
        }
        return true
    }

    fun getSupportedPrefixes(): List<String> {
        return java.util.Arrays.asList<String>(
            "cheers://post",
            "cheers://topic",
            "bitea://coll",
            "cheers://web",
            "cheers://member",
            "cheers://openlink",
            "cheers://hometab",
            "bitea://nftstab",
            "bitea://airdrop_wall",
            "bitea://airdrop_wall_detail",
            "cheers://",
            "bitea://token",
            "http",
            "https"
        )
    }

    /**
     * This tests the raw uri string, while dispatchDeepLink matches on the decoded one.
     */
    fun isDeepLink(uri: Uri): Boolean {
        val uriString = uri.toString()
        for (prefix in getSupportedPrefixes()) {
            if (uriString.startsWith(prefix)) {
                return true
            }
        }
        return false
    }

    fun openDeepLink(deepLink: String) {
        val uri = Uri.parse(deepLink)
        // The link goes to MainActivity.openDeepLink only when that activity is visible and a
        // prefix matches. Otherwise MainActivity is started with the link as data.
        if (MainActivity.isActivityVisible()) {
            if (isDeepLink(uri)) {
                MainActivity.openDeepLink(uri)
                return;
            }
        }
        val applicationContext = AppContextProvider.appContext()
        // The intent is built on the application context because no activity is at hand here.
        // Unlike dispatchDeepLink, it adds no BROUGHT_TO_FRONT flag.
        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            data = uri


        }
        val appCompatActivity = ContextUtils.findAppCompatActivity(applicationContext)
        if (appCompatActivity == null) {
            IntentFallback.fallback(intent)
        }
        StatTracker.putTrackerExtras(intent, applicationContext, MainActivity::class.java)
        if (appCompatActivity != null) {
            applicationContext.startActivity(intent, null)
        } else {
            applicationContext.startActivity(intent, null)
        }
    }
}
