/*
 * Profile step with pageIndex 2 that collects the user's age. Next is enabled only while the
 * trimmed input is non-empty. Tapping it parses and stores the age, then rejects unparseable or
 * under-16 values with a toast. Otherwise it hides the keyboard and calls goNext. Whenever the
 * page becomes visible, the input takes focus and the keyboard opens.
 */
package com.live.voicebar.ui.auth.profile.pages

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.live.voicebar.ktx.showToastMessage
import com.mitalin.ktx.setOnSafeClickListener
import com.mitalin.ktx.focusAndShowKeyboard
import unnamed.FragmentAgeBinding
import unnamed.KeyboardHelper
import unnamed.PageAnnotation
import unnamed.ProfilePageFragment

@PageAnnotation(
    name = "年龄选择页",
    alternate = "register_age"
)
class AgeFragment : ProfilePageFragment() {
    override fun pageIndex(): Int
        = 2

    private val binding by lazy {
        FragmentAgeBinding.inflate(layoutInflater)
    }

    private fun setupViews() {
        // Starts disabled because the field is empty; the watcher below re-evaluates it after
        // every edit.
        binding.btnNext.isEnabled = false

        // Age input watcher
        binding.ageInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateNextButtonState()
            }
        })
        // Next button
        binding.btnNext.setOnSafeClickListener {
            submitAge()
        }
    }

    private fun submitAge() {
        // Parse failures, such as empty or non-numeric text, become -1, which the check below
        // rejects.
        val age = try {
            binding.ageInput.text.toString().toInt()
        } catch (e: Throwable) {
            -1
        }
        // Written before validation, so a rejected value such as -1 or 12 still reaches setAge;
        // nothing is stored when profileInfo() is null.
        profileInfo()?.setAge(age)
        if (age == -1) {
            showToastMessage("请输入正确年龄")
            return
        }
        if (age in 0..15) {
            showToastMessage("未满16岁，不支持注册")
            return
        }
        KeyboardHelper.hideKeyboard(this)
        goNext()
    }

    private fun updateNextButtonState() {
        val age = binding.ageInput.text.toString().trim()
        // Whitespace-only input counts as empty because of the trim.
        binding.btnNext.isEnabled =  age.isNotEmpty()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onPageVisibilityChanged(visible: Boolean) {
        super.onPageVisibilityChanged(visible)
        if (visible) {
            binding.ageInput.focusAndShowKeyboard()
        }
    }
}
