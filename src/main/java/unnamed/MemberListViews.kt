package unnamed

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.api.entity.ActiveType
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.MemberActive
import com.norlavio.mojito.R

/** A grid of [spanCount] columns; returns the list for chaining. */
fun RecyclerView.withGridLayout(spanCount: Int): RecyclerView {
    layoutManager = GridLayoutManager(context, spanCount)
    return this
}

/** What the profile's top bar and tab strip (44 dp) take above a tab's list. */
val Fragment.tabsHeight: Int
    get() = statusBarHeight + TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 44f, Resources.getSystem().displayMetrics
    ).toInt()

/** The member carries an identity badge (a verified account). */
val Member.isVerified: Boolean
    get() = !identityList.isNullOrEmpty()

/** The drawable shown while, or instead of, the member's avatar. */
val Member.placeholder: Int
    get() = R.drawable.ic_avatar_default

/** The activity type with the server's number [type]; [default] for an unknown one. */
fun activeTypeOf(type: Int, default: ActiveType): ActiveType =
    ActiveType.values().firstOrNull { it.type == type } ?: default

/** The activity is a purchase. */
fun MemberActive.isBuy(): Boolean = activeType == ActiveType.Buy.type

/** Empties the text. */
fun TextView.clearText() {
    text = ""
}

/** Sets the start margin, in pixels, when the view sits in a margin layout. */
fun View.setStartMargin(margin: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.marginStart = margin
        layoutParams = it
    }
}
