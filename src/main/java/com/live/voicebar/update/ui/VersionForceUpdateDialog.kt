/*
 * Shows a full-screen forced-update dialog that cannot be dismissed. It fills the version and
 * description text from an UpdateVersionInfo, and its button opens the app store page for the
 * running package. All view setup is done inside show(), before super.show().
 */
package com.live.voicebar.update.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.norlavio.mojito.R
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.update.data.UpdateVersionInfo
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BaseDialog2
import unnamed.DialogVersionForceUpdateBinding

open class VersionForceUpdateDialog(context: Context, val versionData: UpdateVersionInfo) : BaseDialog2(context) {
    /**
     * Inflated at construction; show() installs its root as the content view.
     */
    var binding = DialogVersionForceUpdateBinding.inflate(layoutInflater)


    fun setupOpenMarketClick() {
        binding.openMarket.setOnSafeClickListener {
            // Uses the running context's package name, not versionData.pkgName.
            val uri: Uri = Uri.parse("market://details?id=" + context.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                // NEW_TASK allows starting from a non-activity context. If no app handles the
                // market scheme, startActivity throws and the catch shows a toast instead.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                showToastMessage("打开应用市场失败!")
            }
        }
    }

    fun showVersionInfo() {
        binding.versionText.text = "版本号：" + versionData.versionName
        binding.descText.text = versionData.desc
    }

    override fun show() {
        // Both are off, so neither the back key nor a touch outside can close the prompt.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        setContentView(binding.root)
        showVersionInfo()
        setupOpenMarketClick()

        super.show()
        // The background colour and the match-parent size are applied to the window after
        // super.show().
        window?.setBackgroundDrawable(
            ColorDrawable(ResourcesCompat.getColor(context.resources, R.color.TC_A6_65, null))
        )
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
