/*
 * Shows a full-screen success notice with a cancel button that dismisses and a submit button that
 * hands control to submitCallback. Like the failure dialog, it wires its listeners and layout in
 * show() and sizes the window after super.show().
 */
package com.live.voicebar.ui.airdropwall.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BaseDialog2
import unnamed.DialogAirdropWallSecKillSuccessBinding
import androidx.core.content.res.ResourcesCompat

class AirdropWallSecKillSuccessDialog(context: Context) : BaseDialog2(context) {
    /**
     * While this is null, submit does nothing; the dialog never dismisses itself on submit, so the
     * callback has to close it if that is wanted.
     */
    var submitCallback: (() -> Unit)? = null

    private val binding by lazy {
        DialogAirdropWallSecKillSuccessBinding.inflate(layoutInflater)
    }

    override fun show() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(binding.root)

        binding.cancel.setOnSafeClickListener {
            dismiss()
        }

        binding.submit.setOnSafeClickListener {
            submitCallback?.invoke()
        }
        super.show()
        window?.setBackgroundDrawable(
            ColorDrawable(
                ResourcesCompat.getColor(
                    context.resources,
                    com.norlavio.mojito.R.color.TC_A6_65,
                    context.theme,
                )
            )
        )
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }
}
