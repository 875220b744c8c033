/*
 * Shows the account and security screen, where two rows each open BrowserActivity on a URL-decoded
 * H5 page: one for accountCloseUrl and one for identityVerificationUrl.
 */
package com.live.voicebar.ui.setting.safe

import android.os.Bundle
import com.live.voicebar.H5URL
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ui.webview.BrowserActivity
import unnamed.launchActivity
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ActivitySafeSettingBinding
import unnamed.applyTopInset
import java.net.URLDecoder

class SafeSettingActivity : BaseBiTeaActivity() {
    private val binding by lazy { ActivitySafeSettingBinding.inflate(layoutInflater) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // initViews runs only inside this callback, after the navigation bar is padded by
        // statusBarHeight, so listeners are attached only once the callback fires.
        setupStatusBar {
            binding.frodoNavigation.applyTopInset(statusBarHeight)
            initViews()
        }
    }

    private fun initViews() {
        binding.frodoNavigation.setOnBackListener {
            onBackPressed()
        }
        binding.frodoNavigation.setTitle("账号与安全")
        binding.accountCancel.setOnSafeClickListener {
            launchActivity<BrowserActivity> {
                // The stored URL is percent-decoded as UTF-8 before it is passed as the url extra.
                putExtra("url", URLDecoder.decode(H5URL.accountCloseUrl, "utf-8"))
            }
        }
        binding.accountVerified.setOnSafeClickListener {
            launchActivity<BrowserActivity> {
                putExtra("url", URLDecoder.decode(H5URL.identityVerificationUrl, "utf-8"))
            }
        }
    }
}
