/*
 * After login, opens the profile editor. It builds an explicit intent carrying the stored member,
 * adds tracker extras for the target class, and starts the editor for a result through
 * IntentActionHelper, with ProfileEditResultHandler writing the edited member back into the view
 * model.
 */
package com.live.voicebar.ui.member.detailv2

import android.content.Intent
import androidx.fragment.app.Fragment
import com.live.voicebar.ktx.AppMemberActionsExtensionsDoIntentActionInlinedDoIntentActionDefaultClosure
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.ProfileEditActivity
import unnamed.IntentActionHelper
import unnamed.LoginResult
import unnamed.StatTracker

class MeTabFragmentV5OpenProfileEditInlinedDoByLoginDefaultClosure(
    private val shouldCheckProfile: Boolean,
    private val doByLoginFragment: Fragment,
    private val meTabFragment: MeTabFragmentV5
) : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        result.data
        // Both paths open the profile editor in the same way.
        if (shouldCheckProfile) {
            openProfileEditor()
        } else {
            openProfileEditor()
        }
    }

    private fun openProfileEditor() {
        val fragment: Fragment = meTabFragment
        val intent = Intent(fragment.context, ProfileEditActivity::class.java)
        // ProfileEditResultHandler reads the edited member back under this same key.
        intent.putExtra("__intent_data", TokenStore.getMember())
        val className = intent.component?.className
        // Guards Class.forName against a null or empty component class name.
        if (className != null && className.isNotEmpty()) {
            val targetClass = Class.forName(className)
            StatTracker.putTrackerExtras(intent, fragment, targetClass)
        }
        IntentActionHelper.startForResult(
            fragment,
            intent,
            ProfileEditResultHandler(meTabFragment),
            AppMemberActionsExtensionsDoIntentActionInlinedDoIntentActionDefaultClosure()
        )
    }
}
