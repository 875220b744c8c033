/*
 * Wraps the match endpoints of a MatchService proxy that is created lazily on first use and then
 * reused. Each call builds a JSONObject body and returns the service's ZyFlow.
 */
package com.zentafen.data

import cn.solvevio.coroutine.ZyFlow
import com.live.voicebar.api.HttpEngine
import com.live.voicebar.api.entity.EmptyData
import com.zentafen.data.bean.MatchSetting
import com.zentafen.data.bean.MatchStartResult
import org.json.JSONObject
import unnamed.MatchService
import unnamed.MatchSettingJson

class MatchApi {

  private val mService by lazy {
    HttpEngine.createProxy(
      MatchService::class.java, false
    )
  }

  fun getService(): MatchService = mService

  fun setMatchType(type: Int): ZyFlow<EmptyData> {
    val json = JSONObject()
    json.put("type", type)
    return getService().setMatchType(json)
  }

  fun startMatch(): ZyFlow<MatchStartResult> {
    val json = JSONObject()
    // Sends an empty JSON body.
    return getService().startMatch(json)
  }

  fun updateSetting(setting: MatchSetting): ZyFlow<EmptyData> {
    // If the setting converts to null, an empty object is sent instead.
    val json = MatchSettingJson.toJson(setting) ?: JSONObject()
    return getService().updateSetting(json)
  }
}
