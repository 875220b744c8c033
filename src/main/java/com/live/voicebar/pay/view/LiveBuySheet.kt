/*
 * Shows a bottom sheet for buying the coin type picked by the constructor's coin value, then pays
 * for the chosen product through WeChat or Alipay. When the sheet is shown it loads the balance
 * and product list, shows the balance with any shortfall, and fills a three-column grid with up to
 * six products. Binding position 0 selects it first; later taps change selectedProduct, which the
 * pay buttons need. Each payment creates an order, passes it to the pay helper and sends the
 * result through handlePayResult to the listener.
 */
package com.live.voicebar.pay.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solvevio.coroutine.ZyFlow
import cn.solvevio.coroutine.ZyScheduler
import com.norlavio.mojito.R
import com.live.voicebar.H5URL
import com.live.voicebar.api.ClientErrorException
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.pay.api.LiveApi
import com.live.voicebar.pay.json.OrderJson
import com.live.voicebar.pay.json.ProductDataJson
import com.live.voicebar.pay.json.ProductJson
import com.live.voicebar.pay.thrid.VipPayHelper
import com.live.voicebar.ui.setting.youth.YouthRecordMgr
import com.live.voicebar.voicelive.extra_ref.WebRouter
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.live.voicebar.widget.SDProgressHUD
import org.json.JSONObject
import unnamed.ApiErrorHandler
import unnamed.BaseSheet
import unnamed.LiveProductView
import unnamed.PayResult
import unnamed.SheetLiveBuyBinding
import unnamed.ToastUtils
import unnamed.VoiceLiveTrackHelper
import unnamed.dp
import unnamed.findActivity
import unnamed.handleUnilateral
import unnamed.wrapNotEmptyUrl

class LiveBuySheet(context: Context, val from: String, coin: Int, val onBuySuccessListener: OnBuySuccessListener) : BaseSheet(context) {
    /**
     * Assigned only in the product request's success callback, just before bindContent reads it;
     * the pay buttons that lead to handlePayResult are wired inside bindContent.
     */
    private lateinit var productDataJson: ProductDataJson
    private var selectedProduct: ProductJson? = null
    /**
     * Callers set this or coinShort before the products load; bindContent turns them into the
     * shortfall shown next to the balance.
     */
    var targetCoin = 0
    var coinShort = 0L
    private val liveApi: LiveApi by lazy {
        LiveApi()
    }
    /**
     * Shared with selectProduct, which asks it for on-screen item views to update their selected
     * state.
     */
    private val layoutManager = GridLayoutManager(context, 3)
    private val adapter = ProductAdapter()
    /**
     * One-shot flag, so only the first bind of position 0 auto-selects it; clearing it stops later
     * rebinds from overriding the user's choice.
     */
    private var autoSelectFirst = true
    /**
     * Lazy, but the init block reads it, so it is resolved during construction and gives the sheet
     * its texts, colors, image and endpoints.
     */
    private val bizCoin by lazy {
        ZYCoinBizData.getBizData(coin)
    }

    /**
     * The request runs on IO and calls back on main; on error only a toast appears, so the buttons
     * are never wired and stay inert.
     */
    override fun onShown() {
        super.onShown()
        liveApi.requestProducts(bizCoin.reqUrlProductList, from)
            .withScheduler(ZyScheduler.IO)
            .subscribe(ZyScheduler.MAIN, object : ZyFlow.Callback<ProductDataJson> {
                override fun onError(it: Throwable) {
                    ToastUtils.showError(it)
                }

                override fun onSuccess(data: ProductDataJson) {
                    if (data != null) {
                        productDataJson = data
                    }
                    bindContent()
                }
            })
    }

    override fun show() {
        // The page-show event is tracked only for the coin-party type, before the sheet becomes
        // visible.
        if (bizCoin.isCoinParty) {
            VoiceLiveTrackHelper.trackPageShow(context, "picurrencyrechargepage")
        }
        super.show()
    }

    /**
     * Throws if read before init assigns binding; every use comes after construction.
     */
    private val mView: SheetLiveBuyBinding
        get() = binding!!

    private var binding: SheetLiveBuyBinding? = null

