package unnamed

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.live.voicebar.api.entity.Item
import com.live.voicebar.api.entity.ItemRank
import com.live.voicebar.api.entity.Price
import com.live.voicebar.api.entity.SaleItem

// The NFT item rows' reads: a sale or listing of an item, its price and its rarity rank.

private fun String?.toUriOrNull(): Uri? = if (isNullOrEmpty()) null else Uri.parse(this)

/** The item the sale or listing is of, for its detail page. */
fun SaleItem.toItem(): Item = Item(
    id = itemId?.takeIf { it.isNotEmpty() } ?: id,
    tokenId = tokenId.orEmpty(),
    priceCurSale = price,
    rank = rank,
)

/** The item's image. */
fun SaleItem.parseFirstUrl(): Uri? = avatar.toUriOrNull()

/** The Etherscan icon. */
fun SaleItem.parseSecondUrl(): Uri? = etherscanIconUrl.toUriOrNull()

/** The exchange's icon. */
fun SaleItem.parseThirdUrl(): Uri? = exchangeUrl.toUriOrNull()

/** When it was listed, in seconds. */
fun SaleItem.getFirstLong(): Long = listTime ?: 0L

/** When it sold, in seconds. */
fun SaleItem.getSecondLong(): Long = saleTime ?: 0L

/** The icon of the currency the price is in. */
fun Price?.priceIconUri(): Uri? = this?.avatar.toUriOrNull()

fun Price?.getPriceIcon(): Uri? = priceIconUri()

fun Price?.formatPrice(): String = PriceFormatter.format(this)

fun ItemRank?.isRankEmpty(): Boolean = isEmpty()

fun ItemRank?.rankText(): String = this?.rank.orEmpty()

fun ItemRank?.text(): String = rankText()

/** The rank's colour; null when the server sends none or one that is no colour. */
fun ItemRank?.rankColor(): Int? = this?.color?.takeIf { it.isNotEmpty() }?.let { runCatching { Color.parseColor(it) }.getOrNull() }

fun ItemRank?.color(): Int? = rankColor()

/** A price stands out in bold. */
fun TextView.styleAsPrice() {
    typeface = Typeface.DEFAULT_BOLD
}

fun TextView.applyPriceStyle() = styleAsPrice()

/** A rank is a small bold label. */
fun TextView.styleAsRank() {
    typeface = Typeface.DEFAULT_BOLD
    textSize = 10f
}

fun TextView.applyRankStyle() = styleAsRank()

/** An item card: rounded, with a light shadow; see [applyShadow]. */
fun View.styleAsCard(cornerRadius: Int, shadowRadius: Int, borderWidth: Int = 0, clip: Boolean = false, shadowAlpha: Float? = null) {
    applyShadow(shadowRadius, cornerRadius, strokeWidth = borderWidth, shadowAlpha = shadowAlpha)
    clipToOutline = clip
}

/** An intent started from outside an activity. */
fun Intent.setup() {
    IntentFallback.addNewTaskFlag(this)
}

/** The item's picture. */
fun Item.iconUri(): Uri? = photo?.let { MediaUri.imageUri(it) }

/** The item belongs to a verified collection. */
fun Item.isVerified(): Boolean = collection.isVerified()

/** The current sale price of the item; "--" when it is not for sale. */
fun Item.priceText(): String = PriceFormatter.format(priceCurSale)

fun Item.itemPriceIconUri(): Uri? = priceCurSale.priceIconUri()
