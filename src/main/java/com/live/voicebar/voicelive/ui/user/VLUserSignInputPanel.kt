/*
 * VLUserSignInputPanel is a bottom dialog for editing a member's signature. bindInfo sets up the
 * hint, input filters and prefilled text, and then shows the dialog. Typing toggles the confirm
 * button's selected look. Confirming sends the trimmed text through signIn; on success it reports
 * the text to onUpdSign and closes the dialog.
 */
package com.live.voicebar.voicelive.ui.user

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.biz.member.VLMemberSignInfo
import com.live.voicebar.voicelive.extra_ref.subscribeFlow
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.BaseDialog
import unnamed.InputFilters
import unnamed.LayoutVlSignInputBinding
import com.mitalin.ktx.onClick
import unnamed.setTextAndSelectEnd

class VLUserSignInputPanel(context: Context) : BaseDialog(context) {
    override fun getLayoutResId(): Int {
        return R.layout.layout_vl_sign_input
    }

    /**
     * This is declared before the init block, because Kotlin runs initializers in declaration
     * order and initAction needs binding already set.
     */
    val binding = LayoutVlSignInputBinding.bind(contentView)

    init {
        dismissWhenKeyboardHide = true

        initAction()
    }

    private fun initAction() {
        binding.vBtnCancel.setOnClickListener {
            dismiss()
        }

        binding.vSignInput.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // This only changes the button's look. The confirm handler checks for blank
                    // input again on its own.
                    binding.vBtnConfirm.isSelected = !(s.isNullOrBlank())
                }
            }
        )

        binding.vBtnConfirm.onClick {
            // Input that is blank after trimming sends nothing, and the dialog stays open.
            val sign = binding.vSignInput.text?.toString()?.trim()
            if (!sign.isNullOrBlank()) {
                VoiceLiveMgr.apiService.signIn(sign)
                        .subscribeFlow(
                                onSuccess = {
                                    onUpdSign?.invoke(sign)
                                    dismiss()
                                }
                        )
            }
        }
    }

    override fun getInputView(): EditText {
        return binding.vSignInput
    }

    var onUpdSign: ((String) -> Unit)? = null

    /**
     * This is the only shown method that opens the dialog. If maxLength is null or 0, there is a
     * generic hint and no length filter. A maxLength of 30 puts 30 in the hint and adds a
     * 30-character filter.
     */
    fun bindInfo(info: VLMemberSignInfo?) {
        binding.vSignInput.hint = if (info?.maxLength ?: 0 > 0) {
            "请输入${info?.maxLength}字以内的签名"
        } else {
            "请输入签名"
        }

        val filters = arrayListOf<InputFilter>()
        filters.add(InputFilters.defaultFilter(binding.vSignInput))
        if (info?.maxLength ?: 0 > 0) {
            filters.add(InputFilters.maxLengthFilter(binding.vSignInput, info?.maxLength
                    ?: 0))
        }
        // Assigning the array replaces any filters set earlier, including ones from the layout, so
        // each call rebuilds the full set.
        binding.vSignInput.filters = filters.toTypedArray()

        binding.vSignInput.setTextAndSelectEnd(info?.sign)

        super.show()
    }
}
