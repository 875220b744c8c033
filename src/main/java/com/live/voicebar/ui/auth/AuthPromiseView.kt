/*
 * Custom ConstraintLayout that shows a consent sentence whose agreement titles are tappable links.
 * Construction inflates the binding, enables link taps and sets the two-link default text.
 * setPrivacyText later swaps in a three-link version with a caller-supplied URL. Each setter
 * builds a fresh builder and replaces the whole text, so calls never accumulate.
 */
package com.live.voicebar.ui.auth

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.live.voicebar.H5URL
import com.live.voicebar.ui.privacy.PrivacySpan
import unnamed.ViewAuthPromiseBinding
import unnamed.appendSpans

class AuthPromiseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    /**
     * Lazy, but first read in init, so inflation still happens during construction.
     */
    val binding by lazy {
        ViewAuthPromiseBinding.inflate(LayoutInflater.from(context), this)
    }
    var login: Boolean? = true
    var oneKeyLogin: Boolean? = false

    init {
        // Without LinkMovementMethod the clickable spans would ignore taps.
        binding.promiseText.movementMethod = LinkMovementMethod.getInstance()
        setDefaultPrivacyText()
    }

    /**
     * urlChinaMobile is used as given, without H5URL.resolveUrl.
     */
    fun setPrivacyText(urlChinaMobile: String) {
        val builder = SpannableStringBuilder()
        builder.append("轻触登录即代表您同意")
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended next to a link out of its span.
        builder.appendSpans("《用户协议》", listOf(PrivacySpan("用户协议", H5URL.resolveUrl(H5URL.resolveUrl("$$$$$/help/user")))), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.appendSpans("《隐私政策》", listOf(PrivacySpan("隐私政策", H5URL.resolveUrl(H5URL.resolveUrl("$$$$$/help/private")))), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The only joining word comes before the third link.
        builder.append(("与"))
        builder.appendSpans("《中国移动服务条款》", listOf(PrivacySpan("中国移动服务条款", urlChinaMobile)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.promiseText.text = builder
    }

    /**
     * Call again to restore the default after setPrivacyText.
     */
    fun setDefaultPrivacyText() {
        val builder = SpannableStringBuilder()
        builder.append("轻触登录即代表您同意")
        builder.appendSpans("《用户协议》", listOf(PrivacySpan("用户协议", H5URL.resolveUrl(H5URL.resolveUrl("$$$$$/help/user")))), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(("与"))
        builder.appendSpans("《隐私政策》", listOf(PrivacySpan("隐私政策", H5URL.resolveUrl(H5URL.resolveUrl("$$$$$/help/private")))), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.promiseText.text = builder
    }
}
