/*
 * Lets the user modify an existing tracked item passed in through the launching intent. initViews
 * hands that item to the view model, and submitAttention later reads it back for its id and
 * reminder flag, so it must be set before submitting. Submission follows the add flow: resolve an
 * avatar id, convert the mint time, save, then return the saved item or show a toast.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.attention.activity

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.GoldenDogUserItem
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.tabs.nft.goldendog.attention.GoldenDogAttentionType
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.album.AlbumFile
import kotlinx.coroutines.launch
import unnamed.PageAnnotation
import unnamed.OssObjectUtils
import java.io.File

@PageAnnotation(name = "打金狗修改项目", alternate = "golden_edit_user_item")
class GoldenDogAttentionEditActivity : BaseGoldenDogAttentionActivity() {
    companion object {}

    override fun initViews() {
        // Reads the item under the same key the add screen uses for its result; a missing extra
        // passes null to the view model.
        viewModel.setUserItem(intent.getParcelableExtra<GoldenDogUserItem>("golden_dog_user_item"))
    }

    override fun getTitleText(): String {
        return getString(R.string.golden_attention_edit_modify_title)
    }

    override fun getCompleteText(): String {
        return getString(R.string.golden_attention_edit_item_complete_modify)
    }

    override fun submitAttention(
        name: String,
        mintType: GoldenDogAttentionType,
        mintTimeType: GoldenDogAttentionEditViewModel.MintTimeType,
        mintTime: Long,
        avatarFile: AlbumFile?,
        premintUrl: String,
        remark: String
    ) {
        // 修改事件
        SDProgressHUD.show(this)
        lifecycleScope.launch {
            var avatarUploadId = -1L
            // A picked file is uploaded first; an invalid or null upload result dismisses the
            // overlay and abandons the save.
            avatarFile?.let {
                val ossObject = viewModel.uploadAvatar(
                    this@GoldenDogAttentionEditActivity,
                    File(avatarFile.path)
                )
                if (!OssObjectUtils.isValid(ossObject)) {
                    ProgressHUB.dismiss(this@GoldenDogAttentionEditActivity)
                    return@launch
                }
                if (ossObject == null) {
                    ProgressHUB.dismiss(this@GoldenDogAttentionEditActivity)
                    return@launch
                }
                avatarUploadId = ossObject.id
            } ?: run {
                // Without a new file, a selected id of -1 or 0 becomes -1 and any other selected
                // id is kept.
                if (viewModel.getSelectedId() == -1L || viewModel.getSelectedId() == 0L) {
                    avatarUploadId = -1L
                } else {
                    avatarUploadId = viewModel.getSelectedId()
                }
            }
            // Without a stored item the save targets id 0.
            val id = viewModel.getUserItem()?.id ?: 0L
            // Same conversion as adding: e.g. 1700000000999 becomes 1700000000, and TBD sends
            // 9999999999.
            val time = when(mintType) {
                GoldenDogAttentionType.MintTime -> {
                    (mintTime / 1000)
                }
                GoldenDogAttentionType.TBD -> {
                    9999999999
                }
            }
            // The existing reminder setting is kept: needRemind of 1 saves true, any other value
            // or no item saves false.
            viewModel.saveUserItem(id, name, time,
                viewModel.getUserItem()?.needRemind == 1, remark, premintUrl, avatarUploadId).run {
                ProgressHUB.dismiss(this@GoldenDogAttentionEditActivity)
                if (this != null) {
                    Intent().apply {
                        // The saved item is returned under a different key from the one this
                        // screen reads on start.
                        putExtra("return_golden_dog_user_item", this@run)
                    }.let {
                        finishWithResultOK(it)
                    }
                } else {
                    showToastMessage(getString(R.string.golden_toast_add_calendar_failed))
                }
            }
        }
    }
}
