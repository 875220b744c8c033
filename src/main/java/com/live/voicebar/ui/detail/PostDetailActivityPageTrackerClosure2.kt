/*
 * Puts fixed type, stype and from_info values into the map, replacing any already there.
 */
package com.live.voicebar.ui.detail

/**
 * 页面时长统计参数
 */
internal object PostDetailActivityPageTrackerClosure2 : (HashMap<String, Any>) -> Unit {
    override fun invoke(it: HashMap<String, Any>) {
        it["type"] =  "view"
        it["stype"] =  "post"
        it["from_info"] =  "postdetail"
    }
}
