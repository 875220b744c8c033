package com.live.voicebar.api.receiver

/** The kind of the active network, ordered from none to the fastest; [value] is sent as h_nt. */
enum class NetworkType(val value: Int) {
    NONE(0),
    MOBILE(1),
    WIFI(2)
}
