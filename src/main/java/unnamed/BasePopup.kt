/*
 * Shows a PopupWindow whose content is a vertical LinearLayout holding a rounded bubble and an
 * arrow image, in an order set by whether the anchor has room above it. A Builder collects the
 * settings. build checks that the anchor is attached, then runs the constructor, which lays out
 * the views and creates the window, and then show, which measures the layout and offsets it from
 * the anchor. fitsAbove is asked in both steps.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

/**
 * A bubble shown above (or, without room, below) an anchor view: the content on a rounded
 * background with an arrow pointing at the anchor. Built with [Builder]; [build] shows it.
 */
class BasePopup private constructor(private val builder: Builder) {

    /**
     * A field, not a local, so setArrowDrawable can replace the arrow after the popup is built.
     */
    private val arrowView = ImageView(builder.anchor.context)
    private val window: PopupWindow
    private var cancelable = true

    init {
        val context = builder.anchor.context
        val bubble = FrameLayout(context).apply {
            // wraps its content: the root then takes its width, not only the arrow's
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            background = GradientDrawable().apply {
                setColor(builder.backgroundColor)
                cornerRadius = builder.radius.toFloat()
            }
            builder.contentView?.let { addView(it) }
        }
        // Below the anchor the arrow comes first and uses arrowUp; above it the bubble comes first
        // and the arrow under it uses arrowDown.
        val below = !fitsAbove()
        arrowView.setImageDrawable(if (below) builder.arrowUp else builder.arrowDown)
        val arrowParams = LinearLayout.LayoutParams(
            if (builder.arrowWidth > 0) builder.arrowWidth else ViewGroup.LayoutParams.WRAP_CONTENT,
            if (builder.arrowHeight > 0) builder.arrowHeight else ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply { gravity = Gravity.CENTER_HORIZONTAL }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // marginBottom is bottom padding of the root, so it adds to the measured height and so
            // to the upward shift in show.
            setPadding(0, 0, 0, builder.marginBottom)
            if (below) {
                addView(arrowView, arrowParams)
                addView(bubble)
            } else {
                addView(bubble)
                addView(arrowView, arrowParams)
            }
        }
        // The fourth argument makes the window focusable only for a modal popup; setCancelable can
        // change that later.
        window = PopupWindow(root, builder.width, builder.height, builder.modal).apply {
            isOutsideTouchable = builder.dismissOnTouchOutside
            // Zero clears the window's animation style; otherwise PopupWindow keeps its own.
            if (!builder.animated) animationStyle = 0
            setOnDismissListener { builder.onDismiss?.invoke() }
        }
        // Runs once the window exists but before it is shown.
        builder.onCreated?.invoke(this)
    }

    private fun fitsAbove(): Boolean {
        val location = IntArray(2)
        builder.anchor.getLocationOnScreen(location)
        // Gravity.BOTTOM always puts the popup below. Otherwise it goes above when the anchor's
        // top is more than twice its height from the screen top; with height 40, a top at 100 goes
        // above and a top at 60 goes below.
        return builder.popupGravity != Gravity.BOTTOM && location[1] > builder.anchor.height * 2
    }

    internal fun show() {
        val root = window.contentView
        // Unspecified specs let the root take its natural size, which the offsets below need.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // Centres the popup on the anchor: anchor width 200, popup width 120 and offsetX 0 give x
        // = 40.
        val x = (builder.anchor.width - root.measuredWidth) / 2 + builder.offsetX
        // showAsDropDown starts at the anchor's bottom edge, so going above lifts the popup by the
        // anchor height plus its own, e.g. 40 + 60 gives -100 before offsetY. Below, offsetY moves
        // it up by that much.
        val y = if (fitsAbove()) -(builder.anchor.height + root.measuredHeight) + builder.offsetY else -builder.offsetY
        window.showAsDropDown(builder.anchor, x, y)
        builder.onShow?.invoke()
    }

    fun dismiss() {
        window.dismiss()
    }

    /** Whether a back press closes the popup. */
    fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
        // A focusable popup receives the back key, which is how cancelable takes effect.
        window.isFocusable = cancelable
    }

    fun setTouchable(touchable: Boolean) {
        window.isTouchable = touchable
        // update applies the change to a popup already showing.
        window.update()
    }

    fun setArrowDrawable(drawable: Drawable?) {
        arrowView.setImageDrawable(drawable)
    }

    class Builder(internal val anchor: View) {
        internal var contentView: View? = null
        internal var dismissOnTouchOutside = true
        internal var modal = false
        internal var animated = true
        internal var offsetX = 0
        internal var offsetY = 0
        internal var arrowDown: Drawable? = null
        internal var arrowUp: Drawable? = null
        internal var arrowWidth = 0
        internal var arrowHeight = 0
        internal var radius = 0
        internal var marginBottom = 0
        internal var popupGravity = Gravity.TOP
        internal var backgroundColor = 0xff404049.toInt()
        internal var width = ViewGroup.LayoutParams.WRAP_CONTENT
        internal var height = ViewGroup.LayoutParams.WRAP_CONTENT
        internal var onShow: (() -> Unit)? = null
        internal var onDismiss: (() -> Unit)? = null
        internal var onCreated: ((BasePopup) -> Unit)? = null

        fun setContentView(view: View) = apply { contentView = view }
        fun setDismissOnTouchOutside(dismiss: Boolean) = apply { dismissOnTouchOutside = dismiss }
        fun setModal(modal: Boolean) = apply { this.modal = modal }
        fun setAnimated(animated: Boolean) = apply { this.animated = animated }
        fun setOffsetX(x: Int) = apply { offsetX = x }
        fun setOffsetY(y: Int) = apply { offsetY = y }
        fun setArrowDrawables(down: Drawable?, up: Drawable?) = apply { arrowDown = down; arrowUp = up }
        fun setArrowWidth(width: Int) = apply { arrowWidth = width }
        fun setArrowHeight(height: Int) = apply { arrowHeight = height }
        fun setRadius(radius: Int) = apply { this.radius = radius }
        fun setMarginBottom(margin: Int) = apply { marginBottom = margin }
        fun setPopupGravity(gravity: Int) = apply { popupGravity = gravity }
        fun setBackgroundColor(color: Int) = apply { backgroundColor = color }
        fun setSize(width: Int, height: Int) = apply { this.width = width; this.height = height }
        fun setOnPopupShow(block: () -> Unit) = apply { onShow = block }
        fun setOnPopupDismiss(block: () -> Unit) = apply { onDismiss = block }
        /**
         * Sets the same field as setOnPopupDismiss, so whichever is called last is the one run.
         */
        fun setOnDismiss(block: () -> Unit) = apply { onDismiss = block }
        fun setOnCreated(block: (BasePopup) -> Unit) = apply { onCreated = block }

        /** Builds and shows the popup; null when the anchor is no longer on screen. */
        fun build(): BasePopup? {
            // A null token means the anchor is not attached to a window, so nothing is shown.
            if (anchor.windowToken == null) return null
            return BasePopup(this).also { it.show() }
        }
    }
}

/** The sticker-delete bubble is the same popup. */
typealias PopupView = BasePopup
