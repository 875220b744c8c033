/*
 * Nickname page of the profile flow. A text watcher caps the weighted length at 20 by reverting
 * overlong edits to the last accepted value. The Next button is enabled by any non-blank input. On
 * submit, the name is checked locally, then checked asynchronously through the member view model.
 * A passing name is stored in the profile info, recorded in a per-fragment cache, and the flow
 * advances.
 */
package com.live.voicebar.ui.auth.profile.pages

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.member.model.MemberViewModel
import com.mitalin.ktx.setOnSafeClickListener
import com.mitalin.ktx.focusAndShowKeyboard
import kotlinx.coroutines.launch
import unnamed.AppScopes
import unnamed.FragmentNickNameBinding
import unnamed.KeyboardUtils
import unnamed.PageAnnotation
import unnamed.ProfilePageFragment

@PageAnnotation(name = "昵称选择页", alternate = "register_name")
class NickNameFragment : ProfilePageFragment() {

    private val binding by lazy { FragmentNickNameBinding.inflate(layoutInflater) }
    private val viewModel: MemberViewModel by viewModels()
    /**
     * Last accepted trimmed input, used to revert an edit that pushes the length past 20.
     */
    private var nickName = ""
    /**
     * Names that already passed the remote check; only true is ever stored, so a miss and a
     * failure look alike.
     */
    private val nickNameChecks = mutableMapOf<String, Boolean>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        binding.btnNext.setEnabled(false)

        binding.nickNameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val value = s?.trim().toString()
                // Worked example: 12 characters with 5 above 0xFF weigh 7 + 10 = 17 and are
                // accepted, while 11 such characters weigh 22 and are rejected.
                if (calcNickLength(value) > 20) {
                    // A shorter value means the user is deleting, so it is accepted even while
                    // still over the limit; the early return leaves the Next state untouched.
                    if (value.length < nickName.length) {
                        // 删除内容后仍超过 20 个字符，允许继续删除
                        nickName = value
                        return
                    }
                    // Restores the last accepted text and puts the cursor at its end, then warns
                    // the user.
                    binding.nickNameInput.setText(nickName)
                    binding.nickNameInput.setSelection(nickName.length)
                    showToastMessage("昵称长度最大不能超过20个字符")
                } else {
                    nickName = value
                }
                updateNextState()
            }

        })

        binding.btnNext.setOnSafeClickListener {
            submitNickName()
        }
    }

    /**
     * 计算昵称长度：超过 10 个字符时，大于 0xFF 的字符按 2 计
     */
    private fun calcNickLength(nickName: String): Int {
        if (TextUtils.isEmpty(nickName)) return 0
        // Up to 10 characters the plain count is used, so 10 wide characters count 10, whereas 11
        // count 22.
        if (nickName.length <= 10) return nickName.length
        var valueLength = 0
        for (i in nickName.toCharArray().indices) {
            if (nickName.toCharArray()[i] <= 255.toChar()) {
                valueLength += 1
            } else {
                valueLength += 2
            }
        }
        return valueLength
    }

    /**
     * 更新底部“下一步”按钮可用状态
     */
    private fun updateNextState() {
        val input = binding.nickNameInput.text.toString()
        // Only blankness matters here; the length rule is enforced by the watcher and again on
        // submit.
        val isValid = !TextUtils.isEmpty(input.trim())
        binding.btnNext.setEnabled(isValid)
    }

    /**
     * 提交收集到的昵称数据，校验有效后保存并执行下一步
     */
    private fun submitNickName() {
        val name = binding.nickNameInput.text.toString().trim()
        if (TextUtils.isEmpty(name)) {
            showToastMessage("请输入昵称")
            return
        }

        var len = calcNickLength(name)
        // Mirrors the watcher's rule: a weighted length of 21 or more is refused.
        if (len < 1 || len >= 21) {
            showToastMessage("昵称长度最大不能超过20个字符~")
            return
        }

        // 异步校验昵称
        AppScopes.appScope().launch {
            // A cached success advances and skips the network check.
            if (nickNameChecks[name] == true) {
                profileInfo()?.setNickName(name)
                KeyboardUtils.hideKeyboard(this@NickNameFragment)
                goNext()
                return@launch
            }

            // When the check returns false, nothing is cached and the page stays, so the same name
            // is checked again on the next tap.
            if (viewModel.checkNickNameValid(name)) {
                profileInfo()?.setNickName(name)
                nickNameChecks[name] = true
                KeyboardUtils.hideKeyboard(this@NickNameFragment)
                goNext()
            }
        }
    }

    override fun onPageVisibilityChanged(isVisibleToUser: Boolean) {
        super.onPageVisibilityChanged(isVisibleToUser)
        if (isVisibleToUser) {
            // Focuses the input and opens the keyboard every time the page becomes visible.
            binding.nickNameInput.focusAndShowKeyboard()
        }
    }

    override fun pageIndex(): Int {
        // Position of this page in the profile flow; the gender page reports 1.
        return 3
    }
}
