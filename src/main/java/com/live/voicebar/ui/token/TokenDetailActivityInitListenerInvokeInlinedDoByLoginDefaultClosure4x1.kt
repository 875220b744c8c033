/*
 * Runs after login: in the activity's lifecycle scope it toggles the current token between favored
 * and unfavored, and it updates the local state and icon only when the view model call succeeds.
 */
package com.live.voicebar.ui.token

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.HostActivity
import unnamed.LoginResult
import unnamed.isFavored

class TokenDetailActivityInitListenerInvokeInlinedDoByLoginDefaultClosure4x1(
    private val shouldCheckProfile: Boolean,
    private val doByLoginReceiver: HostActivity,
    private val activity: TokenDetailActivity
) : (LoginResult) -> Unit {

    override fun invoke(result: LoginResult) {
        result.data
        // The coroutine belongs to the activity's lifecycle, so it is cancelled if the activity is
        // destroyed.
        activity.lifecycleScope.launch {
            // Toggle the favor state of the current token
            if (activity.viewModel.token.isFavored()) {
                // A false result from unfavor or favor leaves favorState and the icon unchanged.
                if (activity.viewModel.unfavor()) {
                    // Unfavoring sets favorState to 2, and favoring sets it to 1.
                    activity.viewModel.token?.favorState = 2
                    activity.updateFavorIcon()
                }
            } else {
                if (activity.viewModel.favor()) {
                    activity.viewModel.token?.favorState = 1
                    activity.updateFavorIcon()
                }
            }
        }
    }
}
