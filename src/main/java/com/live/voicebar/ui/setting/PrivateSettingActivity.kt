/*
 * Shows a privacy settings screen whose one entry opens ShieldListActivity, asking the user to log
 * in first when needed. The view binding is inflated lazily on first use and becomes the content
 * view. The navigation bar and click handlers are set up only inside the setupStatusBar callback,
 * once statusBarHeight is known. A logged-in user goes straight to the list. Otherwise
 * OneKeyLoginActivity is launched through IntentActionHelper.doByLogin, and the list opens from
 * its success callback.
 */
package com.live.voicebar.ui.setting

import android.content.Intent
import android.os.Bundle
import com.norlavio.mojito.R
import com.live.voicebar.app.AuthAction
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.setting.shield.ShieldListActivity
import com.mitalin.ktx.onClick
import unnamed.ActivityPrivateSettingBinding
import unnamed.AuthChecker
import unnamed.ContextUtils
import unnamed.IntentActionHelper
import unnamed.IntentFallback
import unnamed.StatTracker
import unnamed.StatusBarHelper

class PrivateSettingActivity :BaseBiTeaActivity() {
    private val binding: ActivityPrivateSettingBinding by lazy {
        ActivityPrivateSettingBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // initView runs inside this callback, so the back button, title and shield entry are wired
        // only when the callback runs.
        setupStatusBar {
            StatusBarHelper.statusBar(binding.frodoNavigation, statusBarHeight)
            initView()
        }
    }

    private fun initView() {
        binding.frodoNavigation.setOnBackListener { onBackPressed() }
        binding.frodoNavigation.setTitle(getString(R.string.setting_private_title))

        binding.shieldMember.onClick {
            AuthChecker.shouldCheckProfile(AuthAction.Login, false)
            if (TokenStore.isLoggedIn()) {
                val intent = Intent(this@PrivateSettingActivity, ShieldListActivity::class.java)
                // If no host activity is found, IntentFallback.prepare adjusts the intent before
                // StatTracker adds its extras and the activity starts.
                val host = ContextUtils.findActivity(this)
                if (host == null) {
                    IntentFallback.prepare(intent)
                }
                StatTracker.putTrackerExtras(intent, this, ShieldListActivity::class.java)
                startActivity(intent, null)
            } else {
                // Not logged in: go through the login screen, then open the shield list
                val loginIntent = Intent(this@PrivateSettingActivity, OneKeyLoginActivity::class.java)
                // Intent(context, class) always sets the component, so targetName is
                // OneKeyLoginActivity's class name. Class.forName turns that name back into a
                // Class for the tracker.
                val targetName = loginIntent.component?.className
                if (!targetName.isNullOrEmpty()) {
                    val targetClass = Class.forName(targetName)
                    StatTracker.putTrackerExtras(loginIntent, this, targetClass)
                }
                // The first lambda runs after a successful login. The second prints any error and
                // shows it as a toast, and does nothing when error is null.
                IntentActionHelper.doByLogin(this, loginIntent, { result ->
                    result.consume()
                    // This repeats the launch sequence of the logged-in branch. Any change to how
                    // ShieldListActivity is started must be made in both places.
                    val intent = Intent(this@PrivateSettingActivity, ShieldListActivity::class.java)
                    val host = ContextUtils.findActivity(this@PrivateSettingActivity)
                    if (host == null) {
                        IntentFallback.prepare(intent)
                    }
                    StatTracker.putTrackerExtras(intent, this@PrivateSettingActivity, ShieldListActivity::class.java)
                    startActivity(intent, null)
                }, { result ->
                    result.error?.let { error ->
                        error.printStackTrace()
                        error.showErrorToast()
                    }
                })
            }

        }
    }
}
