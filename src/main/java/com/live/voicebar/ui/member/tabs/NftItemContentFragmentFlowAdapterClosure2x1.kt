/*
 * Wires the like icon of each item holder the adapter creates. A click launches the holder's
 * coroutine block in the fragment's lifecycle scope when TokenStore reports a login; otherwise it
 * first opens the one-key login screen for a result. A returned result launches the same block,
 * and a failure prints the error and shows it as a toast. The fragment supplies the lifecycle
 * scope, the context and the result launching, so the callback depends on that fragment staying
 * attached.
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
import unnamed.data
import unnamed.error
import unnamed.AuthChecker
import unnamed.putTrackerExtras
import unnamed.startForResult

class NftItemContentFragmentFlowAdapterClosure2x1(private val fragment: NftItemContentFragment) :
    FlowAdapter.HolderCallback<NftItemViewHolder>() {

    /**
     * The listener is attached once per created holder, not on each bind, so one listener serves
     * every item the holder later shows.
     */
    override fun onHolderCreated(holder: NftItemViewHolder) {
        super.onHolderCreated(holder)

        val binding = holder.binding
        binding.itemLikeIcon.setOnSafeClickListener {
            val authAction = AuthAction.Subscribe
            // This is computed before the login check so that the login result callback below can
            // reuse the same value. It is asked for AuthAction.Subscribe with false as the second
            // argument.
            val needFetchProfile = AuthChecker.shouldCheckProfile(authAction, false)
            val isLogin = TokenStore.isLoggedIn()
            if (isLogin) {
                if (needFetchProfile) {
                    fragment.lifecycleScope.launch(
                        block = NftItemContentFragmentFlowAdapterOnHolderCreatedClosure2x1x1x1x1(holder, fragment)
                    )
                } else {
                    fragment.lifecycleScope.launch(
                        block = NftItemContentFragmentFlowAdapterOnHolderCreatedClosure2x1x1x1x1(holder, fragment)
                    )
                }
            } else {
                // Not logged in: open the login screen and continue once it returns
                val intent = Intent(fragment.context, OneKeyLoginActivity::class.java)
                // The constructor above sets the component, so this name is normally
                // OneKeyLoginActivity's. Tracker extras are added only when the name is non-empty,
                // and the class is loaded back by that name.
                val name = intent.component?.className
                if (!name.isNullOrEmpty()) {
                    intent.putTrackerExtras(
                        fragment,
                        Class.forName(name)
                    )
                }
                // The first lambda runs when the login screen returns a result, and the second
                // runs when it fails.
                fragment.startForResult(
                    intent,
                    {
                        it.data()
                        if (needFetchProfile) {
                            fragment.lifecycleScope.launch(
                                block = NftItemContentFragmentFlowAdapterOnHolderCreatedClosure2x1x1x1x1(holder, fragment)
                            )
                        } else {
                            fragment.lifecycleScope.launch(
                                block = NftItemContentFragmentFlowAdapterOnHolderCreatedClosure2x1x1x1x1(holder, fragment)
                            )
                        }
                    },
                    {
                        val throwable = it.error()
                        // A null throwable shows no toast and prints nothing.
                        throwable?.run {
                            printStackTrace()
                            showErrorToast(this)
                        }
                    })

            }

        }
    }
}
