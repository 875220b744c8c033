/*
 * Returns the fetched user config unchanged. A non-null config is first saved through
 * VoiceLiveMgr.saveUserConfig, and null is returned without saving.
 */
package com.live.voicebar.voicelive.utils

import com.live.voicebar.voicelive.net.bean.VoiceLiveUserConfigJson

/**
 * 保存拉取到的用户配置并原样返回
 */
internal object VoiceLiveMgrTryFetchUserConfigClosure : (VoiceLiveUserConfigJson?) -> VoiceLiveUserConfigJson? {
    override fun invoke(json: VoiceLiveUserConfigJson?): VoiceLiveUserConfigJson? {
        json?.let { VoiceLiveMgr.saveUserConfig(it) }
        return json
    }
}
