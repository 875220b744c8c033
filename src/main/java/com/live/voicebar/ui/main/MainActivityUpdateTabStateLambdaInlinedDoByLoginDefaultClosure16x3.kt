/*
 * Consumes a login result, then makes the message tab the only selected tab and switches the tab
 * host to it.
 */
package com.live.voicebar.ui.main

import unnamed.HostActivity
import unnamed.LoginResult
import unnamed.MainTabsBinding

/** Selects the message tab once the login check has passed. */
class MainActivityUpdateTabStateLambdaInlinedDoByLoginDefaultClosure16x3(
    val shouldCheckProfile: Boolean,
    val hostActivity: HostActivity,
    val binding: MainTabsBinding,
) : (LoginResult) -> Unit {

    override fun invoke(result: LoginResult) {
        result.consume()

        // All five flags are set so that exactly one tab shows as selected, whatever was selected
        // before.
        binding.tabPark.isSelected = false
        binding.tabBottle.isSelected = false
        binding.tabEmotion.isSelected = false
        binding.tabMessage.isSelected = true
        binding.tabProfile.isSelected = false
        binding.tabHost.onTabChanged("TabMessage")
    }
}
