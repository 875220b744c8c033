/*
 * Builds a settings screen with three permission rows: ignoring battery optimization, an
 * auto-start entry, and an entry that opens a security-center settings activity. Each row's
 * visibility is decided once during setup, from BiTeaPermission state, RomUtils checks or package
 * queries. Each row's click handler either calls BiTeaPermission or starts an intent. All row
 * setup runs inside the setupStatusBar callback after the top inset is applied, so no row is
 * configured before that callback runs.
 */
package com.live.voicebar.ui.setting

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.norlavio.mojito.R
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.ui.publish.BiTeaPermission
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ActivityPermissionSettingBinding
import unnamed.DialogCallback
import unnamed.PackageUtils
import unnamed.RomUtils
import unnamed.applyTopInset

class PermissionSettingActivity : BaseBiTeaActivity() {
    private val binding: ActivityPermissionSettingBinding by lazy<ActivityPermissionSettingBinding> {
        ActivityPermissionSettingBinding.inflate(this.layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupStatusBar {
            binding.frodoNavigation.applyTopInset(statusBarHeight)
            initView()
        }
    }

    /**
     * The same explicit intent serves both the resolve check and the launch, so the row is shown
     * only when the exact activity it starts can be resolved.
     */
    private fun createAppSettingsIntent(): Intent {
        val intent = Intent()
        intent.action = "miui.intent.action.APP_SETTINGS"
        intent.setClassName("com.miui.securitycenter", "com.miui.googlebase.ui.GmsCoreSettings")
        return intent
    }

    private fun initAutoStartView() {
        // Starts as the generic failure text. The vendor branches below replace it, while the
        // supportsAutoStartPage and supportsAutoStartManager branches keep it. The click lambda
        // captures the final value.
        var openAutoFailedMessage = getString(R.string.setting_permission_auto_start_other_failed)
        // Branches are tested in order and the first match wins, so when isAutoStartHidden is true
        // the row stays hidden even if a later vendor check would also match.
        if (RomUtils.isAutoStartHidden()) {
            binding.autoStartPermession.visibility = View.GONE
        } else if (RomUtils.isMiui()) {
            openAutoFailedMessage = getString(R.string.setting_permission_auto_start_miui_failed)
            binding.autoStartPermession.visibility = View.VISIBLE
        } else if (RomUtils.isSamsung()) {
            openAutoFailedMessage = getString(R.string.setting_permission_auto_start_samsung_failed)
            binding.autoStartPermession.visibility = View.VISIBLE
        } else if (RomUtils.isOnePlus()) {
            openAutoFailedMessage = getString(R.string.setting_permission_auto_start_oneplus_failed)
            binding.autoStartPermession.visibility = View.VISIBLE
        } else if (RomUtils.isHuawei()) {
            openAutoFailedMessage = getString(R.string.setting_permission_auto_start_huawei_failed)
            binding.autoStartPermession.visibility = View.VISIBLE
        } else if (RomUtils.isVivo()) {
            openAutoFailedMessage = getString(R.string.setting_permission_auto_start_vivo_failed)
            binding.autoStartPermession.visibility = View.VISIBLE
        } else if (RomUtils.isFlyme()) {
            openAutoFailedMessage = getString(R.string.setting_permission_auto_start_flyme_failed)
            binding.autoStartPermession.visibility = View.VISIBLE
        } else if (RomUtils.isOppo()) {
            openAutoFailedMessage = getString(R.string.setting_permission_auto_start_oppo_failed)
            binding.autoStartPermession.visibility = View.VISIBLE
        } else if (RomUtils.supportsAutoStartPage()) {
            binding.autoStartPermession.visibility = View.VISIBLE
        } else if (RomUtils.isSmartisan()) {
            openAutoFailedMessage = getString(R.string.setting_permission_auto_start_smartisan_failed)
            binding.autoStartPermession.visibility = View.VISIBLE
        } else if (RomUtils.supportsAutoStartManager()) {
            binding.autoStartPermession.visibility = View.VISIBLE
        } else {
            binding.autoStartPermession.visibility = View.GONE
        }
        binding.autoStartPermession.setOnSafeClickListener {
            // A false result means no settings page was opened; only then is the dialog shown,
            // with the message chosen above.
            if (!BiTeaPermission.openAutoStartSettings(this)) {
                val frodoDialog = FrodoDialog(this)
                frodoDialog.setConfirmListener(
                    title = getString(R.string.setting_permission_auto_start_dialog_title),
                    message = openAutoFailedMessage,
                    confirm = getString(R.string.setting_permission_auto_start_dialog_confirm),
                    dialogListener = object : DialogCallback {
                        // All three callbacks only dismiss the dialog, so confirm, negative and
                        // cancel end the same way.
                        override fun onPositiveClick(dialog: DialogInterface) {
                            frodoDialog.dismiss()
                        }

                        override fun onNegativeClick(dialog: DialogInterface) {
                            frodoDialog.dismiss()
                        }

                        override fun onCancel(dialog: DialogInterface) {
                            frodoDialog.dismiss()
                        }
                    })
                frodoDialog.show()
            }
        }
    }

    private fun initOpenGoogleServerView() {
        // Hidden first, so every early return, and any exception thrown before the visibility
        // change, leaves the row hidden.
        binding.openGoogleService.visibility = View.GONE
        try {
            if (!PackageUtils.isInstalled("com.miui.securitycenter")) {
                // This return exits the whole method, so the click listener below is attached only
                // when the row became visible or an exception was caught.
                return
            }
            val intent = createAppSettingsIntent()
            // With flags 0, resolveActivity returns null when no installed activity matches the
            // explicit component, and the row then stays hidden.
            if (packageManager.resolveActivity(intent, 0) == null) {
                return
            }
            binding.openGoogleService.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.openGoogleService.setOnSafeClickListener {
            try {
                // startActivity can still throw at click time, for example
                // ActivityNotFoundException; the failure is only logged.
                val intent = createAppSettingsIntent()
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initView() {
        binding.frodoNavigation.setOnBackListener {
            onBackPressed()
        }
        binding.frodoNavigation.setTitle(getString(R.string.setting_permission_title))
        // Read once; the click lambda captures this value, so if it starts true every later click
        // is ignored.
        val batteryOptimizeState =
            BiTeaPermission.isIgnoringBatteryOptimizations(this)
        setBatteryOptimizeState(batteryOptimizeState)
        binding.ignoreBatteryOptimize.setOnSafeClickListener {
            if (batteryOptimizeState) {
                return@setOnSafeClickListener
            }
            // The returned boolean drives the row at once, instead of re-reading the state
            // afterwards.
            val requested = BiTeaPermission.requestIgnoreBatteryOptimization(this)
            setBatteryOptimizeState(requested)
        }
        initAutoStartView()
        initOpenGoogleServerView()
    }

    /**
     * Exactly one of text and icon is visible: true shows the text, false shows the icon.
     */
    private fun setBatteryOptimizeState(open: Boolean) {
        if (open) {
            binding.batteryOptimizeText.visibility = View.VISIBLE
            binding.batteryOptimizeIcon.visibility = View.GONE
        } else {
            binding.batteryOptimizeText.visibility = View.GONE
            binding.batteryOptimizeIcon.visibility = View.VISIBLE
        }
    }

    companion object
}
