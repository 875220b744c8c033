/*
 * A reusable dialog shows an optional title and a message, plus either one confirm button or a
 * pair of negative and positive buttons, all from a single view binding inflated at construction.
 * Callers fill it through setConfirmListener or setDialogListener, both of which return the dialog
 * so calls can be chained, and may also set the message style and the cancelable flag. show then
 * applies that flag to back-press and outside-tap cancelling, installs the binding root as the
 * content view and sets the window background. The button handlers pass the dialog itself to the
 * given DialogCallback.
 */
package com.live.voicebar.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import com.norlavio.mojito.R
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BaseDialog
import unnamed.DialogCallback
import unnamed.FrodoDialogBinding
import unnamed.setDrawables

class FrodoDialog(context: Context) : BaseDialog(context) {
    /** A two-button listener that needs no dialog argument; back and outside taps do nothing. */
    interface OnDialogListener : DialogCallback {
        fun onPositive()
        fun onNegative()
        /**
         * Forwards DialogCallback's dialog-taking methods to the no-argument ones, so an
         * implementer writes only onPositive() and onNegative().
         */
        override fun onPositive(dialog: DialogInterface) = onPositive()
        override fun onNegative(dialog: DialogInterface) = onNegative()
    }

    /**
     * The setters write into these views before show attaches binding.root, so they can be called
     * before the dialog is shown.
     */
    private val binding: FrodoDialogBinding = FrodoDialogBinding.inflate(layoutInflater)
    /**
     * Only show reads this flag, so a change takes effect on the next call to show.
     */
    private var cancelable: Boolean = true

    fun setCancelableFlag(b: Boolean) {
        cancelable = b
    }

    /** Colour, gravity and size (sp) of the message text. */
    fun setContentColor(color: Int) = binding.dialogContent.setTextColor(color)

    fun setContentGravity(gravity: Int) {
        binding.dialogContent.gravity = gravity
    }

    fun setContentTextSize(size: Float) = binding.dialogContent.setTextSize(size)

    fun setConfirmListener(
        title: String = "",
        titleIcon: Int = 0,
        message: String,
        confirm: String,
        dialogListener: DialogCallback
    ): FrodoDialog {

        // 标题
        binding.dialogTitle.apply {
            // The title row is hidden only when the text is empty and titleIcon is 0; an icon with
            // empty text still shows the row.
            if (title.isEmpty() && titleIcon == 0) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setText(title)
                setDrawables(titleIcon)
            }
        }

        // 两个按钮
        binding.dialogNPBox.visibility = View.GONE
        // In single-button mode the pair box is hidden and the confirm button is shown; if both
        // setters are called, the visibility set by the last one is what remains.
        binding.dialogConfirm.apply {
            visibility = View.VISIBLE
            text = confirm
            // Inside apply, this is the button, so the dialog is passed as this@FrodoDialog.
            setOnSafeClickListener { dialogListener.onPositive(this@FrodoDialog) }
        }

        // 内容
        binding.dialogContent.text = message

        return this
    }


    fun setDialogListener(
        title: String = "",
        titleIcon: Int = 0,
        message: String,
        negative: String?,
        positive: String?,
        dialogListener: DialogCallback
    ): FrodoDialog {

        // 两个按钮
        binding.dialogNPBox.visibility = View.VISIBLE
        // This mirrors setConfirmListener: the pair box is shown and the single confirm button is
        // hidden.
        binding.dialogConfirm.visibility = View.GONE

        // 标题
        binding.dialogTitle.apply {
            if (title.isEmpty() && titleIcon == 0) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setText(title)
                setDrawables(titleIcon)
            }
        }

        // 内容
        binding.dialogContent.text = message

        // 左侧
        if (!TextUtils.isEmpty(negative)) {
            binding.dialogNegative.text = negative
            binding.dialogNegative.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the negative button's space in the layout.
            binding.dialogNegative.visibility = View.INVISIBLE
        }
        // 右侧
        if (!TextUtils.isEmpty(positive)) {
            // With null or empty positive text, the button keeps whatever text it already had.
            binding.dialogPositive.text = positive
        }

        // Here this is the dialog itself, because these lambdas are not inside an apply block.
        binding.dialogNegative.setOnClickListener { dialogListener.onNegative(this) }
        binding.dialogPositive.setOnClickListener { dialogListener.onPositive(this) }
        // Back-press and outside-tap cancels reach onCancel only when the cancelable flag was true
        // at show.
        setOnCancelListener { dialog -> dialogListener.onCancel(dialog) }
        return this
    }

    override fun show() {
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        setContentView(binding.root)
        super.show()
        // window is nullable; if it is null, the background is not set.
        window?.setBackgroundDrawableResource(R.drawable.bg_dialog_bottle)
    }
}
