/*
 * Entry activity for incoming shares and deep links. Inside LaunchGuard.execute it reads the
 * launching intent and sends single text or image shares and multi-image shares to ShareLauncher.
 * VIEW intents go either to the visible MainActivity or to a freshly started MainActivity. Shared
 * text is scanned by UrlDetector, and the number of URLs found chooses between a plain text share,
 * a single URL share or shareMultiple. Once work is handed off, the branches call finish.
 */
package com.live.voicebar

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import com.linkedin.urls.detection.UrlDetector
import com.linkedin.urls.detection.UrlDetectorOptions
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.publish.crawler.ShareType
import unnamed.ContextUtils
import unnamed.IntentFallback
import unnamed.LaunchGuard
import unnamed.PageAnnotation
import unnamed.ShareLauncher
import unnamed.StatTracker

@PageAnnotation(alternate = "handle_deeplink", name = "DeepLink页")
class HandleDeepLinkActivity : BaseBiTeaActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LaunchGuard.execute(this@HandleDeepLinkActivity) {
            val targetIntent = intent
            if (targetIntent != null) {
                val uri = targetIntent.data
                if (targetIntent.action == Intent.ACTION_SEND) {
                    if ("text/plain" == targetIntent.type) {
                        handleSharedText(intent)
                    } else if (targetIntent.type?.startsWith("image/") == true) {
                        handleImageShare(intent)
                    }
                } else if (targetIntent.action == Intent.ACTION_SEND_MULTIPLE && targetIntent.type?.startsWith("image/") == true) {
                    handleImagesShare(intent)
                } else if (targetIntent.action == Intent.ACTION_VIEW) {
                    val host = uri?.host ?: ""
                    val scheme = uri?.scheme ?: ""
                    // A link counts as the app's own when its host contains the app link domain
                    // checked here, ignoring case, or when its scheme is exactly bitea.
                    val isBiTeaDeepLink = host.contains("applink.example", ignoreCase = true) || scheme == "bitea"
                    if (isBiTeaDeepLink && uri != null) {
                        // When MainActivity is in the foreground, the link is dispatched straight
                        // to it rather than to a new instance. If its activity reference is null,
                        // the link is not handled, but this activity still finishes.
                        if (MainActivity.isActivityVisible) {
                            val currentActivity = MainActivity.activity
                            if (currentActivity != null) {
                                BiTeaDeepLink.dispatchDeepLink(currentActivity, uri)
                            }
                        } else {
                            // Otherwise MainActivity is started with the original data and
                            // ACTION_VIEW so that it can handle the link itself.
                            val fallbakchIntent = Intent(this@HandleDeepLinkActivity, MainActivity::class.java).apply {
                                data = intent.data
                                action = Intent.ACTION_VIEW
                            }
                            // IntentFallback.prepare runs only when no activity can be found from
                            // this context.
                            val launchHost = ContextUtils.findActivity(this@HandleDeepLinkActivity)
                            if (launchHost == null) {
                                IntentFallback.prepare(fallbakchIntent)
                            }
                            // Tracker extras are added after prepare and before the start, so they
                            // travel with the launched intent.
                            StatTracker.putTrackerExtras(
                                fallbakchIntent,
                                this@HandleDeepLinkActivity,
                                MainActivity::class.java
                            )
                            if (launchHost != null) {
                                startActivity(fallbakchIntent, null)
                            } else {
                                startActivity(fallbakchIntent, null)
                            }
                        }
                        finish()
                    } else {
                        // VIEW intents that are not the app's own links, including those with null
                        // data, are forwarded to MainActivity in the same way as the fallback
                        // above.
                        val intent = Intent(
                            this@HandleDeepLinkActivity,
                            MainActivity::class.java
                        ).apply {
                            // Inside apply, intent still resolves to the activity's launching
                            // intent, because the new local val is not in scope until its
                            // initializer completes.
                            data = intent.data
                            action = Intent.ACTION_VIEW
                        }
                        val launchHost = ContextUtils.findActivity(this@HandleDeepLinkActivity)
                        if (launchHost == null) {
                            IntentFallback.prepare(intent)
                        }
                        StatTracker.putTrackerExtras(
                            intent,
                            this@HandleDeepLinkActivity,
                            MainActivity::class.java
                        )
                        if (launchHost != null) {
                            startActivity(intent, null)
                        } else {
                            startActivity(intent, null)
                        }
                        finish()
                    }
                }
            }
        }
    }

    private fun handleImageShare(intent: Intent) {
        // An extra that is not a Uri becomes null through the safe cast, so nothing is shared, but
        // the activity still finishes.
        val imageUri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
        // 处理图片
        imageUri?.let {
            ShareLauncher.share(
                this,
                it.toString(),
                shareType = ShareType.SHARE_IMAGE
            )
        }
        finish()
    }

    private fun handleImagesShare(intent: Intent) {
        // The images go to the publisher as one share, a line each; non-Uri items are ignored.
        val imageUris = intent.getParcelableArrayListExtra<Parcelable>(Intent.EXTRA_STREAM)?.filterIsInstance<Uri>()
        if (!imageUris.isNullOrEmpty()) ShareLauncher.share(this, imageUris.joinToString("\n"), shareType = ShareType.SHARE_IMAGE)
        finish()
    }

    private fun handleSharedText(intent: Intent) {
        val sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
        // An empty string finishes without sharing; only non-empty text reaches shareUrl.
        sharedText?.let {
            if (it.isEmpty()) {
                finish()
                return
            }
            shareUrl(it)
        }
    }

    private fun shareUrl(text: String) {
        // UrlDetector in HTML mode collects the URLs in the text. For example, text containing two
        // links yields two items and goes to shareMultiple.
        val items = UrlDetector(text, UrlDetectorOptions.HTML).detect()
        if (items.isEmpty()) {
            ShareLauncher.share(
                this,
                text = text,
                shareType = ShareType.SHARE_TEXT
            )
            finish()
        } else if (items.size > 1) {
            // With several URLs, finish waits for the callback, so the activity stays open until
            // shareMultiple calls back.
            ShareLauncher.shareMultiple(this, items) {
                finish()
            }
        } else {
            ShareLauncher.share(
                this,
                url = items[0].fullUrl,
                shareType = ShareType.SHARE_URL
            )
            finish()
        }
    }
}
