/*
 * Lets the user turn youth mode off by typing a four-character password. On open, the input field
 * takes focus with the keyboard shown and is capped at four characters. It is checked as soon as
 * it holds exactly four: the hash of the text goes to YouthRecordMgr.disableLock, success shows a
 * toast and closes the screen, and failure shows an error toast. Both the on-screen back button
 * and a successful unlock leave through onBackPressed, so the keyboard is hidden first.
 */
package com.live.voicebar.ui.setting.youth

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.ViewGroup
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showToastMessage
import com.mitalin.ktx.focusAndShowKeyboard
import com.mitalin.ktx.hash
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ActivityYouthUnlockBinding
import unnamed.KeyboardHelper

class YouthUnlockActivity : BaseBiTeaActivity() {

    private val binding: ActivityYouthUnlockBinding by lazy {
        ActivityYouthUnlockBinding.inflate(
            layoutInflater
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupStatusBar {
            val lp = binding.back.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = statusBarHeight
            binding.back.layoutParams = lp
        }
        initViews()
    }

    private fun initViews() {
        with(binding) {
            back.setOnSafeClickListener {
               // Routed through the overridden onBackPressed rather than finish() so the keyboard
               // is dismissed as well.
               onBackPressed()
            }
            etFirstInput.run {
                focusAndShowKeyboard()
                // The length filter stops the text at four characters, so the check below fires
                // when the fourth character is typed.
                filters = arrayOf(InputFilter.LengthFilter(4))
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        /* no-op */
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        /* no-op */
                    }

                    override fun afterTextChanged(s: Editable?) {
                        val password = s.toString()
                        if (password.length == 4) {
                            // Only the hash of the typed text is passed, and the returned Boolean
                            // picks which toast is shown.
                            val disableLock = YouthRecordMgr.disableLock(password.hash())
                            if (disableLock) {
                                showToastMessage("解锁成功")
                                onBackPressed()
                            } else {
                                // On a wrong password the text stays in place, so deleting a
                                // character and typing a new fourth one runs the check again.
                                showToastMessage("密码错误，请重新输入")
                            }
                        }
                    }
                })
            }
        }
    }

    // 返回前先收起键盘
    override fun onBackPressed() {
        KeyboardHelper.hide(this)
        super.onBackPressed()
    }

    companion object
}
