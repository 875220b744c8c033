/*
 * An activity for editing a room's notice text. The companion opener puts the room id into the
 * launch intent, and the page pre-fills the editor from the manager's room data when that data
 * belongs to the same room. Each text change, and the initial call after setup, re-derives whether
 * the commit button is enabled. Commit sends the notice through VoiceLiveMgr.updNotice and closes
 * the page only from its callback.
 */
package com.live.voicebar.voicelive.ui.setting

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup

import com.mitalin.ktx.extra
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.RoomJson
import com.live.voicebar.voicelive.extra_ref.KeyboardUtil
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.mitalin.ktx.setOnSafeClickListener

import unnamed.ActivityTracker
import unnamed.AppContextProvider
import unnamed.BaseLiveActivity
import unnamed.InputFilterUtils
import unnamed.IntentKeys
import unnamed.NoticeEditBinding
import unnamed.launchActivity
import unnamed.setTextSafely

class VoiceLiveNoticeEditPage : BaseLiveActivity() {

    companion object {
        fun open(roomId: Long?) {
            // Falls back to the application context when no activity is current; if both are null,
            // nothing is launched.
            val context: Context? = ActivityTracker.currentActivity() ?: AppContextProvider.appContext()
            // A null id is sent as 0 so the extra always holds a Long.
            val roomIdReal = roomId ?: 0L
            context?.launchActivity<VoiceLiveNoticeEditPage> {
                putExtra(IntentKeys.roomIdKey(), roomIdReal)
            }
        }
    }

    private val roomId: Long? by extra(key = IntentKeys.roomIdKey(), default = 0X0L)
    private var binding: NoticeEditBinding? = null
    /**
     * Throws if read before createView has assigned binding, so it is only used from initViews
     * onward.
     */
    private val mView: NoticeEditBinding
        get() = binding!!

    @SuppressLint("InflateParams")
    override fun createView(): View {
        return layoutInflater.inflate(R.layout.page_voicelive_notice_edit, null).apply {
            binding = NoticeEditBinding.bind(this)
        }
    }

    override fun initViews() {
        super.initViews()
        mView.root.setOnClickListener {
            KeyboardUtil.showKeyboard(mView.etInput)
        }
        // Enables keyboard handling, then pushes the top bar down by the status bar height so it
        // is not drawn under it.
        setupStatusBar({
            keyboardEnable(true)
        }, {
            val navTop = mView.navTop
            val params = navTop.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = statusBarHeight
            navTop.layoutParams = params
        })
        mView.ivBack.setOnSafeClickListener { finish() }

        mView.etInput.run {
            // The 100-character cap matches the "/100" shown by the counter in updateViews.
            filters = arrayOf(InputFilterUtils.lengthFilter(this, 100))
            // The text is set before the watcher is attached, so the explicit updateViews call
            // below is what sizes the counter and button for the pre-filled notice.
            setTextSafely(currentRoomJson?.notice)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    updateViews()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
        updateViews()

        mView.ivToggle.setOnClickListener {
            it.isSelected = !it.isSelected
            // Toggling follows the selection state and still requires valid input; input length is
            // checked again on the next text change.
            mView.vBtnCommit.isEnabled = it.isSelected && isInputValid()
        }

        mView.ivNoop.setOnClickListener { }

        mView.vBtnCommit.setOnClickListener {
            val content = inputText
            // The page stays open until the update's callback runs.
            VoiceLiveMgr.updNotice(roomId ?: 0X0L, content) { finish() }
        }

        // Posted so the keyboard is requested after the input view is attached.
        mView.etInput.post {
            KeyboardUtil.showKeyboard(mView.etInput)
        }

    }

    /**
     * Null when the held room data is for another room, leaving the editor empty.
     */
    private val currentRoomJson: RoomJson?
        get() = VoiceLiveMgr.roomData.takeIf {
            it.roomId == roomId
        }?.roomDetail?.roomInfo

    private val inputText: String
        get() = mView.etInput.text.toString()


    private fun isInputValid(): Boolean {
        if (mView.etInput.text == null || mView.etInput.text.isNullOrEmpty()) return false
        // Whitespace is trimmed before counting: "  ab  " fails with 2, "abc" passes with 3.
        return mView.etInput.text.trim().length >= 3
    }

    private fun updateViews() {
        // A toggle that is not shown counts as satisfied, so only a visible toggle must be
        // selected.
        val authOk = !mView.ivToggle.isShown || mView.ivToggle.isSelected
        val ok = isInputValid() && authOk
        mView.vBtnCommit.isEnabled = ok
        mView.tvCount.text = "${mView.etInput.text?.length}/100"
    }

}
