/*
 * When invoked with a view, reads the code typed into the binding's input field; if it passes the
 * check below, it calls SDProgressHUD.show and then the view model's verifyCodeLogin, otherwise it
 * shows a toast.
 */
package com.live.voicebar.ui.auth

import android.text.TextUtils
import android.view.View
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.widget.SDProgressHUD
import unnamed.LoginInputVerifyCodeBinding

internal class LoginInputVerifyCodeActivityOnCreateClosure1x6(private val binding: LoginInputVerifyCodeBinding, private val activity: LoginInputVerifyCodeActivity) : Function1<View, Unit>{
    override fun invoke(it: View) {
        var text = binding.etVerifyCode.text.toString()
        // Only a 4-digit code together with a known phone number is submitted
        if (text.length == 4 && !TextUtils.isEmpty(activity.phoneNumber)) {
            SDProgressHUD.show(activity)
            // The !! cannot throw here, because TextUtils.isEmpty returned false, which rules out
            // null.
            activity.viewModel.verifyCodeLogin(
                activity.phoneNumber!!,
                text,
                LoginInputVerifyCodeActivityOnCreateClosure1x6x1(activity,binding)
            )
        } else {
            showToastMessage("请输入正确格式的验证码")
        }
    }
}
