/*
 * Shows the rating dialog after a voice match. configure stores the partner, source, mask flag and
 * close type, then builds the listeners and shows the dialog. Each of the three ratings reports
 * its key, highlights its own icon and label, copies the icon into the result panel, and after 300
 * ms swaps the rating panel for the result panel. The continue button fetches the remaining
 * mask-match count in the background, then on the main thread opens MaskVoiceMatchActivity and
 * dismisses the dialog.
 */
package com.zentafen.match

import android.content.Context
import android.content.Intent
import android.view.View
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ktx.showToast
import com.live.voicebar.ui.member.openMemberDetailById
import com.live.voicebar.ui.member.report.ReportH5Helper
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.mitalin.ktx.onClick
import unnamed.AppScopes
import unnamed.BaseDialog
import unnamed.ContextUtils
import unnamed.DialogVoiceMatchAssessBinding
import unnamed.IntentHelper
import unnamed.MemberUtils
import unnamed.ResourceUtils
import unnamed.StatReporter
import unnamed.StatTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MaskVoiceMatchAssessDialog(context: Context) : BaseDialog(context) {

    /**
     * Null when no partner was given: the avatar click then falls back to id 0, and the report
     * link to id 0.
     */
    private var member: Member? = null

    private var source: String? = null

    private val binding by lazy { DialogVoiceMatchAssessBinding.bind(contentView) }

    override fun getLayoutResId() = R.layout.dialog_voice_match_assess

    /**
     * When true, the partner's real avatar and name are replaced by a fixed placeholder, and the
     * avatar is not clickable.
     */
    private var isMask: Boolean = true

    /**
     * Passed as the first argument of every rating report; it stays "other" unless configure sets
     * it.
     */
    private var type: String = "other"

    /**
     * Reads member, source, isMask and type, so it must run after they are set, as configure does.
     */
    fun initViewByData() {
        // Touching outside does not close the dialog; it closes through ivClose or after
        // continueMatch starts the activity.
        setEnableDismissWhenTouchOutside(false)
        binding.run {
            ivClose.onClick { dismiss() }
            if (isMask) {
                otherAvatar.setImageResource(R.drawable.img_mask_voice_default_avatar_other)
                tvOtherName.text = "神秘萤火虫"
            } else {
                otherAvatar.setImageURI(member?.let { MemberUtils.avatarUri(it) })
                tvOtherName.text = member?.name
                otherAvatar.onClick {
                    context.openMemberDetailById(member?.id ?: 0)
                }
            }

            // The icon and its label share one handler, so tapping either one counts as the same
            // rating.
            listOf(notSatisfied, tvNotSatisfied).forEach {
                it.onClick {
                    // The rating key is "bad" here, "soso" for general and "good" for very
                    // satisfied.
                    VoiceMatchMgr.reportCommentClick(context, type, "bad", member, source)
                    notSatisfied.setImageResource(R.drawable.img_voice_match_not_satisfied_selected)
                    tvNotSatisfied.setTextColor(ResourceUtils.getColor(R.color.CM))
                    ivResult.setImageResource(R.drawable.img_voice_match_not_satisfied_selected)

                    // switch from the rating panel to the result panel
                    root.postDelayed({
                        finalContainer.visibility = View.VISIBLE
                        assessContainer.visibility = View.GONE
                    }, 300)
                }
            }

            listOf(general, tvGeneral).forEach {
                it.onClick {
                    VoiceMatchMgr.reportCommentClick(context, type, "soso", member, source)
                    general.setImageResource(R.drawable.img_voice_match_general_selected)
                    tvGeneral.setTextColor(ResourceUtils.getColor(R.color.CM))
                    ivResult.setImageResource(R.drawable.img_voice_match_general_selected)

                    root.postDelayed({
                        finalContainer.visibility = View.VISIBLE
                        assessContainer.visibility = View.GONE
                    }, 300)
                }
            }

            listOf(verySatisfied, tvVerySatisfied).forEach {
                it.onClick {
                    VoiceMatchMgr.reportCommentClick(context, type, "good", member, source)
                    verySatisfied.setImageResource(R.drawable.img_voice_match_very_satisfied_selected)
                    tvVerySatisfied.setTextColor(ResourceUtils.getColor(R.color.CM))
                    ivResult.setImageResource(R.drawable.img_voice_match_very_satisfied_selected)

                    root.postDelayed({
                        finalContainer.visibility = View.VISIBLE
                        assessContainer.visibility = View.GONE
                    }, 300)
                }
            }
            tvReport.onClick {
                // A missing source becomes an empty string, and a missing member becomes id 0.
                ReportH5Helper.reportVoiceMatch(source ?: "", member?.id ?: 0)
            }
            continueMatch.onClick {
                // While in a voice room, only a toast is shown; no stat is reported and no fetch
                // starts.
                if (VoiceLiveMgr.isInRoom) {
                    "正在营地中，无法使用该功能".showToast()
                    return@onClick
                }
                StatTracker.getStatPage(context).let {
                    StatReporter.report("return", "voice_matchchat", "chat", it.curPage, it.fromPage, mutableMapOf())
                }
                AppScopes.get().launch {
                    // A null response or missing maskInfo gives a count of 0.
                    val dto = VoiceMatchMgr.fetchHomepage()
                    val leftTimes = dto?.maskInfo?.leftTimes ?: 0
                    // Building the intent, starting the activity and dismissing must happen on the
                    // main thread.
                    withContext(Dispatchers.Main) {
                        val intent = Intent(context, MaskVoiceMatchActivity::class.java)
                        intent.putExtra("__intent_extra", leftTimes)
                        // without a hosting activity the intent has to be prepared for a non-activity context
                        if (ContextUtils.findActivity(context) == null) {
                            IntentHelper.prepare(intent)
                        }
                        StatTracker.putTrackerExtras(intent, context, MaskVoiceMatchActivity::class.java)
                        context.startActivity(intent, null)
                        // Dismissal waits until the activity has started, so the dialog stays open
                        // during the fetch.
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * The fields must be assigned before initViewByData reads them, and show comes last.
     */
    fun configure(mem: Member?, src: String?, objectMask: Boolean, closeType: String) {
        member = mem
        source = src
        isMask = objectMask
        type = closeType
        initViewByData()
        show()
    }
}
