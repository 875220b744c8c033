/*
 * Implements a room chat input bar whose views come from an inflated layout binding. The currPanel
 * mode, 0 collapsed or 1 keyboard, follows keyboard toggle events. Together with whether the field
 * holds text, it decides whether the panel and the whole bar are visible. The send button or an
 * Enter key press passes non-blank text to onSend, then clears the field and dismisses the
 * keyboard.
 */
package com.live.voicebar.voicelive.ui.input

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.norlavio.mojito.R
import com.live.voicebar.voicelive.extra_ref.KeyboardUtil
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import unnamed.BaseLinearLayout
import unnamed.EditTextFilters
import unnamed.LayoutVoiceLiveChatInputBinding
import unnamed.SimpleTextWatcher
import unnamed.ToastUtils
import unnamed.appendText
import unnamed.getActivity
import unnamed.replaceText

/**
 * 房间文字输入栏
 *
 */
class VoiceLiveChatInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0) : BaseLinearLayout(context, attrs, defStyle) {

    /**
     * Assigned in the init block after inflation, so every member that reads it works only once
     * construction has finished.
     */
    private val binding: LayoutVoiceLiveChatInputBinding

    val etInput: EditText
        get() = binding.etInput

    private val input: CharSequence
        get() = etInput.text

    private val roomAty: VoiceLiveRoomAty?
        get() = context.getActivity() as? VoiceLiveRoomAty

    /** 发送按钮点击回调 **/
    var onSend: ((CharSequence) -> Unit)? = null

    /** 是否有输入文字 **/
    val hasText get() = !etInput.text.isNullOrEmpty()

    /** 观察输入框内容变化 **/
    fun onInputChanged(text: CharSequence, from: Int, to: Int) {}
    /** 面板按钮点击时调用 **/
    fun onPanelHidden() {}


    private var currPanel = 0
        /**
         * 切换底部面板，0 为收起，1 为键盘
         */
        set(value) {
            if (field != value) {
                field = value
                updatePanelVisibility()     // 更新面板的可视状态
                updateVisibility()
            }
        }

    /** 是否显示底部面板 **/
    fun isPanelShowing() = currPanel > 0

    /** 更新面板是否可见 **/
    fun updatePanelVisibility() {
        binding.panel.visibility = if (isPanelShowing()) View.VISIBLE else View.GONE
    }

    /** 根据状态更新输入区域的可见性 **/
    fun updateVisibility() {
        // Checks text with isNullOrEmpty, so whitespace-only input keeps the bar visible even
        // though the send button is disabled.
        visibility = if (hasText || isPanelShowing()) View.VISIBLE else View.GONE
    }

    /**
     * 监听键盘弹出与隐藏
     * @param shown
     * @param height 键盘高度
     */
    fun onKeyboardToggled(shown: Boolean, height: Int) {
        if (shown) {
            // Setting mode 1 runs the setter, which shows the panel and the bar; the panel is then
            // resized to the reported keyboard height.
            currPanel = 1
            collapsePanel()
            binding.panel.layoutParams.height = height
        } else if (currPanel == 1) {
            // 当前若处于键盘模式下，隐藏时设为普通模式
            currPanel = 0
        }
    }

    /** 切换普通输入模式 **/
    fun resetInput() {
        collapsePanel()
        hideKeyboard()
    }

    /** 收起底下的面板 **/
    fun collapsePanel() {
        // Only modes above 1 are reset here, so keyboard mode 1 is left for onKeyboardToggled to
        // clear.
        if (currPanel > 1) {
            currPanel = 0 // 直接收起面板
        }
    }

    /** 隐藏键盘 **/
    fun hideKeyboard() {
        KeyboardUtil.dismissKeyboard(etInput)
    }

    fun initViews() {
        binding.btnSend.setOnClickListener { // 发送
            // This guard matters for the Enter key path, since callOnClick runs the listener even
            // while the button is disabled.
            if (etInput.text.isNullOrBlank()) {
                ToastUtils.show("请先输入内容")
                return@setOnClickListener
            }
            // The callback runs before the field is cleared; clearing then fires the watcher,
            // which hides the bar unless a panel is showing.
            onSend?.invoke(input)
            etInput.setText("")
            resetInput()
        }

        binding.btnPanel.setOnClickListener {
            onPanelHidden()
        }

        etInput.apply {
            setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            setSingleLine(false)
            setHorizontallyScrolling(false)
            maxLines = 4
            filters = arrayOf(
                EditTextFilters.emojiFilter(this),
                //长度
                EditTextFilters.lengthFilter(this, 300, "不能超过300字"))
            addTextChangedListener(object : SimpleTextWatcher() {
                private var start = 0
                private var end = 0

                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    updateVisibility()
                    s?.let { onInputChanged(s, start, end)} // 文本变化回调
                    binding.btnSend.isEnabled = s?.trim()?.isNotEmpty() == true
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    super.onTextChanged(s, start, before, count)
                    this.start = start
                    // Records the changed range for afterTextChanged, e.g. typing 3 characters at
                    // offset 5 gives start 5 and end 8.
                    this.end = start + count
                }
            })

            /** 发送 **/
            setOnKeyListener { v, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                    // Only the ACTION_DOWN of Enter is consumed, so one press sends once and the
                    // key-up returns false.
                    binding.btnSend.callOnClick()
                    true
                } else false
            }
        }

        // Sizes the panel from the stored keyboard height before any keyboard event;
        // onKeyboardToggled later overwrites it with the measured height.
        binding.panel.layoutParams.height = KeyboardUtil.getKeyboardHeightPx(context)
        binding.btnSend.isEnabled = false
    }

    /** 修改输入内容 **/
    fun setInput(input: CharSequence) {
        etInput.replaceText(input)
    }

    /** 追加内容到输入框 **/
    fun appendInput(input: CharSequence) {
        etInput.appendText(input)
    }

    /** 是否是输入框 **/
    fun isInputView(v: View) = v == etInput

    /** 显示键盘 **/
    fun showKeyboard() {
        KeyboardUtil.showKeyboard(etInput)
    }

    init {
        // Inflating with this as root attaches the layout's children here, which bind then looks
        // up; initViews must follow because it reads binding.
        View.inflate(context, R.layout.layout_voice_live_chat_input, this)
        binding = LayoutVoiceLiveChatInputBinding.bind(this)
        orientation = LinearLayout.VERTICAL
        initViews()
    }
}
