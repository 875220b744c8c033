/*
 * Shows storage usage and offers three confirmed clean-ups: app cache, app data and database. Each
 * clean-up goes through showConfirmDialog, and its block runs only on the positive button. That
 * block disables its own layout and shows a progress HUD. It then runs, in lifecycleScope, the
 * clean-up, updateStorageInfo and the HUD dismissal, in that order. updateStorageInfo is the only
 * place that re-enables the clean layouts, so every action relies on it to make the screen usable
 * again.
 */
package com.live.voicebar.ui.setting.storage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.norlavio.mojito.R
import com.live.voicebar.BiTea
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.CacheControlBinding
import unnamed.ColorResolver
import unnamed.StorageFormatter

class CacheControlFragment : BaseBiTeaFragment() {
    /**
     * Inflated lazily on first access, so onCreateView and every later listener share one view
     * instance held by the fragment object.
     */
    private val binding by lazy { CacheControlBinding.inflate(layoutInflater) }
    /**
     * Scoped to the hosting activity, so this fragment shares the CacheControlViewModel instance
     * with others in that activity.
     */
    private val viewModel by activityViewModels<CacheControlViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The first drawing of the storage figures runs in lifecycleScope, which cancels the
        // coroutine when the fragment's lifecycle ends.
        lifecycleScope.launch {
            updateStorageInfo()
        }
        // The app name fills the format argument of the resource string, as it does for the cache
        // and data texts below.
        binding.cleanDatabaseText.text = requireContext().getString(
            R.string.setting_storage_clean_database_illustrate,
            requireContext().getString(com.mobile.auth.R.string.app_name)
        )
        binding.cleanCacheText.text = requireContext().getString(
            R.string.setting_storage_clean_cache,
            requireContext().getString(com.mobile.auth.R.string.app_name)
        )
        binding.cleanAppCacheLayout.setOnSafeClickListener {
            showConfirmDialog(ColorResolver.getString(R.string.setting_storage_dialog_clean_cache_title)) {
                // Disabled before the work starts so a second tap cannot queue another clean-up
                // while this one runs.
                binding.cleanAppCacheLayout.isEnabled = false
                SDProgressHUD.show(requireActivity())
                lifecycleScope.launch {
                    // Running the clean-up, refresh and dismissal in sequence means the sizes are
                    // read only after the cache has been cleared.
                    BiTea.clearCache(requireContext())
                    updateStorageInfo()
                    ProgressHUB.dismiss(requireActivity())
                }
            }
        }
        binding.cleanDataText.text = requireContext().getString(
            R.string.setting_storage_clean_data,
            requireContext().getString(com.mobile.auth.R.string.app_name)
        )
        binding.cleanAppDataLayout.setOnSafeClickListener {
            showConfirmDialog(ColorResolver.getString(R.string.setting_storage_dialog_clean_data_title)) {
                binding.cleanAppDataLayout.isEnabled = false
                SDProgressHUD.show(requireActivity())

                lifecycleScope.launch {
                    // Unlike the cache action, data cleaning goes through the activity-scoped view
                    // model, which is passed the context.
                    viewModel.cleanData(requireContext())
                    updateStorageInfo()
                    ProgressHUB.dismiss(requireActivity())
                }
            }
        }
        binding.databaseInfoLayout.setOnSafeClickListener {
            showConfirmDialog(ColorResolver.getString(R.string.setting_storage_dialog_clean_database_title)) {
                binding.databaseInfoLayout.isEnabled = false
                SDProgressHUD.show(requireActivity())
                lifecycleScope.launch {
                    viewModel.clearDatabase()
                    updateStorageInfo()
                    ProgressHUB.dismiss(requireActivity())
                }
            }
        }
    }

    /**
     * Cancel and dismissal of the dialog only close it, so onConfirm runs solely from the positive
     * button.
     */
    private fun showConfirmDialog(message: String, onConfirm: () -> Unit) {
        val dialog = FrodoDialog(requireContext())
        dialog.setDialogListener(
            message = message,
            negative = requireContext().getString(R.string.setting_storage_dialog_cancel),
            positive = requireContext().getString(R.string.setting_storage_dialog_enter),
            dialogListener = ConfirmClickListener(dialog) { onConfirm() },
        )
        dialog.show()
    }

    // Reads the current storage usage and refreshes the bar, the texts and the clean buttons.
    private suspend fun updateStorageInfo() {
        val info = getStorageInfo()
        binding.storageBar.setSegments(StorageFormatter.usageSegments(info), info.otherSize, info.freeSize)

        binding.cleanAppCacheLayout.isEnabled = true
        binding.cleanAppDataLayout.isEnabled = true

        // A clean layout is hidden when there is nothing to remove. For example, appCacheSize 0
        // hides the cache action, while appDataSize 0 with databaseSize 2048 keeps the data action
        // shown.
        binding.cleanAppCacheLayout.isVisible = info.appCacheSize > 0L
        binding.cleanAppDataLayout.isVisible = info.appDataSize + info.databaseSize > 0L
        binding.appInfoText.text = requireContext().getString(
            R.string.setting_storage_app_info,
            StorageFormatter.appSizeText(info),
            requireContext().getString(com.mobile.auth.R.string.app_name)
        )
        binding.databaseInfoLayout.isEnabled = true
        binding.otherStorageText.text = requireContext().getString(
            R.string.setting_storage_other_storage_info,
            StorageFormatter.otherSizeText(info)
        )
        binding.freeStorageText.text = requireContext().getString(
            R.string.setting_storage_free_storage_info,
            StorageFormatter.freeSizeText(info)
        )
        binding.totalText.text = StorageFormatter.totalSizeText(info)
        binding.usedText.text = StorageFormatter.usedSizeText(info)
        // Data and database sizes are shown as one sum, the same sum that decides the data
        // layout's visibility above.
        binding.dataSizeText.text = formatSize(info.appDataSize + info.databaseSize)
    }
}