    init {
        setContentView(R.layout.sheet_live_buy)
        binding = SheetLiveBuyBinding.bind(mContentView)
        setMaxHeight(-1)
        sheetContainer.showOnLayout = true
        mView.tvTitle.text = "${bizCoin.name}充值"
        mView.ivCoin.setImageResource(bizCoin.coinImg)
        mView.tvProtocol.text = bizCoin.rechargeProtocolTxt
        mView.tvProtocol.setTextColor(bizCoin.mainColor)

        mView.tvConvert.apply {
            setTextColor(bizCoin.mainColor)
            // mutate() keeps the stroke color change from leaking into other views that share this
            // drawable's state; the cast requires the background to be a GradientDrawable.
            background.mutate().let {
                    it as GradientDrawable
                it.setStroke(0.5f.dp, bizCoin.mainColor)
                background = it
            }
            setOnClickListener{
                if (bizCoin.isCoinParty) {
                    VoiceLiveTrackHelper.trackEvent(context, "picurrencyexchangeentrance")
                }
                // Nothing opens unless wrapNotEmptyUrl yields a non-null URL; coinConvertUrl is
                // null for every type except coin party.
                coinConvertUrl.wrapNotEmptyUrl()?.let {
                    WebRouter.openUrl(it)
                }
            }
        }
    }
    /**
     * Fills the sheet from productDataJson; call only after it has been assigned.
     */
    private fun bindContent() {
        mView.rvProducts.layoutManager = layoutManager
        val coin = productDataJson.coins?:0L
        var shortCoin = 0L
        // A positive coinShort wins; otherwise the gap to targetCoin is used. Example: balance
        // 320, targetCoin 500, coinShort 0 gives 180, shown as "320(还差180" plus the coin name; a
        // balance of 500 or more shows no suffix.
        if (coinShort > 0) {
            shortCoin = coinShort
        } else if (targetCoin > 0 && coin < targetCoin) {
            shortCoin = (targetCoin - coin).toLong()
        }
        var coinText = if (shortCoin > 0) "(还差${shortCoin}${bizCoin.name}）" else ""
        mView.tvBalance.text = coin.toString() + coinText
        mView.tvProtocol.setOnClickListener {
            // 处理点击事件
            WebRouter.navigate(context, "", H5URL.resolveUrl("$$$$$/help/pay"))
        }

        mView.rvProducts.adapter = adapter
        productDataJson.list?.let {
            // A null or empty list leaves the adapter as it was, so the grid stays empty.
            if (it.isEmpty()) return@let

            // 最多展示 6 个商品
            adapter.products = if (it.size>6) it.subList(0, 6) else it
            adapter.notifyDataSetChanged()
        }
        mView.btnWechat.setOnClickListener {
            val activity = context.findActivity()
            // The youth-mode recharge lock is checked only when an activity is found; if the lock
            // reports true, the click stops here.
            if (activity != null && YouthRecordMgr.checkRechargeLock(activity)) return@setOnClickListener
            if (selectedProduct != null) {
                wechatBuy()
            }
        }

        mView.btnAlipay.setOnClickListener {
            val activity = context.findActivity()
            if (activity != null && YouthRecordMgr.checkRechargeLock(activity)) return@setOnClickListener
            if (selectedProduct != null) {
                aliBuy()
            }
        }
        mView.tvConvert.visibility = if (coinConvertUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
    private val coinConvertUrl: String?
        get() = if (bizCoin.isCoinParty) VoiceLiveMgr.getUserConfig()?.convertCoinUrl else null

    /**
     * Checks run in the order cancel, fail, success; any other result counts as a failure. On
     * success the listener gets the balance loaded with the sheet and the selected product's
     * coins, using 0 for either if null.
     */
    private fun handlePayResult(r: PayResult) {
        if (r.isCancel()) {
            showToastMessage("取消支付")
            onBuySuccessListener.onBuyFailed()
        } else if (r.isFailed()) {
            showToastMessage("支付失败")
            onBuySuccessListener.onBuyFailed()
        } else if(r.isSuccess()) {
            onBuySuccessListener.onBuySuccess(productDataJson.coins?:0L, selectedProduct?.coins?:0L)
            showToastMessage("支付成功")
            dismiss()
        } else {
            showToastMessage("支付失败")
            onBuySuccessListener.onBuyFailed()
        }
    }

    private fun aliBuy() {
        // Both callbacks close the progress HUD before doing anything else, so it never outlives
        // the request.
        val pg = SDProgressHUD.show(mActivity)
        liveApi.requestOrder(bizCoin.reqUrlCreateOrder, selectedProduct?.id, "alipay", from)
            .withScheduler(ZyScheduler.IO)
            .subscribe(ZyScheduler.MAIN, object : ZyFlow.Callback<OrderJson> {
                override fun onError(it: Throwable) {
                    pg.dismissFromContext()
                    // A ClientErrorException whose own handling returns true stops here; any other
                    // error goes to the generic handler.
                    if ((it as? ClientErrorException)?.handleUnilateral(needFilter = true) == true) {
                        return
                    }
                    ApiErrorHandler.handle(context, it)
                }

                override fun onSuccess(data: OrderJson) {
                    pg.dismissFromContext()
                    VipPayHelper.payWithAlipay(context, data?.alipay_info) {
                        handlePayResult(it)
                    }
                }
            })
    }

    /**
     * Same order flow as aliBuy, but with "wxpay" and a check on the payment payload first.
     */
    private fun wechatBuy() {
        val pg = SDProgressHUD.show(mActivity)
        liveApi.requestOrder(bizCoin.reqUrlCreateOrder, selectedProduct?.id, "wxpay", from)
            .withScheduler(ZyScheduler.IO)
            .subscribe(ZyScheduler.MAIN, object : ZyFlow.Callback<OrderJson> {
                override fun onError(it: Throwable) {
                    pg.dismissFromContext()
                    if ((it as? ClientErrorException)?.handleUnilateral(needFilter = true) == true) {
                        return
                    }
                    ApiErrorHandler.handle(context, it)
                }

                override fun onSuccess(data: OrderJson) {
                    pg.dismissFromContext()
                    // The payload must parse as a JSON object; if not, a toast asks the user to
                    // retry and the listener is not called.
                    val json = try {
                        JSONObject(data?.wxpay_info)
                    } catch (e: Exception) {
                        null
                    }
                    if (json == null) {
                        ToastUtils.show("订单结构异常，请重试")
                        return
                    } else {
                        // The raw string is passed on, not the parsed object; parsing served only
                        // as a check.
                        VipPayHelper.payWithWechat(context, data!!.wxpay_info) {
                            handlePayResult(it)
                        }
                    }
                }
            })
    }

    private inner class ProductAdapter :
        RecyclerView.Adapter<ProductViewHolder>() {
        /**
         * Replaced whole by bindContent, followed by notifyDataSetChanged.
         */
        var products: List<ProductJson> = ArrayList()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
            val product = LiveProductView(parent.context)
            return ProductViewHolder(product)
        }

        override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
            holder.bindProduct(products[position], position, bizCoin)
        }

        override fun getItemCount(): Int {
            return products.size
        }
    }

