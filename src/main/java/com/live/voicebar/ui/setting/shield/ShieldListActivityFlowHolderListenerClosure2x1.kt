/*
 * Installs a safe click listener on each shield button as member view holders are created. With a
 * login token already present, the button's action runs at once. Otherwise the one-key login
 * screen is opened for a result, and the same action runs once login succeeds. The action depends
 * on the button's selected state: a selected button launches a coroutine in the activity's
 * lifecycle scope, and an unselected one goes through LoginChecker.requireLogin with a callback
 * closure. Both closures receive the activity and the holder.
 */
package com.live.voicebar.ui.setting.shield

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.live.voicebar.app.AuthAction
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.AuthChecker
import unnamed.IntentActionHelper
import unnamed.LoginChecker
import unnamed.StatTracker

class ShieldListActivityFlowHolderListenerClosure2x1(
    private val activity: ShieldListActivity
) : FlowAdapter.HolderCallback<ShieldMemberViewHolder>() {

    override fun onHolderCreated(holder: ShieldMemberViewHolder) {
        super.onHolderCreated(holder)

        val binding = holder.binding
        val shield = binding.shield

        shield.setOnSafeClickListener { view ->
            val action = AuthAction.Login
            val shouldCheckProfile = AuthChecker.shouldCheckProfile(action, false)

            if (TokenStore.isLoggedIn()) {
                // The clicked view's selected flag picks the branch. The launched coroutine
                // belongs to the activity's lifecycleScope, so it is cancelled when the activity
                // is destroyed.
                if (view.isSelected) {
                    activity.lifecycleScope.launch(
                        block = ShieldListActivityFlowHolderListenerOnHolderCreatedClosure2x1x1x1x2(view, activity, holder)
                    )
                } else {
                    LoginChecker.requireLogin(
                        activity,
                        ShieldListActivityFlowHolderListenerOnHolderCreatedClosure2x1x1x1x1(activity, holder)
                    )
                }
            } else {
                val intent = Intent(activity, OneKeyLoginActivity::class.java)
                // Tracker extras are added only when the intent has a non-empty component class
                // name; Class.forName turns that name into the class passed to StatTracker.
                intent.component?.className?.takeIf { it.isNotEmpty() }?.let {
                    val clazz = Class.forName(it)
                    StatTracker.putTrackerExtras(intent, activity, clazz)
                }
                IntentActionHelper.startForResult(
                    activity,
                    intent,
                    success = {
                        it.consume()
                        if (view.isSelected) {
                            activity.lifecycleScope.launch(
                                block = ShieldListActivityFlowHolderListenerOnHolderCreatedClosure2x1x1x1x2(view, activity, holder)
                            )
                        } else {
                            LoginChecker.requireLogin(
                                activity,
                                ShieldListActivityFlowHolderListenerOnHolderCreatedClosure2x1x1x1x1(activity, holder)
                            )
                        }
                    },
                    failed = {
                        it.error?.let { e ->
                            e.printStackTrace()
                            showErrorToast(e)
                        }
                    }
                )
            }
        }
    }
}
