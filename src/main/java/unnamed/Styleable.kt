/*
 * Republishes generated R.styleable attribute arrays as static fields of one object; each field
 * points to the same array object as the R entry of the same name.
 */
package unnamed

import com.norlavio.mojito.R

/** The attribute arrays of the app's custom views (R.styleable), under the names the views read. */
object Styleable {
    /**
     * JvmField makes each array a plain static field for Java callers, with no getter in between,
     * so any code that changes an element also changes the shared R array.
     */
    @JvmField val vSize: IntArray = R.styleable.vSize
    @JvmField val LimitSizeLinearLayout: IntArray = R.styleable.LimitSizeLinearLayout
    @JvmField val LimitSizeScrollView: IntArray = R.styleable.LimitSizeScrollView
    @JvmField val LimitSizeScrollViewV2: IntArray = R.styleable.LimitSizeScrollViewV2
    @JvmField val NameFlagView: IntArray = R.styleable.NameFlagView
    @JvmField val ZYNavigationBar: IntArray = R.styleable.ZYNavigationBar
    @JvmField val TabImageView: IntArray = R.styleable.TabImageView
    @JvmField val RoundFrameLayout: IntArray = R.styleable.RoundFrameLayout
    @JvmField val RoundCornerRelativeLayout: IntArray = R.styleable.RoundCornerRelativeLayout
    @JvmField val RoundCornerLinearLayout: IntArray = R.styleable.RoundCornerLinearLayout
    @JvmField val RatioImageView: IntArray = R.styleable.RatioImageView
    @JvmField val RatioFrameLayout: IntArray = R.styleable.RatioFrameLayout
    @JvmField val EdgeTransparentView: IntArray = R.styleable.EdgeTransparentView
    @JvmField val CustomEmptyView: IntArray = R.styleable.CustomEmptyView
    @JvmField val AvatarView: IntArray = R.styleable.AvatarView
}
