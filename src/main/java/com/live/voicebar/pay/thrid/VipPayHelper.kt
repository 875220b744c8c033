/*
 * Starts Alipay and WeChat payments and reports outcomes to the caller as PayResult values tagged
 * "alipay" or "wxpay". payWithAlipay runs the blocking PayTask on its own thread, and a
 * main-looper PayResultHandler maps the result. payWithWechat validates the client, parses the
 * order JSON, registers the callback with WXPayEntryActivity and posts the request to the main
 * thread.
 */
package com.live.voicebar.pay.thrid

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.norlavio.mojito.wxapi.WXPayEntryActivity
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.showToastMessage
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject
import androidx.appcompat.app.AppCompatActivity
import unnamed.ContextUtils
import unnamed.PayResult

object VipPayHelper {
    /**
     * Turns runAlipayPayment's message into a PayResult on the looper's thread; any other what
     * value only shows a toast and never calls back.
     */
    class PayResultHandler(private val callBack: (PayResult) -> Unit, looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            if (msg.what != 4097) {
                showToastMessage("充值失败，请重试")
                return
            }
            val result = msg.obj as Map<String, String>
            val resultInfo = result["result"]
            val resultStatus = result["resultStatus"]
            // Status "9000" gives 1, "4000" gives -103 and "6001" gives -101; a missing or any
            // other status keeps -1, with result as the message or an empty string.
            var resultCode = -1
            if (resultStatus != null) {
                when (resultStatus) {
                    "9000" -> {
                        resultCode = 1
                    }
                    "4000" -> {
                        resultCode = -103
                    }
                    "6001" -> {
                        resultCode = -101
                    }
                }
            }
            callBack(PayResult("alipay", resultCode,resultInfo?:""))
        }
    }

    /**
     * Blocks until payV2 returns; what 4097 matches the check in PayResultHandler, which drops
     * other values.
     */
    fun runAlipayPayment(activity: AppCompatActivity?,orderInfo:String?, handler: Handler) {
        val alipay = PayTask(activity)
        val result = alipay.payV2(orderInfo, true)
        val msg = Message()
        msg.what = 4097
        msg.obj = result
        handler.sendMessage(msg)
    }



    fun payWithAlipay(context: Context,orderInfo:String?, callBack: (PayResult) -> Unit) {
        // Reports -1 at once on the caller's thread, without starting a thread.
        if (orderInfo == null || orderInfo.isEmpty()) {
            callBack(PayResult("alipay",-1,""))
            return
        }
        // Uses the main looper, so the callback runs on the main thread, not on the worker started
        // below.
        val payHandler = PayResultHandler(callBack, Looper.getMainLooper())
        val activity = ContextUtils.findAppCompatActivity(context)
        val payRun =  Runnable { runAlipayPayment(activity,orderInfo, payHandler) }
        Thread(payRun, "Payment").start()
    }

    /**
     * callBack is used here only when iwxapi is null; otherwise the send result is just logged.
     */
    fun sendWechatRequest(iwxapi: IWXAPI?,callBack: (PayResult) -> Unit,appId:String?, partnerId:String?,
                          prepayId:String?,nonceStr:String?,timeStamp:String?, packageValue:String?,sign:String?) {
        if (iwxapi == null) {
            showToastMessage("充值失败，请重试")
            callBack(PayResult("wxpay",-1,""))
            return
        }
        val payRequest = PayReq()
        payRequest.appId = appId
        payRequest.partnerId = partnerId
        payRequest.prepayId = prepayId
        payRequest.nonceStr = nonceStr
        payRequest.timeStamp = timeStamp
        payRequest.packageValue = packageValue
        payRequest.sign = sign
        val sendReqResult = iwxapi.sendReq(payRequest)
        logger.log(ContextUtils.getTag(this),"sendReqResult:$sendReqResult ")
    }


    fun payWithWechat(context: Context,orderInfo:String?, callBack: (PayResult) -> Unit) {
        val iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")

        // These early failures report -1 without a toast, unlike the checks below.
        if (iwxapi == null || orderInfo == null || orderInfo.isEmpty()) {
            callBack(PayResult("wxpay",-1,""))
            return
        }
        if(!iwxapi.isWXAppInstalled){
            callBack(PayResult("wxpay",-104,"wechat is not installed "))
            showToastMessage("未安装微信")
            return
        }
        if ( iwxapi.wxAppSupportAPI < 570425345) {
            callBack(PayResult("wxpay",-105,"wechat version is too low to support payment"))
            showToastMessage("微信版本过低,不支持支付功能")
            return
        }
        val data =JSONObject(orderInfo)
        try {
           // optString returns an empty string for missing keys, so absent fields reach the PayReq
           // as empty strings.
           val packageValue = data.optString("package")
             val timeStamp = data.optString("timestamp")
             val sign = data.optString("sign")
             val partnerId = data.optString("partner_id")
               val appId = data.optString("app_id")
             val prepayId = data.optString("prepay_id")
             val nonceStr = data.optString("nonce_str")
            // Set before the request is posted, and separately from sendWechatRequest's own use of
            // callBack.
            WXPayEntryActivity.setPayCallback {
                callBack(it)
            }
            val payRun = Runnable { sendWechatRequest(iwxapi,callBack,appId,partnerId,prepayId,nonceStr,timeStamp, packageValue,sign) }
            // Posted to the main looper, so sendReq runs there after the current main-thread work.
            Handler(Looper.getMainLooper()).post { payRun.run() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }




}
