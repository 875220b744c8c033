/*
 * Builds the confirm dialog entirely in code. CommonDialogBuilder collects texts, listeners and
 * flags. build() makes a CommonDialog, links the builder to it, applies cancelable to both back
 * press and outside touch, and sets a freshly made white, rounded column of title, message,
 * content frame and button row. The builder remembers the dialog it built last, and its dismiss()
 * closes only that one.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.norlavio.mojito.R

/**
 * The app's confirm dialog: a title, a message or a content view, and a negative and a positive
 * button. A click calls the button's listener; a cancelable dialog then closes, a non-cancelable
 * one is closed by its caller.
 */
class CommonDialog(context: Context) : Dialog(context) {

    /**
     * Set only by build(); a CommonDialog created directly has no builder.
     */
    internal var builder: CommonDialogBuilder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window's own background is cleared so that the root view's rounded white drawable
        // shows its corners.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /** A plain text block shown as the dialog's content. */
    class ContentBuilder {
        private var text: CharSequence? = null
        /**
         * Zero means unset: the text falls back to dark gray and to the TextView's default size.
         */
        @ColorRes private var textColor = 0
        private var textSize = 0

        fun setText(text: CharSequence?): ContentBuilder = apply { this.text = text }

        fun setTextColor(@ColorRes color: Int): ContentBuilder = apply { textColor = color }

        /** The size in pixels. */
        fun setTextSize(px: Int): ContentBuilder = apply { textSize = px }

        /**
         * Each call makes a new TextView, so one ContentBuilder can fill several dialogs.
         */
        fun build(context: Context): TextView = TextView(context).apply {
            text = this@ContentBuilder.text
            gravity = Gravity.CENTER
            setTextColor(if (textColor != 0) ContextCompat.getColor(context, textColor) else Color.DKGRAY)
            if (this@ContentBuilder.textSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, this@ContentBuilder.textSize.toFloat())
        }
    }

    open class CommonDialogBuilder(private val context: Context) {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var content: ContentBuilder? = null
        @LayoutRes private var contentLayout = 0
        private var positiveText: CharSequence? = null
        private var positiveListener: View.OnClickListener? = null
        private var negativeText: CharSequence? = null
        private var negativeListener: View.OnClickListener? = null
        /**
         * Besides back press and outside touch, this also decides whether a button tap closes the
         * dialog.
         */
        private var cancelable = true
        /**
         * Holds only the most recent build; a dialog built earlier by this builder can no longer
         * be reached through dismiss().
         */
        private var dialog: CommonDialog? = null

        fun setTitle(title: CharSequence?): CommonDialogBuilder = apply { this.title = title }

        fun setMessage(message: CharSequence?): CommonDialogBuilder = apply { this.message = message }

        fun setContent(content: ContentBuilder?): CommonDialogBuilder = apply { this.content = content }

        fun setContentLayout(@LayoutRes layout: Int): CommonDialogBuilder = apply { contentLayout = layout }

        fun setPositiveButton(text: CharSequence?, listener: View.OnClickListener? = null): CommonDialogBuilder =
            apply { positiveText = text; positiveListener = listener }

        fun setNegativeButton(text: CharSequence?, listener: View.OnClickListener? = null): CommonDialogBuilder =
            apply { negativeText = text; negativeListener = listener }

        fun setCancelable(cancelable: Boolean): CommonDialogBuilder = apply { this.cancelable = cancelable }

        /**
         * Every call creates a new dialog with new views, while the texts and listeners are shared
         * between them.
         */
        fun build(): CommonDialog {
            val dialog = CommonDialog(context)
            dialog.builder = this
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(cancelable)
            dialog.setContentView(createView(dialog))
            this.dialog = dialog
            return dialog
        }

        fun show(): CommonDialog = build().also { it.show() }

        fun dismiss() {
            dialog?.dismiss()
        }

        /**
         * The result is truncated: at density 2.625, dp(6f) is 15.75 and becomes 15 px.
         */
        private fun dp(value: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()

        private fun createView(dialog: CommonDialog): View {
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                minimumWidth = dp(280f)
                setPadding(dp(24f), dp(20f), dp(24f), dp(16f))
                background = GradientDrawable().apply {
                    setColor(Color.WHITE)
                    cornerRadius = dp(12f).toFloat()
                }
            }
            // A null title adds no view; an empty title still adds a view with its bottom padding.
            title?.let {
                root.addView(TextView(context).apply {
                    text = it
                    gravity = Gravity.CENTER
                    setTextColor(Color.BLACK)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                    typeface = Typeface.DEFAULT_BOLD
                    setPadding(0, 0, 0, dp(8f))
                })
            }
            message?.let {
                root.addView(TextView(context).apply {
                    text = it
                    gravity = Gravity.CENTER
                    setTextColor(Color.DKGRAY)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    setPadding(0, 0, 0, dp(8f))
                })
            }
            // The frame is added even when it is empty. If both content and contentLayout are set,
            // the layout is inflated after the text, and the FrameLayout stacks it over the text.
            val container = FrameLayout(context)
            content?.let { container.addView(it.build(context)) }
            if (contentLayout != 0) LayoutInflater.from(context).inflate(contentLayout, container, true)
            root.addView(container, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            val buttons = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                setPadding(0, dp(16f), 0, 0)
            }
            // The negative button is added first, so it sits at the start of the row. A button
            // appears only if its text was set; when just one appears, its weight makes it fill
            // the row.
            negativeText?.let { buttons.addView(createButton(dialog, R.id.ZYDialog_negative_btn, it, Color.DKGRAY, Color.parseColor("#FFEEEEEE"), negativeListener)) }
            positiveText?.let { buttons.addView(createButton(dialog, R.id.ZYDialog_positive_btn, it, Color.WHITE, Color.parseColor("#FF7B5CFF"), positiveListener)) }
            root.addView(buttons)
            return root
        }

        private fun createButton(
            dialog: CommonDialog, id: Int, text: CharSequence, textColor: Int, color: Int,
            listener: View.OnClickListener?
        ): TextView = TextView(context).apply {
            this.id = id
            this.text = text
            gravity = Gravity.CENTER
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            background = GradientDrawable().apply {
                setColor(color)
                cornerRadius = dp(20f).toFloat()
            }
            // Width 0 with weight 1 splits the row evenly between the buttons, each with a 6 dp
            // margin on both sides.
            layoutParams = LinearLayout.LayoutParams(0, dp(40f), 1f).apply {
                marginStart = dp(6f)
                marginEnd = dp(6f)
            }
            // The listener runs while the dialog is still showing. cancelable is read from the
            // builder at tap time, so changing it after build changes tap dismissal but not back
            // press or outside touch.
            setOnClickListener {
                listener?.onClick(it)
                if (cancelable) dialog.dismiss()
            }
        }
    }

    /**
     * Adds nothing to CommonDialogBuilder; it only offers the shorter Builder name.
     */
    class Builder(context: Context) : CommonDialogBuilder(context)

    /**
     * The negative button has no listener and the dialog stays cancelable, so tapping it just
     * closes the dialog. Both button labels are fixed texts, not resources.
     */
    companion object {
        /** Asks to confirm the message; onConfirm runs on the positive button. */
        @JvmStatic
        fun show(context: Context, message: CharSequence, onConfirm: () -> Unit): CommonDialog =
            CommonDialogBuilder(context)
                .setMessage(message)
                .setPositiveButton("确定") { onConfirm() }
                .setNegativeButton("取消")
                .show()
    }
}
