/*
 * A config mapping step that saves a non-null config through VoiceLiveMgr.saveConfig. It then
 * returns the same value unchanged, null included.
 */
package com.live.voicebar.voicelive.utils

import com.live.voicebar.voicelive.net.bean.VoiceLiveConfigJson

object VoiceLiveMgrFetchConfigClosure : (VoiceLiveConfigJson?) -> VoiceLiveConfigJson? {
    override fun invoke(json: VoiceLiveConfigJson?): VoiceLiveConfigJson? {
        json?.let { VoiceLiveMgr.saveConfig(it) }
        return json
    }
}
