/*
 * Lists the tab kinds with their type strings; None uses the empty string.
 */
package com.live.voicebar.api.entity

enum class ConfigTabType(val type: String) {
    None(""),
    Post("post"),
    Web("web"),
    TwitterIndex("twitter_index");
}
