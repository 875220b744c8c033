/*
 * Shows a full-screen failure notice that the user can close with back, an outside tap or its
 * cancel button. Each show() re-applies the content view and click listener before showing, then
 * sets the window background color and the full-screen layout.
 */
package com.live.voicebar.ui.airdropwall.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import com.norlavio.mojito.R
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BaseDialog2
import unnamed.DialogAirdropWallSecKillFailedBinding
import androidx.core.content.res.ResourcesCompat

class AirdropWallSecKillFailedDialog(context: Context) : BaseDialog2(context) {
    private val binding by lazy {
        DialogAirdropWallSecKillFailedBinding.inflate(layoutInflater)
    }

    override fun show() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(binding.root)
        // The cancel button only dismisses; no result is reported back to the caller.
        binding.cancel.setOnSafeClickListener {
            dismiss()
        }
        super.show()
        window?.setBackgroundDrawable(
            ColorDrawable(
                ResourcesCompat.getColor(
                    context.resources,
                    R.color.TC_A6_65,
                    context.theme,
                )
            )
        )
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }
}
