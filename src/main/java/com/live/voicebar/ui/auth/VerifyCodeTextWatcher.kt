/*
 * Drives the login button from the code field. Only afterTextChanged acts, and it re-checks the
 * whole field on every edit.
 */
package com.live.voicebar.ui.auth

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import unnamed.KeyboardUtils
import unnamed.LoginInputVerifyCodeBinding

class VerifyCodeTextWatcher(
    private val binding: LoginInputVerifyCodeBinding,
    private val activity: LoginInputVerifyCodeActivity,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // At exactly four characters, with a phone number present, the watcher hides the keyboard
        // and submits; any other length, including a deletion back to three, disables the button
        // again.
        if (binding.etVerifyCode.text.toString().length == 4 && !TextUtils.isEmpty(activity.phoneNumber)) {
            KeyboardUtils.hideKeyboard(activity)
            binding.btnVerifyCodeLogin.isEnabled = true
            // Runs the button's click listener directly, so typing the fourth digit logs in
            // without a tap.
            binding.btnVerifyCodeLogin.callOnClick()
        } else {
            binding.btnVerifyCodeLogin.isEnabled = false
        }
    }

}
