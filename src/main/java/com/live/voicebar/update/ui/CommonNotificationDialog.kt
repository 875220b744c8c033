/*
 * Shows a dialog built from a CommonDialogConfig: a title, a button, and one TextView per content
 * entry, with click and exposure events sent to StatReporter. show() drives the flow. It makes the
 * dialog non-cancelable, attaches the binding, builds the views, marks the config id as shown in
 * KeyValueStore, displays the window and reports exposure. The close icon and the button each
 * report a click before acting.
 */
package com.live.voicebar.update.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.live.voicebar.BiTeaDeepLink
import com.live.voicebar.configuration.dataentry.CommonDialogConfig
import com.live.voicebar.configuration.dataentry.DialogContentInfo
import com.live.voicebar.initializer.logger
import com.mitalin.ktx.onClick
import unnamed.BaseDialog
import unnamed.ColorResolver
import unnamed.DialogCommonNotificationBinding
import unnamed.KeyValueStore
import unnamed.StatTracker
import unnamed.StatReporter
import unnamed.tag

open class CommonNotificationDialog(context: Context, private val dialogConfig: CommonDialogConfig) : BaseDialog(context) {
    protected var binding = DialogCommonNotificationBinding.inflate(layoutInflater)
    /**
     * Page info is read once at construction and reused by every report.
     */
    protected val statPage = StatTracker.getStatPage(context)

    private fun addContentViews() {
        // initView runs on each show(), so old lines are removed first to avoid duplicates; a null
        // contentList leaves the area empty.
        binding.llContent.removeAllViews()
        dialogConfig.contentList?.forEach {
            binding.llContent.addView(createContentView(it))
        }
    }

    private fun createContentView(content: DialogContentInfo): TextView {
        val tv: TextView = TextView(context)
        tv.text = content.content
        tv.textSize = content.textSize.toFloat()
        // Any parse failure, such as a malformed "#12", is logged and falls back to the CT_1
        // resource color.
        tv.setTextColor(try {
            Color.parseColor(content.color)
        } catch (e: Exception) {
            e.printStackTrace()
            logger.d(tv.tag(), "parseTextColor error colorStr = ${content.color}")
            ColorResolver.getColor(
                com.norlavio.mojito.R.color.CT_1
            )
        })
        val layout: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 10 dp converted with the system display metrics, e.g. 30 px at density 3.
        layout.topMargin = TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
        tv.layoutParams = layout
        return tv
    }

    private fun initView() {
        with(binding) {
            ivClose.onClick {
                dismiss()
                trackClick("close")
            }
            tvTitle.text = dialogConfig.title
            // Falls back to the built-in label when btnInfo or its title is null.
            button.text = dialogConfig.btnInfo?.title ?: "知道了"
            button.onClick {
                trackClick("known")
                // A null or empty link only dismisses; otherwise the deep link is opened and this
                // handler leaves the dialog up.
                dialogConfig.btnInfo?.link.let {
                    if (it.isNullOrEmpty()) {
                        dismiss()
                    } else {
                        BiTeaDeepLink.openDeepLink(it)
                    }
                }
            }
            addContentViews()
        }
    }

    /**
     * Shared by both controls; the button argument tells close apart from known in the report.
     */
    private fun trackClick(button: String) {
        val paramMap = mutableMapOf<String, String>()
        paramMap["name"] = dialogConfig.id ?: ""
        paramMap["button"] = button
        StatReporter.report(
            type = "click",
            stype = KEY_PLATFORM,
            source = KEY_CATEGORY_SYSTEM_DIALOG,
            curPage = statPage.curPage,
            fromPage = statPage.fromPage,
            data = paramMap
        )
    }

    override fun show() {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
        initView()
        // With a null id the key ends in "null", since Kotlin string concatenation turns null into
        // that text.
        KeyValueStore.putBoolean("key_dialog_showed" + dialogConfig.id, true);
        super.show()
        // Window styling follows super.show(): transparent background, full width, and height
        // taken from the content.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val paramMap = mutableMapOf<String, String>()
        paramMap["name"] = dialogConfig.id ?: ""
        StatReporter.report(
            type = "expose",
            stype = KEY_PLATFORM,
            source = KEY_CATEGORY_SYSTEM_DIALOG,
            curPage = statPage.curPage,
            fromPage = statPage.fromPage,
            data = paramMap
        )
    }
    
    companion object {
        private const val KEY_PLATFORM = "party"
        private const val KEY_CATEGORY_SYSTEM_DIALOG = "system_dialog"
    }
}
