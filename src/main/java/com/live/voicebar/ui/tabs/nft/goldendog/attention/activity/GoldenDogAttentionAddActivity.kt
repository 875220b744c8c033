/*
 * Lets the user create a new tracked item. submitAttention receives the form values, shows a
 * progress overlay, and then, in a coroutine tied to the activity's lifecycle, resolves an avatar
 * id, converts the mint time and asks the view model to create the item. On success the created
 * item goes back to the caller as the result; on failure a toast is shown.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.attention.activity

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.norlavio.mojito.R
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.tabs.nft.goldendog.attention.GoldenDogAttentionType
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.album.AlbumFile
import kotlinx.coroutines.launch
import unnamed.PageAnnotation
import unnamed.OssObjectUtils
import java.io.File

@PageAnnotation(name = "打金狗添加项目", alternate = "golden_create_user_item")
class GoldenDogAttentionAddActivity : BaseGoldenDogAttentionActivity() {
    companion object {}

    override fun initViews() {
        // no-op
    }

    override fun getTitleText(): String {
        return getString(R.string.golden_attention_edit_add_title)
    }

    override fun getCompleteText(): String {
        return getString(R.string.golden_attention_edit_item_complete)
    }

    override fun submitAttention(
        name: String,
        mintType: GoldenDogAttentionType,
        mintTimeType: GoldenDogAttentionEditViewModel.MintTimeType,
        mintTime: Long,
        avatarFile: AlbumFile?,
        premintUrl: String,
        remark: String,
    ) {
        // 添加事件
        SDProgressHUD.show(this)
        lifecycleScope.launch {
            var avatarUploadId = -1L
            // With a picked file, the avatar is uploaded first; an invalid or null upload result
            // dismisses the overlay and abandons the whole submission.
            avatarFile?.let {
                val ossObject = viewModel.uploadAvatar(
                    this@GoldenDogAttentionAddActivity,
                    File(avatarFile.path)
                )
                if (!OssObjectUtils.isValid(ossObject)) {
                    ProgressHUB.dismiss(this@GoldenDogAttentionAddActivity)
                    return@launch
                }
                if (ossObject == null) {
                    ProgressHUB.dismiss(this@GoldenDogAttentionAddActivity)
                    return@launch
                }
                avatarUploadId = ossObject.id
            } ?: run {
                // Without a new file, a selected id of -1 or 0 both become -1; any other selected
                // id is reused as is.
                if (viewModel.getSelectedId() == -1L || viewModel.getSelectedId() == 0L) {
                    avatarUploadId = -1L
                } else {
                    avatarUploadId = viewModel.getSelectedId()
                }
            }
            // MintTime divides mintTime by 1000 with truncation, e.g. 1700000000999 becomes
            // 1700000000; TBD sends the fixed value 9999999999 instead.
            val time = when(mintType) {
                GoldenDogAttentionType.MintTime -> {
                    (mintTime / 1000)
                }
                GoldenDogAttentionType.TBD -> {
                    9999999999
                }
            }
            // The new item is created with reminding off; a null result counts as failure, and the
            // overlay is dismissed before either branch.
            viewModel.createUserItem(name, time, false, remark, premintUrl, avatarUploadId).run {
                ProgressHUB.dismiss(this@GoldenDogAttentionAddActivity)
                if (this != null) {
                    Intent().apply {
                        putExtra("golden_dog_user_item", this@run)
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
