package com.live.voicebar.voicelive.data

object VLLocalConfig {

    val abImgInfo by lazy { ABVLPartyInfo() }

    /**
     * Hard-coded to false, so the optimization is always off.
     */
    private val abRoomMemberListOptimize by lazy { false }

    fun isAbRoomMemberListOptimize(): Boolean {
        return abRoomMemberListOptimize
    }

    /**
     * Returns 180; no unit is stated here, unlike getTimeoutMs which is in milliseconds.
     */
    fun getCacheTtl(): Long {
        return 180L
    }

    fun getPageSize(): Int {
        return 200
    }

    fun getTimeoutMs(): Long {
        return 5000
    }

    /** Gifts of one sender to one target sent within this many ms are shown as one combo. */
    fun getGiftMergeInterval(): Long {
        return 3000L
    }
}
