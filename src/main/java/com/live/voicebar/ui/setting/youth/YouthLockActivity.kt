/*
 * Collects a four-digit youth-mode password in two steps and turns on the lock through
 * YouthRecordMgr. Once the first field holds four characters, step becomes 1 and updatePanels
 * shows the second panel with focus on it. When the second field reaches four characters, it is
 * compared with the first field's text. On a match, the hash of that text is passed to enableLock
 * and the page closes. On step 1, Back returns to step 0 and clears both fields instead of leaving
 * the page.
 */
package com.live.voicebar.ui.setting.youth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.live.voicebar.app.BaseBiTeaActivity
import unnamed.ActivityYouthLockBinding
import com.live.voicebar.ktx.showToastMessage
import android.text.InputFilter
import unnamed.KeyboardUtils
import com.mitalin.ktx.hash
import com.mitalin.ktx.focusAndShowKeyboard
import com.mitalin.ktx.setOnSafeClickListener

/**
 * 青少年模式设置密码页
 */
class YouthLockActivity : BaseBiTeaActivity() {

    companion object

    private val binding by lazy { ActivityYouthLockBinding.inflate(layoutInflater) }

    /**
     * 0: 第一步的输入，1: 第二步确认的输入
     */
    private var step = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The back button is pushed down by the status bar height so it does not sit under the
        // status bar.
        setupStatusBar {
            binding.back.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = this@setupStatusBar.statusBarHeight
            }
        }
        initViews()
    }

    /**
     * 初始化页面
     */
    private fun initViews() {

        binding.back.setOnSafeClickListener {
            onBackPressed()
        }

        // The first field gets focus as soon as the page opens, so the keyboard appears without a
        // tap.
        binding.etFirstInput.focusAndShowKeyboard()

        // The length filter caps input at four characters, so the check for length 4 below fires
        // exactly when typing reaches the limit.
        binding.etFirstInput.filters = arrayOf(InputFilter.LengthFilter(4))
        binding.etFirstInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Shorter text, including the empty text left by a clear, leaves step unchanged.
                if (s.toString().length == 4) {
                    step = 1
                    updatePanels()
                }
            }

        })

        binding.etSecondInput.filters = arrayOf(InputFilter.LengthFilter(4))
        binding.etSecondInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                if (text.length == 4) {
                    // Both fields' raw texts are compared; the hash is applied only to the value
                    // that is stored.
                    if (text != binding.etFirstInput.text.toString()) {
                        // On a mismatch the second field keeps its text, so the check runs again
                        // only once the text is back to four characters.
                        showToastMessage("两次输入的密码不一致，请重新输入")
                    } else {
                        // 及时更新全局拦截的状态
                        if (YouthRecordMgr.enableLock(text.hash())) {
                            // This is reached only when enableLock returns true; if it returns
                            // false, the page stays open and no message is shown.
                            showToastMessage("设置成功")
                            KeyboardUtils.hide(this@YouthLockActivity)
                            finish()
                        }
                    }
                }
            }

        })
    }

    /**
     * 更新输入框面板
     */
    private fun updatePanels() {
        // Exactly one panel is visible for each value of step.
        binding.panelFirst.visibility = if (step == 0) View.VISIBLE else View.GONE
        binding.panelSecond.visibility = if (step == 1) View.VISIBLE else View.GONE
        if (step == 0) {
            binding.etFirstInput.focusAndShowKeyboard()
        } else {
            binding.etSecondInput.focusAndShowKeyboard()
        }
    }


    /**
     * 监听返回回退到第一步输入
     */
    override fun onBackPressed() {
        if (step == 1) {
            step = 0
            // Clearing the fields fires their watchers with empty text, which matches no length
            // check, so step stays at 0 and no toast appears.
            binding.etFirstInput.text.clear()
            binding.etSecondInput.text.clear()
            updatePanels()
        } else {
            // The keyboard is hidden before the page is left so that it does not stay on screen.
            KeyboardUtils.hide(this@YouthLockActivity)
            super.onBackPressed()
        }
    }

}
