/*
 * Broadcast receiver that, for any intent it receives, creates a WeChat API object and registers
 * the app ID with it. It logs each receipt and prints any exception instead of rethrowing it.
 */
package com.norlavio.mojito.wxapi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.live.voicebar.initializer.logger
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信注册appId接收环境
 */
class WXAppRegister:BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            logger.log("WXAppRegister","onReceive: ")
            val wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
            wxApi.registerApp("YOUR_WECHAT_APP_ID")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
