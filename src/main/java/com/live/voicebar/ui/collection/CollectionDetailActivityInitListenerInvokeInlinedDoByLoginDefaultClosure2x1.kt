/*
 * Runs with a login result: it dismisses the loading indicator, then flips the follow state of the
 * current collection in a coroutine on the activity's lifecycle scope. The toggle finishes only
 * after invoke has returned.
 */
package com.live.voicebar.ui.collection

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.HostActivity
import unnamed.LoginResult
import unnamed.dismissLoading
import unnamed.isFollowed

class CollectionDetailActivityInitListenerInvokeInlinedDoByLoginDefaultClosure2x1(
    private val shouldCheckProfile: Boolean,
    private val host: HostActivity,
    private val activity: CollectionDetailActivity
) : (LoginResult) -> Unit {

    override fun invoke(it: LoginResult) {
        // Loading is dismissed before either branch, so the indicator closes whatever
        // shouldCheckProfile holds.
        it.dismissLoading()
        // Toggles the follow state of the current collection
        if (shouldCheckProfile) {
            activity.lifecycleScope.launch {
                val vm = activity.viewModel
                val currentCollection = vm.collectionState.value
                // The current state picks the direction: not followed calls collectionFollow,
                // followed calls collectionFollowCancel, and each returns a Boolean.
                val did = if (!currentCollection.isFollowed()) {
                    vm.collectionFollow()
                } else {
                    vm.collectionFollowCancel()
                }
                // The button is refreshed only when the call returns true, so a false result
                // leaves it in its earlier state.
                if (did) {
                    activity.updateFollowButton()
                }
            }
        } else {
            activity.lifecycleScope.launch {
                val vm = activity.viewModel
                val currentCollection = vm.collectionState.value
                val did = if (!currentCollection.isFollowed()) {
                    vm.collectionFollow()
                } else {
                    vm.collectionFollowCancel()
                }
                if (did) {
                    activity.updateFollowButton()
                }
            }
        }
    }
}
