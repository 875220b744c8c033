/*
 * Maps raw string and integer codes onto collection sort, filter, precision and mint choices, and
 * reads display-ready values out of a possibly null Collection. The string parsers compare the
 * input against each constant's own code and fall back to the caller's default when nothing
 * matches, null included. The getters use safe calls, so a null Collection or a missing nested
 * price, link or overview yields an empty string, "-", "0", null or Uri.EMPTY instead of throwing.
 * Item, holder and floor-price texts share one rule: values of 1000 or more become one-decimal
 * thousands with a K suffix in the default locale.
 */
package unnamed

import android.net.Uri

import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.CollectionFilter
import com.live.voicebar.api.entity.CollectionMint
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.entity.CollectionSortType

import java.util.Locale

/**
 * Matching compares each constant's sortType string by equality, so a null receiver or any unknown
 * or differently cased code returns default; if two constants shared a code, the earlier branch
 * would win.
 */
fun String?.parseCollectionSortType(default: CollectionSortType): CollectionSortType {
    return when (this) {
        CollectionSortType.VolumeDown.sortType -> CollectionSortType.VolumeDown
        CollectionSortType.VolumeUp.sortType -> CollectionSortType.VolumeUp
        CollectionSortType.FloorDown.sortType -> CollectionSortType.FloorDown
        CollectionSortType.FloorUp.sortType -> CollectionSortType.FloorUp
        CollectionSortType.DealDown.sortType -> CollectionSortType.DealDown
        CollectionSortType.DealUp.sortType -> CollectionSortType.DealUp
        CollectionSortType.FollowerChangeDown.sortType -> CollectionSortType.FollowerChangeDown
        CollectionSortType.FollowerCountDown.sortType -> CollectionSortType.FollowerCountDown
        CollectionSortType.WhaleFollowerCountDown.sortType -> CollectionSortType.WhaleFollowerCountDown
        CollectionSortType.CreateTimeDown.sortType -> CollectionSortType.CreateTimeDown
        CollectionSortType.ValueDown.sortType -> CollectionSortType.ValueDown
        CollectionSortType.FloorPriceChangeUp.sortType -> CollectionSortType.FloorPriceChangeUp
        CollectionSortType.FloorPriceChangeDown.sortType -> CollectionSortType.FloorPriceChangeDown
        CollectionSortType.TokenPriceChangeUp.sortType -> CollectionSortType.TokenPriceChangeUp
        CollectionSortType.TokenPriceChangeDown.sortType -> CollectionSortType.TokenPriceChangeDown
        else -> default
    }
}

fun String?.parseCollectionFilter(default: CollectionFilter): CollectionFilter {
    return when (this) {
        CollectionFilter.ALL.filter -> CollectionFilter.ALL
        CollectionFilter.HiddenSmall.filter -> CollectionFilter.HiddenSmall
        else -> default
    }
}

/**
 * Only the eight listed precision codes are recognised; anything else, null included, yields
 * default.
 */
fun String?.parseCollectionPrecision(default: CollectionPrecision): CollectionPrecision {
    return when (this) {
        CollectionPrecision.Time24H.precision -> CollectionPrecision.Time24H
        CollectionPrecision.Time1H.precision -> CollectionPrecision.Time1H
        CollectionPrecision.Time4H.precision -> CollectionPrecision.Time4H
        CollectionPrecision.Time6H.precision -> CollectionPrecision.Time6H
        CollectionPrecision.Time12H.precision -> CollectionPrecision.Time12H
        CollectionPrecision.Time1D.precision -> CollectionPrecision.Time1D
        CollectionPrecision.Time7D.precision -> CollectionPrecision.Time7D
        CollectionPrecision.Time30D.precision -> CollectionPrecision.Time30D
        else -> default
    }
}

// Codes other than 1 and 2 always map to All; the default is not used
fun Int?.parseCollectionMint(default: CollectionMint): CollectionMint {
    return when (this) {
        1 -> CollectionMint.IsMint
        2 -> CollectionMint.NotMint
        else -> CollectionMint.All
    }
}

fun Collection?.isPinned() = this?.verifyStatus == 1
fun Collection?.isHidden() = this?.followStatus == 1
fun Collection?.isVerified() = this?.verifyStatus == 1
fun Collection?.getTwitterLink() = this?.twitterLink?.webUrl ?: ""
fun Collection?.getWebsiteLink() = this?.homePage

