/*
 * Writes fixed exposure values for a post seen from the feed, tab 1, into the tracking map,
 * overwriting any existing keys.
 */
package com.live.voicebar.ui.tabs.emotion.subtab

internal object EmotionIndexFragmentPageTrackerClosure2 : Function1<HashMap<String, Any>, Unit> {
    override fun invoke(params: HashMap<String, Any>) {
        params["type"] = "expose"
        params["stype"] = "post"
        params["from_info"] = "feed"
        params["feedtab"] = 1
    }
}
