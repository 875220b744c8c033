/*
 * Shows a KOL row with its avatar, name, @-prefixed screen name and a subscribe button whose state
 * follows GoldenDogKolUtils.isFollowed. matches restyles the button, and onBind calls it after
 * filling the texts, so every bind also sets the button. Tapping the avatar builds a profile uri
 * from the bound KOL and passes it to openUrl, which tries an external handler first and otherwise
 * opens the in-app browser.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.recommend.sheet.kol

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.GoldenDogKol
import com.live.voicebar.ui.webview.BrowserActivity
import com.live.voicebar.widget.glide.loadImageSourceWithDefaults
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ContextUtils
import unnamed.GoldenDogKolUtils
import unnamed.GoldenDogRecommendKolBinding
import unnamed.IntentFallback
import unnamed.StatTracker
import unnamed.StringUtils
import unnamed.UriUtils
import unnamed.UrlHelper
import unnamed.BrowserLauncher

internal class GoldenDogRecommendKolViewHolder(view: View) : FlowHolder<GoldenDogKol>(view) {

    private val binding: GoldenDogRecommendKolBinding = GoldenDogRecommendKolBinding.bind(view)

    init {
        // data is read at click time, so a tap uses whichever KOL is bound to this recycled holder
        // at that moment.
        binding.avatar.setOnSafeClickListener {
            val url = GoldenDogKolUtils.profileUri(data)
            // A null or empty profile uri makes the tap do nothing.
            if (!UriUtils.isNullOrEmpty(url)) {
                openUrl(it.context, url.toString())
            }
        }
    }

    override fun matches(data: GoldenDogKol): Boolean {
        val followed = GoldenDogKolUtils.isFollowed(data)
        // Selection is the inverse of followed: an unfollowed KOL shows a selected subscribe
        // button.
        binding.subscribe.isSelected = !followed
        binding.subscribe.text = if (followed) {
            context.getString(R.string.golden_kol_subscribed)
        } else {
            context.getString(R.string.golden_kol_subscribe)
        }
        // Always returns true, so every item is accepted whatever its follow state.
        return true
    }

    override fun onBind(data: GoldenDogKol) {
        val avatar = GoldenDogKolUtils.avatarUri(data)
        binding.avatar.loadImageSourceWithDefaults(avatar)
        binding.name.text = data.name.orEmpty()
        binding.screenName.text = '@' + data.screenName.orEmpty()
        // Called here so the subscribe button is set on each bind, not only when matches is
        // invoked separately.
        matches(data)
    }

    // Hands the url to an external handler when one resolves it, otherwise opens it in the in-app browser.
    private fun openUrl(context: Context, url: String) {
        // If no Activity can be found from the context, nothing is opened.
        val activity = ContextUtils.findActivity(context) ?: return
        val target = UrlHelper.resolveUrl(activity, url)
        // The external path is taken only when both the resolved target and the original url are
        // non-blank and tryOpenApp reports success. Otherwise control falls through to the in-app
        // browser.
        if (!StringUtils.isBlank(target) && !StringUtils.isBlank(url) &&
            UrlHelper.tryOpenApp(context, target, url)
        ) {
            return
        }
        // The callback receives the uri to load. The untouched url is passed along as origin_url.
        BrowserLauncher.launch(activity, BrowserLauncher.buildUrl(activity, url), url) { _, uri ->
            val host: Context = activity
            val intent = Intent(host, BrowserActivity::class.java).apply {
                putExtra("url", uri.toString())
                putExtra("origin_url", url)
                putExtra("Readability", true)
                putExtra("Title", "")
            }
            if (ContextUtils.findActivity(host) == null) {
                IntentFallback.addNewTaskFlag(intent)
            }
            // Tracker extras are added before startActivity so they go out with the intent.
            StatTracker.putTrackerExtras(intent, host, BrowserActivity::class.java)
            host.startActivity(intent, null)
        }
    }

}
