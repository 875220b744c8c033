/*
 * Gender page of the profile flow, with two options that toggle and exclude each other. The
 * current choice lives only in each option view's selected flag, and the matching indicator's
 * enabled flag mirrors it. The Next button is enabled while either option is selected. Tapping
 * Next writes a gender code (1 male, 2 female, 0 none) to the shared profile info and advances.
 * When the view is created, a previously saved code is restored into the views.
 */
package com.live.voicebar.ui.auth.profile.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.FragmentGenderBinding
import unnamed.KeyboardUtils
import unnamed.PageAnnotation
import unnamed.ProfilePageFragment

@PageAnnotation(name = "行别选择页", alternate = "register_gender")
class GenderFragment : ProfilePageFragment() {

    /**
     * Inflated once on first access from the fragment's own layoutInflater, and onCreateView hands
     * out its root.
     */
    private val binding by lazy { FragmentGenderBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Must run after initViews, which clears both options and disables Next; in the reverse
        // order the restored choice would be wiped.
        restoreSelection()
    }

    private fun initViews() {
        // 初始状态
        binding.femaleWrap.setSelected(false)
        binding.femaleIndicator.setEnabled(false)
        binding.btnNext.setEnabled(false)

        binding.maleWrap.setSelected(false)
        binding.maleIndicator.setEnabled(false)


        // 点击选项
        binding.femaleWrap.setOnSafeClickListener {
            // Tapping an already selected option deselects it, so the user can end with nothing
            // chosen, and updateNextButton then disables Next.
            it.setSelected(!it.isSelected)
            binding.femaleIndicator.setEnabled(it.isSelected)
            if (it.isSelected) {
                // Clearing the other option keeps at most one gender selected.
                binding.maleWrap.setSelected(false)
                binding.maleIndicator.setEnabled(false)
            }
            updateNextButton()
        }
        binding.maleWrap.setOnSafeClickListener {
            it.setSelected(!it.isSelected)
            binding.maleIndicator.setEnabled(it.isSelected)
            if (it.isSelected) {
                binding.femaleWrap.setSelected(false)
                binding.femaleIndicator.setEnabled(false)
            }
            updateNextButton()
        }

        // 下一步按钮
        binding.btnNext.setOnSafeClickListener {
            saveGenderSelection()
        }
    }

    /**
     * 根据当前选择启用/禁用下一步按钮
     */
    private fun updateNextButton() {
        val isAnySelected = binding.maleWrap.isSelected || binding.femaleWrap.isSelected
        binding.btnNext.setEnabled(isAnySelected)
    }

    /**
     * 保存用户选择的性别
     */
    private fun saveGenderSelection() {
        // Male is checked first; with both options exclusive, the else branch is reached only when
        // neither is selected.
        when {
            binding.maleWrap.isSelected -> {
                profileInfo()?.setGender(1)
            }

            binding.femaleWrap.isSelected -> {
                profileInfo()?.setGender(2)
            }

            else -> {
                profileInfo()?.setGender(0)
            }
        }
        // Code 0 means nothing was chosen, so the page stays put instead of advancing.
        if (profileInfo()?.getGender() == 0) {
            return
        }
        goNext()
    }

    /**
     * 恢复之前的性别选择状态
     */
    private fun restoreSelection() {
        // Returning here skips updateNextButton, so Next stays disabled as initViews left it;
        // codes other than 1 and 2 likewise restore no option.
        if (profileInfo()?.getGender() == 0) {
            return
        }
        if (profileInfo()?.getGender() == 1) {
            binding.maleWrap.setSelected(true)
            binding.maleIndicator.setEnabled(true)
        }
        if (profileInfo()?.getGender() == 2) {
            binding.femaleWrap.setSelected(true)
            binding.femaleIndicator.setEnabled(true)
        }
        updateNextButton()
    }

    override fun onPageVisibilityChanged(isVisibleToUser: Boolean) {
        super.onPageVisibilityChanged(isVisibleToUser)
        if (isVisibleToUser) {
            // Any open soft keyboard is hidden each time this page becomes visible.
            KeyboardUtils.hideKeyboard(this)
        }
    }

    /**
     * Position of this page in the profile flow; the nickname page reports 3.
     */
    override fun pageIndex(): Int {
        return 1
    }
}
