/*
 * Builds an about screen: it inflates the view binding, pads the navigation bar below the status
 * bar and wires three rows that each open BrowserActivity with a resolved help URL in the "url"
 * extra. The version row shows a fixed label with the companion's registration string.
 */
package com.live.voicebar.ui.setting

import android.annotation.SuppressLint
import android.os.Bundle
import com.live.voicebar.H5URL
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.configuration.ThemeManager
import com.live.voicebar.ui.webview.BrowserActivity
import com.live.voicebar.uikit.BiTeaTheme
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ActivitySettingAboutBinding
import unnamed.AppContextProvider
import unnamed.EnterpriseInfoHelper
import unnamed.PageAnnotation
import unnamed.launchActivity
import kotlinx.coroutines.runBlocking
import unnamed.setPaddingTop

@PageAnnotation(alternate = "setting_about", name = "关于页")
class SettingAboutActivity : BaseBiTeaActivity() {

    companion object {
        @JvmField
        val icpNumber = "萤光App备案号：粤ICP备2020110199号-4A"

        @JvmField
        val appInfo = EnterpriseInfoHelper.getInfo(AppContextProvider.get())
    }

    /**
     * Lazy, so inflation waits until onCreate first reads binding, when layoutInflater is
     * available.
     */
    private val binding by lazy { ActivitySettingAboutBinding.inflate(layoutInflater) }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set as content before the views below are configured.
        setContentView(binding.root)

        setupStatusBar { binding.frodoNavigation.setPaddingTop(statusBarHeight) }

        binding.frodoNavigation.let { navigator ->
            navigator.setOnBackListener { finish() }
            navigator.setTitle("关于萤光")
        }

        val isDarkTheme = runBlocking { ThemeManager.getTheme() != BiTeaTheme.Theme.LIGHT }

        binding.privacyTerms.setOnSafeClickListener {
            launchActivity<BrowserActivity> {
                putExtra("url", H5URL.resolveUrl("\$\$\$\$\$/help/private"))
            }
        }

        binding.userAgreement.setOnSafeClickListener {
            launchActivity<BrowserActivity> {
                putExtra("url", H5URL.resolveUrl("\$\$\$\$\$/help/user"))
            }
        }

        binding.thirdSdk.setOnSafeClickListener {
            launchActivity<BrowserActivity> {
                // The query string goes to resolveUrl as part of the same path string.
                putExtra("url", H5URL.resolveUrl("\$\$\$\$\$/help/sdk?device=android"))
            }
        }

        // The newline puts the registration string on its own line under the version label.
        binding.versionInfo.text = "版本号（1.10.0）\n$icpNumber"
    }
}
