/*
 * Shows the targeted-push setting screen. It has a title bar, a description that opens
 * PushSettingTestActivity, and a switch stored as the boolean "vivoTest" in the
 * "VIVO_TEST_PERSONAL_RECOMMEND" preferences. The switch reads its state when the screen is
 * created and writes back on every toggle.
 */
package com.live.voicebar.ui.setting

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import com.live.voicebar.app.BaseBiTeaActivity
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ContextUtils
import unnamed.IntentFallback
import unnamed.PrefsHelper
import unnamed.PushVivoBinding
import unnamed.ViewUtils
import unnamed.putTrackerExtras

class PushVivoSettingActivity() : BaseBiTeaActivity() {

    private val binding by lazy {
        PushVivoBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupStatusBar {
            ViewUtils.setTopPadding(binding.root, statusBarHeight)
        }
        binding.frodoNavigation.setTitle("定向推送服务")
        binding.frodoNavigation.setOnBackListener {
            finish()
        }
        binding.pushDesc.setOnSafeClickListener {
            val context: Context = this
            // An empty configuration block, so the intent carries no extras beyond the tracker
            // ones added below.
            val init: Intent.() -> Unit = {}
            val intent = Intent(this, PushSettingTestActivity::class.java)
            intent.init()

            // Without a hosting activity the intent needs the fallback setup before starting
            val host = ContextUtils.findActivity(context)
            if (host == null) {
                IntentFallback.fallback(intent)
            }
            // Tracker extras are tagged with the target class and added whether or not a host
            // activity was found.
            intent.putTrackerExtras(context, PushSettingTestActivity::class.java)
            if (host != null) {
                context.startActivity(intent, null)
            } else {
                context.startActivity(intent, null)
            }
        }
        // The switch defaults to on when no value is stored. It is set before the listener is
        // attached, so this initial state is not written back.
        binding.vivoSwitch.setChecked(getPersonalRecommendPrefs().getBoolean("vivoTest", true))
        // apply() saves asynchronously, so toggling does not block the UI thread.
        binding.vivoSwitch.setOnCheckedChangeListener { _, isChecked ->
            getPersonalRecommendPrefs().edit().putBoolean("vivoTest", isChecked).apply()
        }
    }

    /**
     * Reads and writes go through the same named preferences, so the stored value survives
     * restarts.
     */
    private fun getPersonalRecommendPrefs(): SharedPreferences =
        PrefsHelper.sharedPrefs("VIVO_TEST_PERSONAL_RECOMMEND")
}
