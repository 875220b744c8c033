/*
 * Bottom sheet for picking the automatic, Chinese or English language. It reads the current
 * language when its view is created, highlights the matching row, and on a changed choice
 * dismisses itself before passing the locale to onLanguageSelected, with null standing for
 * automatic.
 */
package com.live.voicebar.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.live.voicebar.configuration.BiTeaLanguageManager
import com.mitalin.ktx.setOnSafeClickListener
import java.util.Locale
import kotlinx.coroutines.runBlocking
import unnamed.BaseSheetFragment
import unnamed.SwitchLanguageSheetBinding

class SwitchLanguageSheet : BaseSheetFragment() {

    // An empty string stands for the automatic (system) language.
    var selectedLanguage: String = ""
    /**
     * Receives null for automatic, otherwise the picked locale; when unset, a pick still updates
     * the rows and dismisses the sheet.
     */
    var onLanguageSelected: ((Locale?) -> Unit)? = null
    val binding: SwitchLanguageSheetBinding by lazy { SwitchLanguageSheetBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Blocks the calling thread while the current language is read, so the rows are
        // highlighted before onViewCreated returns.
        runBlocking {
            selectedLanguage = BiTeaLanguageManager.getCurrentLanguageString()
            updateSelection()
        }
        binding.close.setOnSafeClickListener { dismissAllowingStateLoss() }

        binding.automatic.setOnSafeClickListener {
            // Tapping the option that is already selected does nothing: no dismiss and no
            // callback.
            if (selectedLanguage != "") {
                selectedLanguage = ""
                updateSelection()
                dismissAllowingStateLoss()
                onLanguageSelected?.invoke(null)
            }
        }

        binding.chinese.setOnSafeClickListener {
            // Only the language code "zh" is compared and stored, while the callback receives the
            // full CHINA locale.
            val targetLanguage = Locale.CHINA
            if (selectedLanguage != targetLanguage.language) {
                selectedLanguage = targetLanguage.language
                updateSelection()
                dismissAllowingStateLoss()
                onLanguageSelected?.invoke(targetLanguage)
            }
        }

        binding.english.setOnSafeClickListener {
            val targetLanguage = Locale.ENGLISH
            if (selectedLanguage != targetLanguage.language) {
                selectedLanguage = targetLanguage.language
                updateSelection()
                dismissAllowingStateLoss()
                onLanguageSelected?.invoke(targetLanguage)
            }
        }
    }

    internal fun updateSelection() {
        binding.chinese.isSelected = BiTeaLanguageManager.run { selectedLanguage.isChineseLanguage() }
        binding.automatic.isSelected = selectedLanguage == ""
        // English is highlighted for any non-empty, non-Chinese value, so an unrecognised stored
        // language also marks English.
        binding.english.isSelected = selectedLanguage != ""
                && !BiTeaLanguageManager.run { selectedLanguage.isChineseLanguage() }
    }
}
