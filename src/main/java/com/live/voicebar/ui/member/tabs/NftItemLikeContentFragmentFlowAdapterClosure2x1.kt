/*
 * Attaches a like-icon click handler to each NftItemViewHolder the flow adapter creates. A click
 * calls checkAuth and reads TokenStore's login state. When logged out, it starts
 * OneKeyLoginActivity for a result and launches the holder closure only after that result
 * succeeds. When logged in, it launches the closure at once. Login failures are printed and shown
 * as an error toast.
 */
package com.live.voicebar.ui.member.tabs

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
import unnamed.checkAuth
import unnamed.putTrackerExtras
import unnamed.startForResult

class NftItemLikeContentFragmentFlowAdapterClosure2x1(private val fragment: NftItemLikeContentFragment) :
    FlowAdapter.HolderCallback<NftItemViewHolder>() {

  // 在适配器中处理喜欢点击
  override fun onHolderCreated(holder: NftItemViewHolder) {
    super.onHolderCreated(holder)
    // The listener is set once per holder at creation, not per bind, so the launched closure
    // receives the holder itself.
    holder.binding.itemLikeIcon.setOnSafeClickListener {
      // checkAuth runs before the login check, so its result is taken while possibly logged out
      // and then reused after login returns.
      val shouldCheckProfile = checkAuth(AuthAction.Subscribe, false)
      val loggedIn = TokenStore.isLoggedIn()
      if (loggedIn.not()) {
        val intent = Intent(fragment.context, OneKeyLoginActivity::class.java)
        // The explicit-class Intent constructor sets the component, so className is the login
        // activity's name, and Class.forName turns it back into the Class that putTrackerExtras
        // receives.
        intent.component?.className?.takeIf { it.isNotEmpty() }?.let {
          intent.putTrackerExtras(fragment, Class.forName(it))
        }

        // Not logged in: open login first, then like the item on success
        fragment.startForResult(
            intent,
            onSuccess = { loginResultData ->
              loginResultData.consume()
              if (shouldCheckProfile) {
                // lifecycleScope ties the launch to the fragment, so the coroutine is cancelled
                // when the fragment's lifecycle is destroyed.
                fragment.lifecycleScope.launch(
                    block = NftItemLikeContentFragmentFlowAdapterOnHolderCreatedClosure2x1x1x1x1(
                        holder,
                        fragment,
                    ),
                )
              } else {
                fragment.lifecycleScope.launch(
                    block = NftItemLikeContentFragmentFlowAdapterOnHolderCreatedClosure2x1x1x1x1(
                        holder,
                        fragment,
                    ),
                )
              }
            },
            onFailed = { error ->
              error.error?.let { error ->
                error.printStackTrace()
                error.showErrorToast()
              }
            },
        )
      } else if (shouldCheckProfile) {
        fragment.lifecycleScope.launch(
            block = NftItemLikeContentFragmentFlowAdapterOnHolderCreatedClosure2x1x1x1x1(
                holder,
                fragment,
            ),
        )
      } else {
        fragment.lifecycleScope.launch(
            block = NftItemLikeContentFragmentFlowAdapterOnHolderCreatedClosure2x1x1x1x1(
                holder,
                fragment,
            ),
        )
      }
    }
  }
}