    private inner class ProductViewHolder constructor(private val view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * The click listener keeps the position from bind time, and the first-item rule depends on
         * the autoSelectFirst flag of the outer sheet.
         */
        fun bindProduct(productJson: ProductJson, position: Int, bizCoin: ZYCoinBizData) {
            (view as LiveProductView).let {
                it.setData(productJson, bizCoin)
                if (autoSelectFirst && position == 0) {
                    selectProduct(position)
                    it.isSelected = true
                    autoSelectFirst = false
                }
                it.setOnClickListener {
                    selectProduct(position)
                }
            }
        }
    }

    /**
     * Walks every product. Only views the layout manager currently holds get their selected flag
     * changed, because off-screen positions return null. selectedProduct becomes the product at
     * the matching index.
     */
    private fun selectProduct(position: Int) {
        adapter.products.forEachIndexed { index, product ->
            layoutManager.findViewByPosition(index)?.let {
                it.isSelected = index == position
            }
            if (position == index) {
                selectedProduct = product
            }
        }
    }

    /**
     * Replaces the "<name>充值" title set during construction.
     */
    fun setTitle(s: String?) {
        mView.tvTitle.text = s
    }


    interface OnBuySuccessListener {
        fun onBuySuccess(currentCoins: Long, boughtCoins: Long)

        /**
         * Has a default body, so implementers only need onBuySuccess; called on cancel, failure or
         * an unknown result, but not on order-request errors.
         */
        fun onBuyFailed() {}
    }
}
