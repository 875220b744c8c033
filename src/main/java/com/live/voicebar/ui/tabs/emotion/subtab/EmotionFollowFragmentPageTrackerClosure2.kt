/*
 * Adds four fixed exposure fields to a page-tracking parameter map, overwriting any values already
 * stored under these keys.
 */
package com.live.voicebar.ui.tabs.emotion.subtab

import java.util.HashMap

/**
 * Fragment 页面时长统计的额外字段补充。
 */
internal object EmotionFollowFragmentPageTrackerClosure2 : (HashMap<String, Any>) -> Unit {
    override fun invoke(params: HashMap<String, Any>) {
        params["type"] = "expose"
        params["stype"] = "post"
        params["from_info"] = "feed"
        params["feedtab"] = 2
    }
}
