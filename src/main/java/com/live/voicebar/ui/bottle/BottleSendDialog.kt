/*
 * Shows a dialog where the user types anonymous text and sends it through the view model, with a
 * nickname from the nickname view. show() does the setup: it sets the content view, disables the
 * send button, refreshes the nickname and attaches listeners. After the dialog is shown it makes
 * the window full screen with a tinted background, records an exposure event and installs the
 * keyboard-inset callback. A debounced text watcher re-enables sending. A send closes the dialog
 * only when the view model returns a non-null result.
 */
package com.live.voicebar.ui.bottle

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import com.norlavio.mojito.R
import com.live.voicebar.ktx.showToastMessage
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.BaseDialog2
import unnamed.BottleViewModel
import unnamed.DialogBottleSendBinding
import unnamed.StatTracker
import unnamed.doAfterTextChangedDebounced
import unnamed.getStatPage
import unnamed.hideKeyboard
import androidx.core.view.updatePadding

/**
 * 漂流瓶发布对话框
 */
open class BottleSendDialog(
    context: Context,
    private val viewModel: BottleViewModel
) : BaseDialog2(context) {

    /**
     * Inflated at construction, so the views exist before show() installs them as content.
     */
    private val binding = DialogBottleSendBinding.inflate(layoutInflater)

    private fun initAction() {
        binding.close.setOnSafeClickListener {
            binding.editText.hideKeyboard()
            dismiss()
        }
        binding.sendBottle.setOnSafeClickListener {
            // The text is trimmed, so input made only of spaces is rejected like empty input.
            val content = binding.editText.editableText.toString().trim()
            if (content.isEmpty()) {
                "请输入匿名内容".showToastMessage()
                return@setOnSafeClickListener
            }
            // Sending is refused while the nickname view holds no member.
            val nickName = binding.nicknameView.member
            if (null == nickName) {
                "请刷新昵称信息".showToastMessage()
                return@setOnSafeClickListener
            }
            MainScope().launch {
                val result = viewModel.throwBottle(content, nickName)
                // A null result leaves the dialog open with the typed text kept.
                result?.let {
                    binding.editText.hideKeyboard()
                    dismiss()
                    "已发布".showToastMessage()
                }
            }
        }
        // After the debounce, trimmed non-empty text enables the button; for example "  " trims to
        // empty, giving false.
        binding.editText.doAfterTextChangedDebounced(100) {
            binding.sendBottle.isEnabled = it?.toString()?.trim()?.isNotEmpty() == true
        }
    }

    private fun initData() {
        binding.nicknameView.refreshFakeMember()
        binding.nicknameView.setClickRefreshBtn(
        {
            StatTracker.track(
                "click",
                "drifting",
                "random",
                context?.getStatPage()?.fromPage,
                "dlg_bottle_send",
                linkedMapOf<String, Any>("site" to 1),
            )
        }
        )
    }

    private fun initInsets() {
        ViewCompat.setWindowInsetsAnimationCallback(
            binding.root,
            object : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP) {
                // Runs on each frame of a window-insets animation, so the root's bottom padding
                // follows the keyboard as it moves.
                override fun onProgress(
                    insets: WindowInsetsCompat,
                    runningAnimations: List<WindowInsetsAnimationCompat>
                ): WindowInsetsCompat {
                    val insetIme = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    // Above Android Q the navigation-bar inset is subtracted, for example an IME
                    // of 900 and a bar of 48 give 852. When the keyboard is closed, 0 - 48 is
                    // clamped to 0.
                    val bottomInset =
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            val insetNavigationBar =
                                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                            (insetIme - insetNavigationBar).coerceAtLeast(0)
                        } else {
                            insetIme
                        }
                    binding.root.updatePadding(bottom = bottomInset)
                    return insets
                }
            }
        )
    }

    private fun disableSendButton() {
        binding.sendBottle.isEnabled = false
    }

    /**
     * The content view is set before super.show(), and the window background and size are set
     * after it.
     */
    override fun show() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(binding.root)
        // The button stays off until the text watcher sees non-empty text.
        disableSendButton()
        initData()
        initAction()
        super.show()
        window?.setBackgroundDrawable(
            ColorDrawable(
                ResourcesCompat.getColor(
                    context.resources,
                    R.color.TC_A6_65,
                    null
                )
            )
        )
        // Matching the parent in both directions lets the tinted background cover the whole
        // screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        StatTracker.track(
            "expose",
            "drifting",
            "publish",
            context?.getStatPage()?.fromPage,
            "dlg_bottle_send",
            hashMapOf<String, Any>(),
        )
        initInsets()
    }

    companion object
}
