/*
 * Shows a consent dialog whose text embeds two tappable PrivacySpan links, one for the user
 * agreement and one for the privacy policy, with URLs built through H5URL. The binding is inflated
 * at construction. setupContent fills the text and routes the agree and disagree buttons and
 * cancellation to the given DialogCallback, so the buttons respond only after it has run. show
 * attaches the binding's root as content before the base show and sets the window background after
 * it.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.content.ContextCompat
import com.norlavio.mojito.R
import com.live.voicebar.H5URL
import com.live.voicebar.ui.privacy.PrivacySpan

open class PrivacyDialog(context: Context) : BaseDialog2(context) {
    var binding: DialogPrivacyBinding

    init {
        binding = DialogPrivacyBinding.inflate(this.layoutInflater)
    }

    @SuppressLint("SetTextI18n")
    fun setupContent(magaDialogListener: DialogCallback) {
        // LinkMovementMethod lets the TextView pass taps on the link spans to their click
        // handlers; without it the spans do not react.
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        binding.tvContent.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.CT_1))
        val spanText = SpannableStringBuilder()
        // The app name comes from the string resource of com.mobile.auth.R.
        spanText.append("欢迎使用${context.getString(com.mobile.auth.R.string.app_name)}APP，我们将通过")
        // Appends the visible label and attaches the span to exactly that text; the exclusive
        // flags keep text appended later outside the span.
        SpanUtils.appendWithSpans(
            spanText,
            "《用户协议》",
            listOf(
                PrivacySpan("用户协议", H5URL.resolveUrl(with(H5URL) { "\$\$\$\$\$/help/user".resolveThisUrl() }))
            ),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanText.append("及")
        SpanUtils.appendWithSpans(
            spanText,
            "《隐私政策》",
            listOf(
                PrivacySpan("隐私政策", H5URL.resolveUrl(with(H5URL) { "\$\$\$\$\$/help/private".resolveThisUrl() }))
            ),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanText.append(
            "帮助您了解我们为您提供的服务，及收集、处理个人信息的方式。\n以下将为您说明：\n\n" +
                    "1、为帮助您浏览内容，我们可能会申请系统设备权限收集国际移动设备识别码，以及收集其他设备信息如网络设备硬件地址（如：Android id）、日志信息、电话号码，用于识别设备和便捷登录；\n" +
                    "2、您发布内容、交流沟通、注册账号、内容分享情况下，我们可能会收集联络方式、位置、应用列表、日志信息等，且可能会调用剪切板，会读取或写入其中口令、分享码、链接的功能，您有权拒绝或撤回授权；\n" +
                    "3、未经您同意，我们不会从第三方获取、共享或对外提供您的信息；\n" +
                    "4、您可以访问、更正、删除您的个人信息，我们也提供注销、投诉方式；\n" +
                    "5、为方便您下载及缓存相关文件，我们可能会申请存储权限；\n" +
                    "6、我们可能会申请位置权限，用于向您推荐您感兴趣的视频及相关信息，或帮助您在发布的信息中展示位置或丰富信息推荐维度。城市区县位置无需使用位置权限，仅通过ip地址确定相关功能中所展示的城市区县等信息，不会收集精确位置信息；\n" +
                    "7、上述权限以及摄像头、麦克风、相册、GPS等敏感权限不会默认或强制开启收集信息。\n" +
                    "\n"
        )
        // A transparent highlight stops the tapped link from being shaded.
        binding.tvContent.highlightColor = 0
        binding.tvContent.setText(spanText)
        // Each handler passes this dialog to the callback so the listener can act on it, such as
        // dismissing it.
        binding.btnAgree.setOnClickListener { onAgreeClick(magaDialogListener, this, it) }
        binding.btnDisagree.setOnClickListener { onDisagreeClick(magaDialogListener, this, it) }
        setOnCancelListener { onDialogCancel(magaDialogListener, it) }
    }

    override fun show() {
        setContentView(binding.root)
        super.show()
        window?.setBackgroundDrawableResource(R.drawable.bg_dialog_frodo)
    }

    companion object {

        /**
         * The companion handlers only forward to the matching DialogCallback method.
         */
        fun onAgreeClick(magaDialogListener: DialogCallback, dialog: PrivacyDialog, it: View?) {
            magaDialogListener.onAgree(dialog)
        }

        fun onDisagreeClick(magaDialogListener: DialogCallback, dialog: PrivacyDialog, it: View?) {
            magaDialogListener.onDisagree(dialog)
        }

        fun onDialogCancel(magaDialogListener: DialogCallback, it: DialogInterface) {
            magaDialogListener.onCancel(it)
        }
    }
}