/**
 * A null collection, overview or holderNums gives "0" rather than an empty string.
 */
fun Collection?.getOwnedCount() = this?.userOwnedItemOverview?.holderNums?.toString() ?: "0"

/**
 * Only a null exchangeAvatar falls back to Uri.EMPTY; any non-null string is handed to Uri.parse
 * as is.
 */
fun Collection?.getPriceUri(): Uri {
    val priceUrl = this?.price?.exchangeAvatar
    return if (priceUrl != null) {
        Uri.parse(priceUrl)
    } else {
        Uri.EMPTY
    }
}

fun Collection?.getPriceLinkUri(): Uri {
    val link = this?.price?.avatar
    return if (link != null) {
        Uri.parse(link)
    } else {
        Uri.EMPTY
    }
}

fun Collection?.getPriceUnit() = this?.price?.exchange ?: ""

fun Collection?.getPriceChange(): String = this?.price?.price ?: "-"

fun Collection?.getFloorChange(): String = this?.price?.volume ?: "-"

/**
 * Example: 1500 items gives 1500 / 1000.0f = 1.5 and "1.5K" (the decimal separator follows the
 * default locale); 12345 gives "12.3K"; 999 stays "999".
 */
fun Collection.getItemCountText(): String {
    return if (items >= 1000) {
        String.format(Locale.getDefault(), "%.1fK", items / 1000.0f)
    } else {
        items.toString()
    }
}

fun Collection?.getShareLink() = this?.discordLink
fun Collection?.getDescription() = this?.desc ?: ""
fun Collection?.getShareLinkUrl() = this?.etherscan?.webUrl ?: ""
fun Collection?.getSecondaryLink() = this?.gemLink
fun Collection?.getMediaLink() = this?.opensea

/**
 * Same K rule as getItemCountText against a Long threshold; 2000 holders gives "2.0K".
 */
fun Collection.getHolderCountText(): String {
    return if (holders >= 1000L) {
        String.format(Locale.getDefault(), "%.1fK", holders / 1000.0f)
    } else {
        holders.toString()
    }
}


/**
 * The floor price goes through toLong before formatting; a null price or originFloorPrice counts
 * as 0 and prints "0".
 */
fun Collection.getFormattedPrice(): String {
    val floorPrice = price?.originFloorPrice?.toLong() ?: 0L
    return if (floorPrice >= 1000L) {
        String.format(Locale.getDefault(), "%.1fK", floorPrice / 1000.0f)
    } else {
        floorPrice.toString()
    }
}
/**
 * Unlike getUrlUri, a blank avatarUrl also returns Uri.EMPTY, so only non-blank text is parsed.
 */
fun Collection?.getAvatarUri(): Uri {
    return if (this == null || avatarUrl.isBlank()) {
        Uri.EMPTY
    } else {
        Uri.parse(avatarUrl)
    }
}
fun Collection?.getUrlUri(): Uri {
    val url = this?.background
    return if (url != null) {
        Uri.parse(url)
    } else {
        Uri.EMPTY
    }
}

/**
 * Merges collection into the receiver in place: name, items, holders, price, atts and
 * isFakeAddress are always overwritten; desc, avatar, background and homePage only when the new
 * value is non-empty; opensea, discord and etherscan only when non-null, so those guarded fields
 * keep their old values when the new data lacks them.
 */
fun Collection.copyValue(collection: Collection) {
    name = collection.name
    if (collection.desc.isNotEmpty()) {
        desc = collection.desc
    }
    if (collection.avatar.isNotEmpty()) {
        avatar = collection.avatar
    }
    if (collection.background.isNotEmpty()) {
        background = collection.background
    }
    items = collection.items
    holders = collection.holders
    price = collection.price
    atts = collection.atts
    if (collection.homePage.isNotEmpty()) {
        homePage = collection.homePage
    }
    if (collection.opensea != null) {
        opensea = collection.opensea
    }
    if (collection.discord != null) {
        discord = collection.discord
    }
    if (collection.etherscan != null) {
        etherscan = collection.etherscan
    }
    isFakeAddress = collection.isFakeAddress
}
