/*
 * Wraps a GlobalService proxy, created by HttpEngine on first use, and exposes a user-config fetch
 * with an empty JSON body and a status update.
 */
package com.global.data

import cn.solvevio.coroutine.ZyFlow
import com.global.data.bean.UserConfig
import com.live.voicebar.api.HttpEngine
import com.live.voicebar.api.entity.EmptyData
import com.live.voicebar.ui.auth.TokenStore
import org.json.JSONObject
import unnamed.GlobalService

class GlobalApi {

    private val mService by lazy {
        HttpEngine.createProxy(GlobalService::class.java, false)
    }

    fun getService(): GlobalService = mService


    /**
     * 获取用户配置
     */
    fun fetchUserConfig(): ZyFlow<UserConfig> = getService().fetchUserConfig(JSONObject())

    fun updateStatus(state: Int): ZyFlow<EmptyData> = getService().updateStatus(JSONObject().also {
        // The body pairs the current member id from TokenStore with the given state.
        it.put("mid", TokenStore.getCurrentMemberUid())
        it.put("status", state)
    })

}
