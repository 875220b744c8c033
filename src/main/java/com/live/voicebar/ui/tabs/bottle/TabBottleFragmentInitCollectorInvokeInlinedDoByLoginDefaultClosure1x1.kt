/*
 * Consumes a login result, then shows a bottle-send dialog built on the host activity and the
 * fragment's view model.
 */
package com.live.voicebar.ui.tabs.bottle

import androidx.fragment.app.Fragment
import unnamed.LoginResult
import com.live.voicebar.ui.bottle.BottleSendDialog

class TabBottleFragmentInitCollectorInvokeInlinedDoByLoginDefaultClosure1x1(
    private val shouldCheckProfile: Boolean,
    private val loginFragment: Fragment,
    private val fragment: TabBottleFragment
) : (LoginResult) -> Unit {
    override fun invoke(loginResult: LoginResult) {
        loginResult.consume()
        if (shouldCheckProfile) {
            // A fragment without an activity returns here and shows no dialog.
            val dialog = fragment.activity?.let {
                BottleSendDialog(it, fragment.getViewModelOf())
            } ?: return
            dialog.show()
        } else {
            val dialog = fragment.activity?.let {
                BottleSendDialog(it, fragment.getViewModelOf())
            } ?: return
            dialog.show()
        }
    }
}
