/*
 * Shows a push settings screen with a row that opens PushSettingTestActivity and a switch stored
 * under the "vivoTest" key of the "VIVO_TEST_PERSONAL_RECOMMEND" shared preferences. The switch is
 * read once in onCreate, and every toggle is written back with an asynchronous apply.
 */
package com.live.voicebar.ui.setting

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import com.live.voicebar.app.BaseBiTeaActivity
import com.mitalin.ktx.onClick
import unnamed.ActivityPushSettingBinding
import unnamed.ContextUtils
import unnamed.IntentFallback
import unnamed.PrefsHelper
import unnamed.StatTracker
import unnamed.StatusBarHelper

class PushSettingActivity : BaseBiTeaActivity() {
    private val binding: ActivityPushSettingBinding by lazy {
        ActivityPushSettingBinding.inflate(layoutInflater)
    }

    /**
     * The getter calls PrefsHelper.sharedPrefs on every access instead of keeping the instance.
     */
    private val vivoTestPrefs: SharedPreferences
        get() = PrefsHelper.sharedPrefs("VIVO_TEST_PERSONAL_RECOMMEND")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Only the padding waits for the callback. The title, back button and clicks are wired at
        // once.
        setupStatusBar {
            StatusBarHelper.statusBar(binding.root, statusBarHeight)
        }
        binding.frodoNavigation.setTitle("定向推送服务")
        binding.frodoNavigation.setOnBackListener { finish() }

        binding.pushDesc.onClick {
            val intent = Intent(this@PushSettingActivity, PushSettingTestActivity::class.java)
            val host = ContextUtils.findActivity(this)
            if (host == null) {
                IntentFallback.prepare(intent)
            }
            StatTracker.putTrackerExtras(intent, this, PushSettingTestActivity::class.java)
            startActivity(intent, null)
        }

        // The switch defaults to on when nothing has been stored yet.
        val enabled = vivoTestPrefs.getBoolean("vivoTest", true)
        binding.vivoTestSwitch.isChecked = enabled
        // The listener is attached after isChecked is set, so restoring the saved state does not
        // write it back.
        binding.vivoTestSwitch.setOnCheckedChangeListener { _, isChecked ->
            vivoTestPrefs.edit().putBoolean("vivoTest", isChecked).apply()
        }
    }

}
