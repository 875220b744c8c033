/*
 * Reacts to a wallet-unbind confirmation dialog on the account settings screen. A positive answer
 * launches checkMember in the activity's lifecycle scope behind a progress HUD and hides the
 * unbind entry when it returns true; every answer dismisses the dialog at once.
 */
package com.live.voicebar.ui.setting

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import kotlinx.coroutines.launch
import unnamed.DialogCallback

class WalletUnbindCallback(private val frodoDialog: FrodoDialog, private val activity: AccountSettingActivity) :DialogCallback {

    override fun onPositive(dialog: DialogInterface) {
         activity.lifecycleScope.launch {
              SDProgressHUD.show(activity)
              try {
                 // Throws if no member is stored; the finally block still hides the HUD either
                 // way.
                 if (activity.viewModel.checkMember(TokenStore.getMember()!!)){
                     activity.mBinding.unbindWallet.visibility = View.GONE
                 }
              } finally {
                     ProgressHUB.dismissFromContext(activity)
              }
         }
       frodoDialog.dismiss()
    }

    override fun onNegative(dialog: DialogInterface) {
        frodoDialog.dismiss()
    }

    override fun onCancel(dialog: DialogInterface){
        frodoDialog.dismiss()
    }
}
