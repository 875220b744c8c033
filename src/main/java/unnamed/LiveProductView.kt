package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.live.voicebar.H5URL
import com.live.voicebar.pay.json.ProductJson
import com.live.voicebar.pay.view.ZYCoinBizData
import java.util.Locale

/**
 * One product of the coin sheet: its coins with the coin's name, and its price (in fen, shown in
 * yuan). The selected product is outlined in the coin's colour.
 */
class LiveProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val coinsText = TextView(context).apply { setTextColor(Color.parseColor("#FF222222")) }
    private val priceText = TextView(context).apply { setTextColor(Color.parseColor("#FF666666")) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        addView(coinsText)
        addView(priceText)
        isClickable = true
    }

    fun setData(product: ProductJson, bizCoin: ZYCoinBizData) {
        coinsText.text = "${product.coins}${bizCoin.name}"
        priceText.text = String.format(Locale.US, "¥%.2f", product.price / 100.0)
        val outline = if (bizCoin.mainColor != 0) bizCoin.mainColor else Color.parseColor("#FFE91E63")
        background = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), box(outline))
            addState(intArrayOf(), box(Color.parseColor("#FFDDDDDD")))
        }
    }

    private fun box(stroke: Int) = GradientDrawable().apply {
        cornerRadius = 8 * resources.displayMetrics.density
        setStroke((1.5f * resources.displayMetrics.density).toInt(), stroke)
        setColor(Color.WHITE)
    }
}

/** The url with the H5 host filled in, or null for a null or empty one. */
fun String?.wrapNotEmptyUrl(): String? = this?.takeIf { it.isNotEmpty() }?.let { H5URL.resolveUrl(it) }
