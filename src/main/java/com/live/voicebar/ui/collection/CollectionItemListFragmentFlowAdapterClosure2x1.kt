/*
 * Wires the like icon on each item holder in the collection list. A tap from a logged-in user
 * toggles the item's favorite through the fragment's view model. A logged-out tap opens the
 * one-key login screen for a result and toggles only if login succeeds. Each toggle runs as a
 * coroutine in the fragment's lifecycle scope and edits the holder's bound data in place, so that
 * data object is the state shared between the click and the view model call.
 */
package com.live.voicebar.ui.collection

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.live.voicebar.app.AuthAction
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.item.NftItemViewHolder
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.AuthChecker
import unnamed.IntentActionHelper
import unnamed.StatTracker
import unnamed.isLiked

class CollectionItemListFragmentFlowAdapterClosure2x1(
    private val fragment: CollectionItemListFragment,
) : FlowAdapter.HolderCallback<NftItemViewHolder>() {

    override fun onHolderCreated(holder: NftItemViewHolder) {
        super.onHolderCreated(holder)
        holder.binding.itemLikeIcon.setOnSafeClickListener {
            // The profile check runs on every tap, before the login state is read.
            AuthChecker.shouldCheckProfile(AuthAction.Subscribe, false)
            if (TokenStore.isLoggedIn()) {
                fragment.lifecycleScope.launch {
                    toggleLike(holder)
                }
            } else {
                val intent = Intent(fragment.context, OneKeyLoginActivity::class.java)
                val className = intent.component?.className
                // Tracking extras are only attached when the intent names a target class
                if (!className.isNullOrEmpty()) {
                    val targetClass = Class.forName(className)
                    StatTracker.putTrackerExtras(intent, fragment, targetClass)
                }
                // A successful login consumes the result and runs the same toggle, so one tap
                // still completes the like. The second lambda only prints and toasts a failure and
                // changes nothing.
                IntentActionHelper.startForResult(fragment, intent, {
                    it.consume()
                    fragment.lifecycleScope.launch {
                        toggleLike(holder)
                    }
                }) {
                    val error = it.error
                    if (error != null) {
                        error.printStackTrace()
                        error.showErrorToast()
                    }
                }
            }
        }
    }

    // Likes the item if it is not liked yet, otherwise removes the like, then refreshes the holder
    private suspend fun toggleLike(holder: NftItemViewHolder) {
        if (!holder.data.isLiked()) {
            // Status and count change only when the view model call returns true, so a failed
            // request leaves the holder's data as it was.
            if (fragment.viewModel.addItemFavorite(holder.data.id)) {
                holder.data.likeStatus = 1
                holder.data.likeCount = (holder.data.likeCount + 1L).coerceAtLeast(0L)
                holder.matches(holder.data)
            }
        } else if (fragment.viewModel.removeItemFavorite(holder.data.id)) {
            holder.data.likeStatus = 0
            // The floor keeps the count non-negative: a stale count of 0 would become -1 after
            // removal and is clamped back to 0.
            holder.data.likeCount = (holder.data.likeCount - 1L).coerceAtLeast(0L)
            holder.matches(holder.data)
        }
    }
}
