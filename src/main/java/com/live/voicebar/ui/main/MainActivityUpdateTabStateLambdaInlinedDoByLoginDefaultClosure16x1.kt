/*
 * Consumes a login result, then makes the park tab the only selected tab and switches the tab host
 * to it.
 */
package com.live.voicebar.ui.main

import unnamed.HostActivity
import unnamed.LoginResult
import unnamed.MainTabsBinding

/** Selects the park tab once the login check has passed. */
class MainActivityUpdateTabStateLambdaInlinedDoByLoginDefaultClosure16x1(
    val shouldCheckProfile: Boolean,
    val hostActivity: HostActivity,
    val binding: MainTabsBinding,
) : (LoginResult) -> Unit {

    override fun invoke(result: LoginResult) {
        result.consume()

        // All five flags are set so that exactly one tab shows as selected, whatever was selected
        // before.
        binding.tabBottle.isSelected = false
        binding.tabPark.isSelected = true
        binding.tabEmotion.isSelected = false
        binding.tabMessage.isSelected = false
        binding.tabProfile.isSelected = false
        binding.tabHost.onTabChanged("TabPark")
    }
}
