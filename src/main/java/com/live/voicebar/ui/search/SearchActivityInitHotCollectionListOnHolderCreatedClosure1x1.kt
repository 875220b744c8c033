/*
 * Click handler for a collection search row that toggles the user's subscription to that
 * collection. A logged-in user goes straight to launchToggleSubscribe. Otherwise the login screen
 * is started for a result: its first callback runs the toggle once login returns, and its second
 * callback reports any error. The toggle runs in the activity's lifecycleScope and reads
 * holder.data to choose follow or cancel. It then writes the new followStatus into that same data
 * object and passes it back to the holder.
 */
package com.live.voicebar.ui.search

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.live.voicebar.app.AuthAction
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.search.holder.CollectionSearchViewHolder
import kotlinx.coroutines.launch
import unnamed.AuthChecker
import unnamed.IntentActionHelper
import unnamed.StatTracker
import unnamed.CollectionParser

internal class SearchActivityInitHotCollectionListOnHolderCreatedClosure1x1(
    private val activity: SearchActivity,
    private val holder: CollectionSearchViewHolder,
) : (View) -> Unit {

    override fun invoke(it: View) {
        val action = AuthAction.Subscribe
        val needConfirm: Boolean = AuthChecker.shouldCheckProfile(action, false)
        val loggedIn: Boolean = TokenStore.isLoggedIn()
        if (loggedIn) {
            if (needConfirm) {
                launchToggleSubscribe()
            } else {
                launchToggleSubscribe()
            }
        } else {
            // Not logged in: open the login screen and run the action once it reports success
            val intent = Intent(activity, OneKeyLoginActivity::class.java)
            // The class name comes from the explicit component that the Intent constructor sets.
            // It is turned into a Class only when present and non-empty, so that tracker extras
            // can be attached.
            val className = intent.component?.className
            if (className != null && className.isNotEmpty()) {
                val targetClass = Class.forName(className)
                StatTracker.putTrackerExtras(intent, activity, targetClass)
            }
            IntentActionHelper.startForResult(
                activity,
                intent,
                { result ->
                    result.data
                    if (needConfirm) {
                        launchToggleSubscribe()
                    } else {
                        launchToggleSubscribe()
                    }
                },
                { result ->
                    val e = result.error
                    // A result that carries no error object shows nothing to the user.
                    if (e != null) {
                        e.printStackTrace()
                        showErrorToast(e)
                    }
                }
            )
        }
    }

    // Subscribes or unsubscribes the collection depending on its current state
    private fun launchToggleSubscribe() {
        // Running in lifecycleScope means the suspend calls are cancelled when the activity is
        // destroyed.
        activity.lifecycleScope.launch {
            if (!CollectionParser.isFollowed(holder.data)) {
                if (activity.collectionViewModel.collectionFollow(holder.data.id)) {
                    // Status 1 is stored only when the follow call returns true, so a failed
                    // request leaves the row unchanged.
                    holder.data.followStatus = 1
                    holder.matches(holder.data)
                }
            } else {
                if (activity.collectionViewModel.collectionFollowCancel(holder.data.id)) {
                    // Status 2 is likewise written only after a successful cancel.
                    holder.data.followStatus = 2
                    holder.matches(holder.data)
                }
            }
        }
    }
}
