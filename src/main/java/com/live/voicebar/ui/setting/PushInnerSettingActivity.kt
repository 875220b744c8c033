/*
 * Shows one switch for chat push that is checked only when both the server-side preference and the
 * system notification permission are on. The preference is fetched at start into pushEnabled,
 * which changes only after a successful server update. Turning the switch on while system
 * notifications are off opens the system settings page and sets waitingForSettings. The next
 * onResume then sends true to the server once permission is granted.
 */
package com.live.voicebar.ui.setting

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ui.setting.modle.SettingRepository
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.ActivityPushInnerSettingBinding
import unnamed.AppContextProvider
import androidx.core.app.NotificationManagerCompat
import unnamed.NotificationSettings
import unnamed.applyTopInset

class PushInnerSettingActivity : BaseBiTeaActivity() {

    private val binding: ActivityPushInnerSettingBinding by lazy {
        ActivityPushInnerSettingBinding.inflate(layoutInflater)
    }

    val settingRepository = SettingRepository()
    /**
     * Local copy of the server preference; refreshSwitch combines it with the system permission.
     */
    private var pushEnabled = true
    /**
     * Set only when the settings page was opened from the switch; onResume consumes and clears it.
     */
    private var waitingForSettings = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupStatusBar {
            binding.frodoNavigation.applyTopInset(statusBarHeight)
        }
        initView()
    }

    private fun initView() {
        binding.frodoNavigation.setOnBackListener {
            onBackPressed()
        }
        binding.frodoNavigation.setTitle("通知设置")

        lifecycleScope.launch {
            val enable = settingRepository.getChatPushEnable()
            pushEnabled = enable
            binding.enableChatPush.isChecked =
                enable && NotificationManagerCompat.from(AppContextProvider.getContext()).areNotificationsEnabled()
        }
        // Unchecking never needs the permission, so it always goes straight to
        // updateRemote(false).
        binding.enableChatPush.setOnSafeClickListener {
            // 检查系统通知权限
            if (binding.enableChatPush.isChecked &&
                !NotificationManagerCompat.from(AppContextProvider.getContext()).areNotificationsEnabled()
            ) {
                // 引导去系统通知设置
                NotificationSettings.openNotificationSettings(this)
                waitingForSettings = true
            } else {
                // 同步服务端
                updateRemote(binding.enableChatPush.isChecked)
            }
        }
    }

    private fun updateRemote(enable: Boolean) {
        lifecycleScope.launch {
            val success = settingRepository.setChatPushEnable(enable)
            // On failure neither pushEnabled nor the switch is reset here, so the switch keeps the
            // user's toggle until the next onResume calls refreshSwitch.
            if (success) {
                pushEnabled = enable
                refreshSwitch()
            }
        }
    }

    private fun refreshSwitch() {
        if (pushEnabled) {
            // 检测系统权限状态
            val enable = NotificationManagerCompat.from(AppContextProvider.getContext()).areNotificationsEnabled()
            binding.enableChatPush.isChecked = enable
        } else {
            binding.enableChatPush.isChecked = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Example: pushEnabled is false and the user turned the switch on, then granted
        // permission. refreshSwitch unchecks the switch, then the branch below rechecks it and
        // sends true. If permission is still off, the flag is cleared without a server call.
        refreshSwitch()
        if (waitingForSettings) {
            val enabled = NotificationManagerCompat.from(AppContextProvider.getContext()).areNotificationsEnabled()
            if (enabled) {
                binding.enableChatPush.isChecked = true
                updateRemote(true)
            }
        }
        waitingForSettings = false
    }
}
