/*
 * Inside the activity's lifecycle scope, shows a progress HUD, asks the view model to unbind
 * Twitter, and refreshes member info only if that succeeded.
 */
package com.live.voicebar.ui.airdropwall.detail

import androidx.lifecycle.lifecycleScope
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import kotlinx.coroutines.launch

internal class AirdropWallDetailActivityInitListenerClosure6x1(
    private val activity: AirdropWallDetailActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.lifecycleScope.launch {
            SDProgressHUD.show(activity)
            val viewModel = activity.viewModel
            val unbound = viewModel.unbindTwitter()
            if (unbound) {
                activity.fetchMemberInfo()
            }
            // Runs on success and on failure, because unbindTwitter returns false instead of
            // throwing.
            ProgressHUB.dismiss(activity)
        }
    }
}
