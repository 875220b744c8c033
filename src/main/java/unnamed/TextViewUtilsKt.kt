/*
 * Android view extension helpers that set visibility from content, resize and re-margin views
 * through their layout params, drive SmartRefreshLayout state, edit EditText content and
 * selection, and load images. Most of them act on the receiver view immediately and keep no state
 * of their own.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.live.voicebar.voicelive.extra_ref.uisupport.weight.WebImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.mitalin.widget.BadgeTextView

/**
 * Resource ids above 0 are shown. Otherwise the view is hidden and its previous image is left in
 * place.
 */
fun ImageView.setImageOrGone(@DrawableRes imgId:Int){
    if (imgId > 0){
        setImageResource(imgId)
        visibility = View.VISIBLE
    } else {
        visibility = View.GONE
    }
}

fun TextView.setTextColorRes( @ColorRes resId: Int) {
    setTextColor(ColorResolver2.getColor(context, resId))
}

fun TextView.setTextColorValue(@ColorInt color: Int) {
    setTextColor(color)
}

fun TextView.setOptionalText(text: CharSequence?) {
    setTextOrGone(this, text)
}

/**
 * Null or empty text hides the view but keeps its old text. Any other text is set and shown.
 */
fun setTextOrGone(textView: TextView, text: CharSequence?) {
    if (TextUtils.isEmpty(text)) {
        textView.visibility = View.GONE
    } else {
        textView.visibility = View.VISIBLE
        textView.setText(text)
    }
}

/**
 * Unlike setTextOrGone, the text is always assigned, and INVISIBLE keeps the view's layout space.
 */
fun TextView.setTextOrInvisible(text: CharSequence?) {

    this.text = text
    visibility = if (TextUtils.isEmpty(text)) View.INVISIBLE else View.VISIBLE

}

/**
 * Compares raw screen coordinates with the view's on-screen bounds, with edges counted as inside.
 * For example, a view at x=100 with width 50 accepts rawX from 100 to 150.
 */
fun MotionEvent.isTouchInside(view: View) : Boolean {
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    val x = location[0]
    val y = location[1]
    var result = false
    if (!(rawX < x || rawX > x + view.width || rawY < y || rawY > y + view.height)) {
        result = true
    }
    return result

}

/**
 * Does nothing when layoutParams is null or the height is unchanged. Reassigning layoutParams
 * makes the view apply the new size.
 */
fun View.setHeight(height: Int) {
    layoutParams?.run {
        if (this.height == height) return
        this.height = height
        layoutParams = this
    }
}

fun WebImageView.setImageScaleType(scaleType :ImageView.ScaleType){
}

fun View.setViewHeight(height: Int) {
    setHeight(height)
}

/**
 * Width version of setHeight, with the same null and unchanged-value checks.
 */
fun View.setWidth(width: Int) {
    layoutParams?.run {
        if (this.width == width) return
        this.width = width
        layoutParams = this
    }
}

/**
 * When refreshing is true, the action depends on the current state: one branch if already
 * refreshing, another if isLoading() holds, otherwise autoRefreshAnimationOnly().
 */
fun SmartRefreshLayout.setRefreshing(refreshing: Boolean) {
    if (!refreshing) {
        finishRefresh()
        finishLoadMore()
    } else {
        // 按当前状态处理
        when {
            // isRefreshing here is the extension below, which compares state with
            // RefreshState.Refreshing.
            isRefreshing() -> resetNoMoreData()
            isLoading() -> closeHeaderOrFooter()
            else -> autoRefreshAnimationOnly()
        }
    }
}

/**
 * The cast is unchecked, so the params must be MarginLayoutParams. Each call adds the status bar
 * height again.
 */
fun View.addStatusBarTopMargin(context: Context = this.context) {
    (layoutParams as ViewGroup.MarginLayoutParams).topMargin += StatusBarHelper.getStatusBarHeight(context)
}
fun View.addStatusBarTopPadding(context: Context) {
    // Adds to the existing top padding, so repeated calls accumulate.
    setPadding(paddingLeft, paddingTop + StatusBarHelper.getStatusBarHeight(context), paddingRight, paddingBottom)
}

fun <T: View> T.horizontalPadding() = paddingLeft + paddingRight
fun <T: View> T.verticalPadding() = paddingTop + paddingBottom

// 设置旋转中心和缩放
fun View.setPivot(x: Float, y: Float) {
    pivotX = x
    pivotY = y
}
fun View.setScale(f: Float) {
    scaleX = f
    scaleY = f
}

