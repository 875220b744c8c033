/*
 * Activity that receives WeChat payment results. onCreate and onNewIntent pass the intent to the
 * WeChat API, which calls back onReq or onResp. onResp maps a PayResp error code to an integer
 * result, wraps it in a PayResult and passes it to the callback stored in the companion object,
 * then finishes. Any other response only finishes the activity.
 */
package com.norlavio.mojito.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.live.voicebar.initializer.logger
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import unnamed.PayResult
import unnamed.tag

/**
 * 文件说明：微信支付回调
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        /**
         * Static, so it can be set before this activity is created and outlives each instance;
         * nothing here clears it.
         */
        private var payCallback: ((PayResult) -> Unit)? = null

        fun setPayCallback(callback: (PayResult) -> Unit) {
            this.payCallback = callback
        }
    }


    private val api by lazy {
        WXAPIFactory.createWXAPI(
            this,
            "YOUR_WECHAT_APP_ID"
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api.handleIntent(intent, this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updating the stored intent keeps getIntent in step with the newest callback when the
        // activity is reused.
        setIntent(intent)
        api.handleIntent(intent, this)
    }


    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, 0)
    }

    override fun onReq(req: BaseReq) {
        logger.print(this.tag, "onReq $req")
    }

    override fun onResp(resp: BaseResp) {
        val b = Bundle()
        resp.toBundle(b)
        logger.log(this.tag, b)
        when (resp) {
            is PayResp -> {
                // Example: success gives 1, user cancel gives -101, and a general or any other
                // error gives -1.
                val result = when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> 1
                    BaseResp.ErrCode.ERR_COMM -> -1
                    BaseResp.ErrCode.ERR_USER_CANCEL -> -101
                    else -> -1
                }
                val payResult = PayResult(
                    "wxpay",
                    result,
                    resp.errStr ?: ""
                )
                payCallback?.invoke(payResult)
                finish()
            }
            else -> {
                finish()
            }
        }
    }
}
