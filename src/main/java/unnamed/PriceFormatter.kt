package unnamed

import android.net.Uri
import com.live.voicebar.api.entity.Price

/** How a price reads on the profile's activity cards: its amount, and its currency's icon. */
object PriceFormatter {
    fun format(price: Price?): String = price?.price?.takeIf { it.isNotEmpty() } ?: "--"

    fun text(price: Price?): String = format(price)

    fun iconUri(price: Price?): Uri = Uri.parse(price?.avatar.orEmpty())

    fun icon(price: Price?): Uri = iconUri(price)
}