/**
 * Gives the visible fraction of the view's area. For example, a 100×200 view with a visible rect
 * of 100×100 gives 0.5. A tempRect can be passed in to reuse one Rect across calls. Returns 0 when
 * no part is visible.
 */
fun View.visibleRatio(tempRect: Rect? = null): Float {
    val rect = tempRect ?: Rect()
    if (!getLocalVisibleRect(rect)) return 0f
    return 1f * rect.width() / width * rect.height() / height
}

// 配置下拉加载组件
fun SmartRefreshLayout.setupRefreshDefaults() {
    // Header drag can reach twice the header height and the footer's only its own height. The
    // rebound animation lasts 250 ms.
    setHeaderMaxDragRate(2f)
    setFooterMaxDragRate(1f)
    setReboundDuration(250)
    setEnableScrollContentWhenLoaded(true)
    setEnableOverScrollDrag(false)
    setEnableOverScrollBounce(false)
    setEnableFooterFollowWhenNoMoreData(true)
    setEnableLoadMore(true)
    setEnableRefresh(true)
}

fun SmartRefreshLayout.isRefreshing():Boolean{
  return this.state == RefreshState.Refreshing
}

fun EditText.setTextAndSelectEnd(text: CharSequence?) {
    setText(text)
    // A null text gives selection 0, so the cursor lands at the end in every case.
    setSelection(getText()?.length ?: 0)
}

/**
 * Inserts at selectionEnd. For example, "abc" with the cursor at 1 plus "XY" gives "aXYbc", with
 * the cursor at 3. Empty content does nothing, and an empty field is simply replaced.
 */
fun EditText.insertText(content: CharSequence?) {
    if (content.isNullOrEmpty()) return
    val currentText = this.text
    if (currentText.isNullOrEmpty()) {
        setTextAndSelectEnd(content)
        return
    }
    val selection = selectionEnd
    this.text.insert(selection, content)
    // 光标移到插入内容之后，不超过文本长度
    setSelection(MathUtils.coerceAtMost(selection + content.length, length()))
}

/**
 * Does nothing when the parent is not a ViewGroup.
 */
fun View.detachFromParent(){
    (parent as? ViewGroup)?.run { removeView(this@detachFromParent) }
}

/**
 * Null or empty uri hides the view. Otherwise it is shown and the uri is loaded.
 */
fun WebImageView.setImageUriOrGone(
    uri: String?, path: String? = null, isNight: Boolean = false
) {
    if (uri.isNullOrEmpty()) {
        visibility = View.GONE
        return
    }
    visibility = View.VISIBLE
    setImageURI(uri)
}

fun WebImageView.loadImage(
    uri: String?, path: String? = null, isNight: Boolean = false
){
    this.setImageUriOrGone(uri,path,isNight)
}

fun View.setSelectedAndEnabled(flag: Boolean) {
    this.isSelected = flag
    this.isEnabled = flag
}

/**
 * Sets the ViewPager's private field "Q" to true by reflection. Any failure, such as a missing
 * field, is printed and swallowed.
 */
fun ViewPager.forceViewPagerFlag() {
    try {
        val field = ViewPager::class.java.getDeclaredField("Q")
        field.isAccessible = true
        field.setBoolean(this, true)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Order matters: the flag is set before the data reset, and the current item is updated last.
 */
inline fun ViewPager.resetPagerData(crossinline resetDataAction: () -> Unit, crossinline updCurrItemAction: () -> Unit) {
    forceViewPagerFlag()
    resetDataAction()
    updCurrItemAction()
}

/**
 * Restores the visibility from before updateBadge, whatever that call sets.
 */
fun BadgeTextView.refreshBadge(){
    val oldVisibility = this.visibility
    updateBadge()
    this.visibility = oldVisibility
}

/**
 * Skips starting when isAnimating() is true, so repeated calls do not restart the animation.
 */
fun LottieAnimationView.showAndPlay(){
    this.visibility = View.VISIBLE
    if (!isAnimating()){
        resumeAnimation()
    }
}

/**
 * Returns without change when the params are not MarginLayoutParams or already hold the value. The
 * same holds for the right and top variants.
 */
fun View.setLeftMargin(value: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    if (params.leftMargin == value) return
    params.leftMargin = value
    layoutParams = params
}

fun View.setRightMargin(value: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    if (params.rightMargin == value) return
    params.rightMargin = value
    layoutParams = params
}

fun View.setTopMargin(value: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    if (params.topMargin == value) return
    params.topMargin = value
    layoutParams = params
}

/** After the text changes: measures and lays the view out again, so a wrap-content label fits it. */
fun TextView.resetTextLayout() {
    requestLayout()
    invalidate()
}
