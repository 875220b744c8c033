/*
 * Passes the fetched config to VoiceLiveMgr.applyUserConfig, including null, and then calls
 * onUserConfigUpdated, so update handling runs only after the config is applied.
 */
package com.live.voicebar.voicelive.utils

import com.live.voicebar.voicelive.net.bean.VoiceLiveUserConfigJson

/**
 * 应用拉取到的用户配置，随后通知配置已更新
 */
internal object VoiceLiveMgrTryFetchUserConfigClosure3 : (VoiceLiveUserConfigJson?) -> Unit {
    override fun invoke(json: VoiceLiveUserConfigJson?) {
        VoiceLiveMgr.applyUserConfig(json)
        VoiceLiveMgr.onUserConfigUpdated()
    }
}
