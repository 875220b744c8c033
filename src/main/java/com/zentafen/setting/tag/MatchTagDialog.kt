/*
 * Lets the user pick three to six match tags from recommended categories and saves them to the
 * profile. onInit wires the close and confirm buttons and then loads the recommended tags, reusing
 * the companion cache when it is already filled. It builds one MatchTagContainerView per category,
 * and each container reports toggles through tagChangeFun. selectedTags is the shared state:
 * setPreSelectTags can add to it, names missing from allTagNames are dropped after loading, and
 * confirm is enabled only while its size is in 3..6. Confirm records a click event and sends the
 * tags; when the returned member is the current one, it stores the member, dismisses and calls
 * selectFun.
 */
package com.zentafen.setting.tag

import android.content.Context
import android.widget.LinearLayout
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.RecommendMatchTagInfo
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import com.zentafen.data.tagapi.MatchTagRepository
import com.zentafen.setting.tag.widget.MatchTagContainerView
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.AppScopes
import unnamed.BaseDialog
import unnamed.DialogMatchTagSettingBinding
import unnamed.StatTracker
import unnamed.asActivity
import kotlinx.coroutines.launch

class MatchTagDialog(
    context: Context,
    private val selectFun: (() -> Unit)?
) : BaseDialog(context, 0) {
    companion object {
        // Shared by all dialog instances so the recommended tags are fetched only once
        var recommendTagInfos: List<RecommendMatchTagInfo>? = null
        /**
         * Holds every tag name seen across all categories; a null name is stored as an empty
         * string.
         */
        val allTagNames: MutableSet<String> = mutableSetOf()
    }

    private val binding = DialogMatchTagSettingBinding.bind(contentView)
    private val repository = MatchTagRepository()
    private val selectedTags = mutableListOf<String>()
    var from: String = ""
    /**
     * Returns whether a toggle is accepted. A deselection returns true, while trying to select a
     * seventh tag shows a toast and returns false, so selectedTags stays at six.
     */
    private val tagChangeFun = tagChangeFun@{ tag: String, select: Boolean ->
        if (!select) {
            selectedTags.remove(tag)
        } else {
            if (selectedTags.size >= 6) {
                showToastMessage("最多选6个哦~")
                updateConfirmEnabled()
                return@tagChangeFun false
            }
            selectedTags.add(tag)
        }
        updateConfirmEnabled()
        true
    }

    private fun initMatchData() {
        fun callBack() {
            if (recommendTagInfos.isNullOrEmpty()) {
                showToastMessage("Tag 列表为空！")
            }
            // Preset tags that are not among the loaded names are removed, so a preset list of a
            // and x with only a loaded becomes just a; if nothing loaded, every selection is
            // removed.
            selectedTags.removeAll {
                !allTagNames.contains(it)
            }
            recommendTagInfos?.forEach {
                MatchTagContainerView(context).also { matchTagContainerView ->
                    matchTagContainerView.layoutParams =
                        LinearLayout.LayoutParams(-1, -2)
                    binding.container.addView(matchTagContainerView)
                    matchTagContainerView.setSelectTagList(selectedTags)
                    matchTagContainerView.setAllTagStringSet(allTagNames)
                    matchTagContainerView.bindTags(
                        list=it.list,
                        tagChangeFun = tagChangeFun
                    )
                    matchTagContainerView.setTitle(it.category ?: "")
                }
            }
            updateConfirmEnabled()
        }
        AppScopes.mainScope().launch {
            // The fetch runs only when the cache is null or empty, so an empty response is fetched
            // again the next time the dialog opens; allTagNames is filled only on such a fetch.
            if (recommendTagInfos.isNullOrEmpty()) {
                recommendTagInfos = repository.getRecommendMatchTag()?.list
                recommendTagInfos?.forEach {
                    it.list?.forEach { tag ->
                        allTagNames.add(tag.tagName ?: "")
                    }
                }
                callBack()
            } else
                callBack()
        }
    }

    private fun intiView() {
        updateConfirmEnabled()

        binding.close.setOnSafeClickListener {
            dismiss()
        }

        binding.confirm.setOnSafeClickListener {

            // Confirm is normally disabled below three tags, but this check still rejects an empty
            // selection with a toast.
            if (selectedTags.isEmpty()){
                showToastMessage("请选择相应的标签")
                return@setOnSafeClickListener
            }


            val statPage = context?.let { ctx -> StatTracker.getStatPage(ctx) }
            val customParams = mutableMapOf<String, String>()
            customParams["source"] = from
            StatTracker.track(
                "click",
                "tag",
                "tag",
                statPage?.fromPage,
                statPage?.curPage,
                customParams)
            AppScopes.mainScope().launch {
                context.asActivity()?.let { SDProgressHUD.show(it) }
                val member = repository.updateProfileTags(selectedTags)
                logger.info("匹配标签","update_new_profile 接口调用更新后的member: ${member}")
                // If the response is null or belongs to another member, the dialog stays open and
                // selectFun is not called; the progress indicator is dismissed either way.
                if (member != null && TokenStore.isCurrentMember(member.memberId)) {
                    logger.info("匹配标签","call update TokenStore.updateMemberInfo")
                    TokenStore.updateMember(member)
                    logger.info("匹配标签","更新本地后的member: ${member}")
                    dismiss()
                    selectFun?.invoke()
                }
                context.asActivity()?.let { ProgressHUB.dismiss(it) }
            }
        }
    }

    private fun updateConfirmEnabled() {
        // With 2 tags selected the button is disabled, and with 3 to 6 it is enabled; tagChangeFun
        // keeps the count from going above six.
        binding.confirm.isEnabled = selectedTags.size in 3..6
    }

    override fun onInit() {

        super.onInit()
        intiView()
        initMatchData()

        val statPage = context?.let { ctx -> StatTracker.getStatPage(ctx) }
        val customParams = mutableMapOf<String, String>()
        customParams["source"] = from
        StatTracker.track(
            "expose",
            "tag",
            "tag",
            statPage?.fromPage,
            statPage?.curPage,
            customParams)

    }

    /**
     * Exposed to Java as applyFrom, which avoids a clash with the setter generated for the public
     * from property.
     */
    @JvmName("applyFrom")
    fun setFrom(from: String) {
        this.from = from
    }

    fun setPreSelectTags(list: List<String>) {
        // Appends without removing duplicates; names that are unknown to allTagNames are dropped
        // once the tag list loads.
        selectedTags.addAll(list)
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_match_tag_setting
    }
}
