package unnamed

import android.graphics.Typeface
import android.net.Uri
import android.widget.TextView
import com.live.voicebar.api.entity.Collection
import java.util.Locale

// The collection detail's info box: its texts and numbers.

/** The info box's figures stand out in bold. */
fun TextView.applyTextStyle() {
    typeface = Typeface.DEFAULT_BOLD
}

val Collection.title: String get() = name

val Collection.description: String get() = desc

/** How many items the collection has, counted as lists show counts; "-" without a collection. */
val Collection?.itemsText: String get() = this?.let { FormatUtils.formatCount(it.items) } ?: "-"

/** The floor price text; "-" when there is none. */
val Collection?.floorText: String get() = this?.price?.price?.takeIf { it.isNotEmpty() } ?: "-"

/** The exchange the floor price is taken from; empty when unknown. */
val Collection?.exchangeText: String get() = this?.price?.exchange.orEmpty()

val Collection?.exchangeIconUri: Uri
    get() = this?.price?.exchangeAvatar?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) } ?: Uri.EMPTY

/** The collection's image. */
val Collection?.imageUri: Uri get() = this?.avatar?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) } ?: Uri.EMPTY

val Collection.holdersValue: Long get() = holders

/** A web link (http or https). */
val Uri.isUrl: Boolean get() = scheme == "http" || scheme == "https"

val Uri.isUriEmpty: Boolean get() = this == Uri.EMPTY || toString().isBlank()

/** A percentage with one decimal and its sign: 12.34f is "12.3%". */
val Float.percentString: String get() = String.format(Locale.US, "%.1f%%", this)

val Long.longString: String get() = FormatUtils.formatCount(this)

val Int.intString: String get() = FormatUtils.formatCount(this)

/** One decimal with its sign: 1.25 is "+1.3", -0.5 is "-0.5". */
val Double.oneDecimalString: String get() = String.format(Locale.US, "%+.1f", this)

/** A whole number with its sign: 12.6 is "+13". */
val Double.wholeString: String get() = String.format(Locale.US, "%+.0f", this)
