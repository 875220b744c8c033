/*
 * Wraps the pay endpoints: each method packs its arguments into a JSONObject and passes it, with
 * the caller-supplied URL, to a lazily created PayService proxy, returning that service's ZyFlow
 * as is.
 */
package com.live.voicebar.pay.api

import cn.solvevio.coroutine.ZyFlow
import com.live.voicebar.api.HttpEngine
import com.live.voicebar.pay.json.OrderJson
import com.live.voicebar.pay.json.ProductDataJson
import org.json.JSONObject
import unnamed.PayService

class LiveApi {
    /**
     * Built on first use, not when LiveApi is constructed.
     */
    val liveService: PayService by lazy { HttpEngine.createProxy(PayService::class.java, false) }

    fun requestProducts(url: String,from:String?): ZyFlow<ProductDataJson> {
        val param = JSONObject()
        if(from!=null) param.put("from",from)
        return liveService.getProducts(url,param)
    }

    fun requestOrder(url: String, product: String?, payType: String?,from: String?): ZyFlow<OrderJson> {
        val jsonParam = JSONObject()
        jsonParam.put("product", product)
        jsonParam.put("pay_type", payType)
        jsonParam.put("from",from)
        return liveService.createOrder(url, jsonParam)
    }


}
