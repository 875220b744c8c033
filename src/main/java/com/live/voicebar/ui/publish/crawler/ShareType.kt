package com.live.voicebar.ui.publish.crawler

/** What another app shared into the publisher: nothing, an image, a text or a link. */
enum class ShareType {
    DEFAULT,
    SHARE_IMAGE,
    SHARE_TEXT,
    SHARE_URL
}
