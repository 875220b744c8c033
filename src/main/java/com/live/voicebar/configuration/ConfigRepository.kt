/*
 * Gives suspending fetches for the common and room configs, each a BizApi call wrapped in
 * BaseRepository's apiCall, and a ZyFlow of the user config from GlobalApi. Both clients are built
 * lazily on first use.
 */
package com.live.voicebar.configuration

import cn.solvevio.coroutine.ZyFlow
import com.global.data.GlobalApi
import com.global.data.bean.UserConfig
import com.live.voicebar.api.repository.BaseRepository
import com.live.voicebar.configuration.dataentry.BiteaCommonConfig
import com.live.voicebar.voicelive.net.bean.VoiceLiveConfigJson
import unnamed.BizApi

/**
 * 配置仓库
 */
class ConfigRepository : BaseRepository() {

    val mBizApi: GlobalApi by lazy { GlobalApi() }
    private val service: BizApi by lazy { createService(BizApi::class.java) }

    suspend fun getConfig(): BiteaCommonConfig? {
        return apiCall {
            service.getConfig().get()
        }
    }

    suspend fun getRoomConfig(): VoiceLiveConfigJson {
        return apiCall {
            service.getRoomConfig().get()
        }
    }

    /**
     * This is not a suspend call; the fetch is handed to the returned ZyFlow.
     */
    fun fetchUserConfig(): ZyFlow<UserConfig> = mBizApi.fetchUserConfig()
}
