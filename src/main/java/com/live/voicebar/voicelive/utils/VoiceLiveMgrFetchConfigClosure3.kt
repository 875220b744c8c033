/*
 * Posts the fetched config, substituting a default VoiceLiveConfigJson when it is null. It then
 * sets the polling refresh interval from the manager's current config.
 */
package com.live.voicebar.voicelive.utils

import com.live.voicebar.voicelive.net.bean.VoiceLiveConfigJson
import unnamed.PollingManager

object VoiceLiveMgrFetchConfigClosure3 : (VoiceLiveConfigJson?) -> Unit {
    override fun invoke(json: VoiceLiveConfigJson?) {
        val mgr = VoiceLiveMgr
        mgr.postConfigOf(json ?: VoiceLiveConfigJson())
        val config = mgr.currentConfig
        // currentConfig is read back from the manager rather than taken from json, and it may
        // still be null.
        if (config != null) {
            // The interval is multiplied by 1000, so a value of 5 becomes 5000L.
            PollingManager.getInstance().setRefreshInterval(config.detailRefreshInterval * 1000L)
        }
    }
}
