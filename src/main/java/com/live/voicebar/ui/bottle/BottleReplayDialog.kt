/*
 * Shows a full-screen dialog with a bottle's text and lets the user send an anonymous reply under
 * a generated identity. show() attaches the layout and runs initView, initData and initAction in
 * that order. It then marks the bottle read, records an exposure event and starts keyboard
 * tracking. A successful reply stores the bottle session, makes sure a local chat session exists,
 * closes the dialog, runs pickFun and may open a chat with the other member; the close button runs
 * deleteFun instead.
 */
package com.live.voicebar.ui.bottle

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Bottle
import com.live.voicebar.api.entity.BottleSession
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.message.entity.Session
import com.live.voicebar.message.entity.SessionData
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.bottle.net.BottleRepository
import com.live.voicebar.ui.member.report.ReportH5Helper
import com.live.voicebar.ui.message.ChatActivity
import com.live.voicebar.ui.message.ChatHelper
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.BaseDialog2
import unnamed.BottleService
import unnamed.DialogBottleReplayBinding
import unnamed.StatTracker
import unnamed.doAfterTextChangedDebounced
import unnamed.getStatPage
import unnamed.hideKeyboard
import androidx.core.view.updatePadding
import unnamed.toMember
import unnamed.SessionTypeChecker

class BottleReplayDialog(
    context: Context,
    bottle: Bottle,
    pickFun: (() -> Unit)?,
    deleteFun: (() -> Unit)?,
) : BaseDialog2(context) {

    companion object

    private val repository = BottleRepository()

    /**
     * Inflated at construction so every method can reach the views, but the root is attached only
     * in show().
     */
    private var binding = DialogBottleReplayBinding.inflate(layoutInflater)

    private var bottle: Bottle? = bottle

    private var pickFun: (() -> Unit)? = pickFun

    private var deleteFun: (() -> Unit)? = deleteFun

    fun initData() {

    }

    /**
     * Send starts disabled; only the debounced text watcher in initAction can enable it. The
     * lambda given to the refresh button here only records a tracking event.
     */
    fun initView() {
        bottle?.member?.let {
            binding.memberInfoView.setFakeMember(it)
        }
        binding.memberInfoView.hideRefresh()
        val contentText = binding.bottleContent
        contentText.text = bottle?.content
        binding.sendReply.isEnabled = false
        refreshFakeMember()
        binding.fakeMemberView.setClickRefreshBtn {
            //埋点
            val page = context?.getStatPage()
            StatTracker.track(
                action = "click",
                location = "drifting",
                target = "random",
                from = page?.fromPage,
                cur = "dlg_bottle_reply",
                params = mutableMapOf("site" to 2)
            )
        }
    }

    fun initAction() {
        // The keyboard is hidden before dismiss() while the edit text is still attached.
        binding.close.setOnSafeClickListener {
            binding.replyEditText.hideKeyboard()
            deleteFun?.invoke()
            dismiss()
        }

        // Blank text or a missing fake member each shows a toast and stops before any network
        // request is made.
        binding.sendReply.setOnSafeClickListener {
            val text = binding.replyEditText.editableText.toString().trim()
            if(text.isEmpty()){
                showToastMessage("请输入匿名回复")
                return@setOnSafeClickListener
            }
            val fakeMember = binding.fakeMemberView.member ?: let {
                showToastMessage("请刷新昵称信息")
                return@setOnSafeClickListener
            }
            // Each tap launches in a new main scope. A null result from replyBottle ends silently,
            // and a session id of zero or below is also dropped without a toast.
            MainScope().launch {
                // With no bottle, bid 0 is sent.
                val bottleSession = repository.replyBottle(bottle?.bid ?: 0, text, fakeMember) ?: return@launch
                if (bottleSession.bSessionId > 0) {
                    BottleService.saveSession(bottleSession)
                    val session = insertSession(bottleSession)
                    binding.replyEditText.hideKeyboard()
                    dismiss()
                    showToastMessage("回复成功")
                    pickFun?.invoke()
                    // The chat opens only if insertSession returned a session and the reply
                    // converts to a member whose id is positive; otherwise the dialog just closes
                    // after the success toast.
                    kotlin.run {
                        if (session == null) return@run
                        val member = bottleSession.toMember() ?: return@run
                        if (member.memberId > 0) {
                            ChatActivity.open(
                                member,
                                session.sId,
                                session.type,
                                "bottle"
                            )
                        }

                    }
                }
            }
        }

        // Runs 100 ms after typing pauses, so the button state can briefly lag the input. Text of
        // only spaces trims to length 0 and keeps send disabled.
        binding.replyEditText.doAfterTextChangedDebounced(100) {
            val str = it?.toString()?.trim()
            if (str?.length ?: 0 > 0) {
                binding.sendReply.isEnabled = true
            } else {
                binding.sendReply.isEnabled = false
            }
        }

        binding.vBtnReport.setOnSafeClickListener {
            bottle?.also {
                // Nothing happens when bottle is null.
                ReportH5Helper.reportBottle(it.bid)
            }
        }
    }

    /**
     * Returns the stored session for bSessionId if one exists. Otherwise it builds a BOTTLE
     * session with both local ids taken from the current millisecond time and lastMsgUt in
     * seconds. When the reply cannot be converted to a member, member id 0 is used.
     */
    suspend fun insertSession(bottleSession: BottleSession?) : Session?{
        if (bottleSession == null) return null
        val storedSession = ChatHelper.getInstance().getSessionById(bottleSession.bSessionId)
        if (storedSession != null) return storedSession
        val member = bottleSession.toMember()
        // 没有历史会话的 所以巨量字段都得给值
        val sessionData = SessionData(
            sessionId = bottleSession.bSessionId,
            localSessionId = System.currentTimeMillis(),
            sessionType = SessionTypeChecker.BOTTLE,
            status = 0,
            otherUser = member ?: Member(0L),
            lastMsg = null,
            lastMsgUt = System.currentTimeMillis() / 1000,
        )
        val session = Session(
            sId = bottleSession.bSessionId,
            localId = System.currentTimeMillis(),
            type = SessionTypeChecker.BOTTLE,
            otherMid = member?.memberId ?: 0L,
            selfMid = TokenStore.getCurrentMemberUid(),
            lastMsgUt = System.currentTimeMillis() / 1000,
            data = sessionData
        )
        // join() waits for the save so the lookup below can find the new row; if it is still
        // absent, null is returned.
        ChatHelper.getInstance().saveSession(session).join()

        return ChatHelper.getInstance().getSessionById(bottleSession.bSessionId)
    }

    /**
     * The content view must be set before initView touches the bound views. Window background and
     * size are applied after super.show(), and -1 is MATCH_PARENT for both width and height.
     */
    override fun show() {
        setContentView(
            binding.root,
        )
        initView()
        initData()
        initAction()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        super.show()
        window?.setBackgroundDrawable(
            ColorDrawable(ResourcesCompat.getColor(context.resources, R.color.TC_A6_65, null))
        )
        window?.setLayout(-1, -1)
        // 已读
        MainScope().launch {
            // Sent on every show, with bid 0 when no bottle is set.
            repository.bottleRead(bottle?.bid ?: 0)
        }
        // 埋点
        kotlin.run {
            val page = context?.getStatPage()
            StatTracker.track(
                action = "expose",
                location = "drifting",
                target = "detail",
                from = page?.fromPage,
                cur = "dlg_bottle_reply",
                params = mutableMapOf("author" to (bottle?.mid ?: 0L))
            )
        }
        // 设置软键盘跟随动画
        applyImeInsets()
    }

    /**
     * On each animation frame, the root's bottom padding is set to the keyboard height so the
     * reply box stays above it. DISPATCH_MODE_STOP keeps the callback from dispatching to child
     * views.
     */
    fun applyImeInsets() {
        ViewCompat.setWindowInsetsAnimationCallback(
            binding.root,
            object : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP) {
                override fun onProgress(
                    insets: WindowInsetsCompat,
                    runningAnimations: MutableList<WindowInsetsAnimationCompat>,
                ): WindowInsetsCompat {
                    val basicIme = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    // Up to API 29 the raw IME inset is used. Above that, the navigation bar
                    // height is subtracted and the result is clamped at 0: IME 900 with nav 120
                    // pads 780, and IME 0 pads 0 rather than -120.
                    val ime = if (Build.VERSION.SDK_INT <= 29) {
                        basicIme
                    } else {
                        (basicIme - insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom).coerceAtLeast(0)
                    }
                    binding.root.updatePadding(bottom = ime)
                    return insets
                }
            }
        )
    }

    fun refreshFakeMember() {
        binding.fakeMemberView.refreshFakeMember()
    }
}
