package unnamed

import android.net.Uri
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.ShareLink

// The collection detail's reads of a collection; a missing collection has none of them.

/** The collection's avatar. */
val Collection?.icon: Uri get() = this?.avatar?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) } ?: Uri.EMPTY

/** The collection's background image; empty when it has none. */
val Collection?.background: Uri get() = this?.background?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) } ?: Uri.EMPTY

val Collection?.etherscanUrl: String get() = this?.etherscan?.webUrl.orEmpty()

val Collection?.homePageUrl: String get() = this?.homePage.orEmpty()

val Collection?.twitterLink: ShareLink? get() = this?.twitter

val Collection?.discordLink: ShareLink? get() = this?.discord

val Collection?.instagramLink: ShareLink? get() = this?.instagram

val Collection?.gemLink: ShareLink? get() = this?.gem

/** The collection's OpenSea page; the price charts are shown only for a collection that has one. */
val Collection?.openSeaSlug: String get() = this?.opensea?.webUrl.orEmpty()

fun Collection?.openSeaSlugIsEmpty(): Boolean = openSeaSlug.isEmpty()

// The floor price alert rows' reads of a collection.

val Collection.iconUri: Uri get() = (this as Collection?).icon

val Collection.isVerified: Boolean get() = isVerified()

val Collection.priceText: String get() = getFormattedPrice()

val Collection.priceIconUrl: Uri get() = getPriceUri()

/** An image link that can be loaded: neither missing nor blank. */
val Uri.isUsable: Boolean get() = this != Uri.EMPTY && toString().isNotBlank()
