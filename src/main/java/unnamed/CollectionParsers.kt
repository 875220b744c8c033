/*
 * Static forwarders that let Java callers reach the Collection extension helpers as
 * CollectionParser methods. Each method passes its collection straight on, so the results are
 * those helpers' own, including what a null collection yields. Several names share one helper:
 * three for the avatar and two for the price icon. Only isFollowed and isValid decide anything
 * here. priceText and countText take a non-null collection, so a null passed from Java fails
 * Kotlin's parameter check.
 */
package unnamed

import android.net.Uri
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.CollectionMint
import com.live.voicebar.api.entity.CollectionPrecision

/** The collection helpers of CollectionParser.kt, under the names the screens call them by. */
object CollectionParser {
    @JvmStatic fun avatar(collection: Collection?): Uri = collection.getAvatarUri()
    @JvmStatic fun avatarUri(collection: Collection?): Uri = collection.getAvatarUri()
    @JvmStatic fun parseAvatar(collection: Collection?): Uri = collection.getAvatarUri()
    @JvmStatic fun backgroundUri(collection: Collection?): Uri = collection.getUrlUri()
    @JvmStatic fun priceIcon(collection: Collection?): Uri = collection.getPriceUri()
    @JvmStatic fun priceIconUri(collection: Collection?): Uri = collection.getPriceUri()
    @JvmStatic fun priceText(collection: Collection): String = collection.getFormattedPrice()
    @JvmStatic fun countText(collection: Collection): String = collection.getItemCountText()

    /**
     * Only a followStatus of exactly 1 counts as followed; a null collection or any other status
     * reads as not followed.
     */
    @JvmStatic fun isFollowed(collection: Collection?): Boolean = collection?.followStatus == 1
    @JvmStatic fun isVerified(collection: Collection?): Boolean = collection.isVerified()

    /** A collection that came with its id. */
    @JvmStatic fun isValid(collection: Collection?): Boolean = collection != null && collection.id.isNotEmpty()

    @JvmStatic
    fun parsePrecision(value: String?, default: CollectionPrecision): CollectionPrecision =
        value.parseCollectionPrecision(default)

    @JvmStatic
    fun parseMintType(value: Int?, default: CollectionMint): CollectionMint = value.parseCollectionMint(default)

    /** Copies the fresher collection's values onto the one shown. */
    @JvmStatic
    fun updateFrom(target: Collection, source: Collection) = target.copyValue(source)
}
