/*
 * Shows a bottom sheet with privacy text and a confirm button. Tapping confirm runs
 * dismissCallback and then dismisses the sheet. updateLoginType stores the login mode and swaps
 * the privacy text. onViewCreated applies that stored mode again once the view exists.
 */
package com.live.voicebar.ui.auth.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BaseSheetFragment
import unnamed.LoginAutoSelectPrivacyBinding

class LoginAutoSelectPrivacyDlg : BaseSheetFragment() {
    companion object {
        fun create(): LoginAutoSelectPrivacyDlg {
            return LoginAutoSelectPrivacyDlg()
        }
    }

    /**
     * Lazy, so onCreateView and updateLoginType work on the same inflated layout.
     */
    private val binding by lazy { LoginAutoSelectPrivacyBinding.inflate(layoutInflater) }

    private var oneKeyLogin = false

    var dismissCallback: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the caller's lambda with the view, so a later tap cannot call it.
        dismissCallback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.confirm.setOnSafeClickListener {
            // Runs before the dismiss, so the caller reacts while the sheet is still attached.
            dismissCallback?.invoke()
            dismissAllowingStateLoss()
        }
        // Reapplies the stored mode, so a value set before the view existed still shows.
        updateLoginType(oneKeyLogin)
    }

    /**
     * Returns this so a caller can chain it after create(); true and false pick different privacy
     * text.
     */
    fun updateLoginType(oneKeyLogin: Boolean): BaseSheetFragment {
        this.oneKeyLogin = oneKeyLogin
        if (oneKeyLogin) {
            binding.privacyView.setPrivacyText("")
        } else {
            binding.privacyView.setDefaultPrivacyText()
        }

        return this
    }
}
