package unnamed

import cn.solvevio.coroutine.ZyFlow
import com.live.voicebar.pay.json.OrderJson
import com.live.voicebar.pay.json.ProductDataJson
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Coin products and orders; each coin names its own paths (ZYCoinBizData.reqUrlProductList and
 * reqUrlCreateOrder), so the path is passed with the JSON body.
 */
interface PayService {
    @POST
    fun getProducts(@Url url: String, @Body param: JSONObject): ZyFlow<ProductDataJson>

    @POST
    fun createOrder(@Url url: String, @Body param: JSONObject): ZyFlow<OrderJson>
}
