/*
 * Handles a login result by marking it handled and then opening CollectionRemindActivity from the
 * owner fragment with tracker extras attached. The same steps run whichever value
 * shouldCheckProfile has.
 */
package com.live.voicebar.ui.tabs.nft

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.live.voicebar.ui.tabs.nft.notify.CollectionRemindActivity
import unnamed.LoginResult
import unnamed.StatTracker
import unnamed.addNewTaskFlag
import unnamed.markHandled

/**
 * @property owner TabCollectionFragment
 */
class TabCollectionFragmentInitViewInvokeInlinedDoByLoginDefaultClosure2x1(private val shouldCheckProfile: Boolean, private val loginFragment: Fragment, private val owner: TabCollectionFragment) : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        // markHandled runs before the context check, so it happens even when no activity is
        // launched.
        result.markHandled()
        if (shouldCheckProfile) {
            // A fragment that is not attached has no context, so the callback returns without
            // launching anything.
            val context = owner.context ?: return
            val intent = Intent(context, CollectionRemindActivity::class.java)
            // 非 Activity 的 Context 需额外处理 Intent
            if (context !is Activity) {
                intent.addNewTaskFlag()
            }
            // Tracker extras are added before the launch so the started activity receives them
            // with the intent.
            StatTracker.putTrackerExtras(intent, owner, CollectionRemindActivity::class.java)
            // LoginIntentConfig leaves the intent unchanged.
            LoginIntentConfig.invoke(intent)
            // Launches through the owner fragment and passes no options bundle.
            owner.startActivity(intent, null)
        } else {
            val context = owner.context ?: return
            val intent = Intent(context, CollectionRemindActivity::class.java)
            // 非 Activity 的 Context 需额外处理 Intent
            if (context !is Activity) {
                intent.addNewTaskFlag()
            }
            StatTracker.putTrackerExtras(intent, owner, CollectionRemindActivity::class.java)
            LoginIntentConfig.invoke(intent)
            owner.startActivity(intent, null)
        }
    }

}
