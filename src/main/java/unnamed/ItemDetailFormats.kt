package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.live.voicebar.api.entity.Item

// What the item detail screen reads of its item, which may not be loaded yet (null).

/** The name of the item's collection; empty without one. */
val Item?.collectionName: String get() = this?.collection?.name.orEmpty()

val Item?.isItemLiked: Boolean get() = this?.isLiked() == true

val Item?.isItemVerified: Boolean get() = this?.isVerified() == true

/** The current sale price; empty without an item. */
val Item?.priceText: String get() = this?.priceText().orEmpty()

val Item?.priceIconUri: Uri? get() = this?.itemPriceIconUri()

/** The small picture of the item, shown while the full one loads. */
val Item?.tokenIconUri: Uri get() = MediaUri.thumbnailUri(this?.photo)

/** The full picture of the item. */
val Item?.coverExtraUri: Uri get() = MediaUri.imageUri(this?.photo)

/** Marks the intent with the page that starts [target], for the page statistics. */
fun Intent.statsTrackWhere(context: Context, target: Class<*>) = StatTracker.putTrackerExtras(this, context, target)
