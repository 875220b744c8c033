/*
 * Provides a bottom comment-and-reply input bar that sits over one content child, follows the
 * on-screen keyboard and can attach picked images. The keyboard hooks inherited from
 * BaseInputLayout (onKeyboardShow/Hide, keyboardShowProgress, keyboardShowEnd) pad the input bar
 * and the content view by the IME height and fade a top mask in or out. dispatchTouchEvent treats
 * taps above the input bar as dismissals that drop focus, the reply target and the picked images.
 * setupReviewLayout must run before sending works; bindTargetReply stores the Review being
 * answered in the edit text's tag, which createAndSendReview reads, and isSending blocks touches
 * under the bar during a send.
 */
package com.live.voicebar.widget.input

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.Keep
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Review
import com.live.voicebar.api.repository.PublishRepository
import com.live.voicebar.app.AuthAction
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.detail.input.ReviewGalleryAdapter
import com.live.voicebar.ui.detail.model.ReviewViewModel
import com.live.voicebar.ui.publish.BiTeaPermission
import com.live.voicebar.widget.PostProgressHUD
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.focusAndShowKeyboard
import com.mitalin.ktx.setOnSafeClickListener

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.abs

import kotlinx.coroutines.launch

import unnamed.BaseActivity
import unnamed.BaseInputLayout
import unnamed.LayoutInputEditBinding
import unnamed.LayoutReviewInputBinding
import unnamed.StatTracker
import unnamed.ResourceUtils.getString
import unnamed.HostActivity
import unnamed.hideKeyboard
import unnamed.launchForResult
import unnamed.checkAuth
import unnamed.setupLinear
import unnamed.updatePaddingBottom

@SuppressLint("ViewConstructor")
@Keep
class BiTeaReviewInputLayout : BaseInputLayout {
    // 内容区域
    private var contentView: View? = null

    constructor(context: Context) : super(context) {
        // binding.root is added before any XML children are inflated, so it starts at index 0;
        // onFinishInflate moves it to the end.
        addView(binding.root)
        // Assigning through the setter applies the root's layout params; the property initializer
        // alone does not run the setter.
        enableMask = true
        binding.reviewGalleryList.visibility = View.GONE
        binding.topMask.visibility = View.GONE
        binding.topMask.setOnSafeClickListener(BiTeaReviewInputLayoutClosure1x1(this))
        inputBinding.sendButton.isEnabled = false
        inputBinding.sendButton.visibility = View.GONE
        inputBinding.inputEdit.hint = context.getString(R.string.input_placeholder)
        // Typed or pasted text is cut off at 200 characters.
        inputBinding.inputEdit.filters = arrayOf(InputFilter.LengthFilter(200))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(binding.root)
        enableMask = true
        binding.reviewGalleryList.visibility = View.GONE
        binding.topMask.visibility = View.GONE
        binding.topMask.setOnSafeClickListener(BiTeaReviewInputLayoutClosure1x1(this))
        inputBinding.sendButton.isEnabled = false
        inputBinding.sendButton.visibility = View.GONE
        inputBinding.inputEdit.hint = context.getString(R.string.input_placeholder)
        inputBinding.inputEdit.filters = arrayOf(InputFilter.LengthFilter(200))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        addView(binding.root)
        enableMask = true
        binding.reviewGalleryList.visibility = View.GONE
        binding.topMask.visibility = View.GONE
        binding.topMask.setOnSafeClickListener(BiTeaReviewInputLayoutClosure1x1(this))
        inputBinding.sendButton.isEnabled = false
        inputBinding.sendButton.visibility = View.GONE
        inputBinding.inputEdit.hint = context.getString(R.string.input_placeholder)
        inputBinding.inputEdit.filters = arrayOf(InputFilter.LengthFilter(200))
    }

    /**
     * Inflated without a parent, so the root carries no layout params until the enableMask setter
     * gives it some.
     */
    internal val binding: LayoutReviewInputBinding = LayoutReviewInputBinding.inflate(LayoutInflater.from(context))
    internal val publishRepository: PublishRepository by lazy(BiTeaReviewInputLayoutPublishRepositoryClosure2)

    override fun getInputBinding(): LayoutInputEditBinding {
        return binding.editLayout
    }

    override fun getWindowInsets(): WindowInsetsCompat? {
        return ViewCompat.getRootWindowInsets(binding.root)
    }

    /**
     * 是否使能遮罩功能
     */
    var enableMask: Boolean = true
        set(value) {
            // With the mask on, the root fills the parent so the mask can cover the content above
            // the bar; with it off, the root only wraps the bar. Gravity BOTTOM keeps the bar at
            // the bottom in both cases.
            field = value
            val view = binding.root
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                if (value) FrameLayout.LayoutParams.MATCH_PARENT else FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.BOTTOM
            view.layoutParams = params
        }

    /**
     * 输入面板跟随键盘
     */
    var enableInputViewMove: Boolean = true

    /**
     * 列表轻微上移或下移
     */
    var enableAddContentPadding: Boolean = true

    internal val reviewGalleryAdapter: ReviewGalleryAdapter by lazy(BiTeaReviewInputLayoutReviewGalleryAdapterClosure2)

    private val reviewDataObserver = object : RecyclerView.AdapterDataObserver() {
        // Only full-change notifications reach this override; the RecyclerView item-range
        // callbacks are left at their defaults. It enables the send button when images exist but
        // never disables it; clearTargetReply and the text watcher do that.
        override fun onChanged() {
            super.onChanged()
            binding.reviewGalleryList.visibility = if (reviewGalleryAdapter.isNotEmpty()) VISIBLE else GONE
            if (reviewGalleryAdapter.isNotEmpty()) {
                inputBinding.sendButton.isEnabled = true
                inputBinding.sendButton.visibility = View.VISIBLE
            }
        }
    }

    private val maskShowAnimator: ValueAnimator by lazy(BiTeaReviewInputLayoutMaskShowAnimatorClosure2(this))

    private val maskHideAnimator: ValueAnimator by lazy(BiTeaReviewInputLayoutMaskHideAnimatorClosure2(this))

    /**
     * 遮罩透明度
     */
    var maskAlpha: Float = 1f
        set(value) {
            field = value
            binding.topMask.alpha = value
        }

    /**
     * Acts only when both auto-clear and the mask are off. Delete on an already empty box drops
     * the reply target. Returning false lets the key keep its normal handling.
     */
    private var keyListener = OnKeyListener { v, keyCode, event -> // 判断是回退键和输入框已经完全清除的情况下取消回复状态
        if (!enableAutoClearFocus && !enableMask) {
            if (KeyEvent.KEYCODE_DEL == keyCode && (inputBinding.inputEdit.text.isNullOrEmpty())) {
                clearTargetReply()
            }
        }
        false
    }

    /**
     * 输入区域状态变换监听
     */
    var keyboardOpenCallback: ((Int) -> Unit)? = null

    /**
     * 输入内容有变化
     */
    var textWatcher: TextWatcher? = null

    /**
     * 点击输入区域外时，是否清焦点
     */
    var enableAutoClearFocus = true

    /**
     * 5dp in pixels from the system density; at density 3 this is 15px, the tap-versus-drag
     * threshold used in dispatchTouchEvent.
     */
    private val minDistance =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, Resources.getSystem().displayMetrics)

    /**
     * Set when send is tapped and cleared in createAndSendReview when there is nothing to send.
     * While set, touches below the top of the input bar are swallowed and outside taps keep the
     * picked images.
     */
    internal val isSending = AtomicBoolean(false)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && isSending.get()) {
            // Holds the window location as [x, y]; only index 1, the top edge of inputContainer,
            // is compared with the touch Y.
            val height = IntArray(2)
            binding.inputContainer.getLocationInWindow(height)
            if (ev.rawY > height[1]) {
                // Consuming the event keeps the bar from being edited while a send is in progress.
                return true
            }
        }
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录事件按下的起始位置
                lastX = ev.rawX
                lastY = ev.rawY
                if (binding.topMask.isVisible) {
                    val height = IntArray(2)
                    binding.inputContainer.getLocationInWindow(height)
                    // A press above the bar while the mask shows is a dismissal. It is consumed so
                    // the content under the mask never gets the DOWN or the rest of the gesture.
                    if (ev.rawY < height[1]) {
                        hideKeyboard()
                        inputBinding.inputEdit.clearFocus()
                        clearTargetReply()
                        if (!isSending.get()) {
                            reviewGalleryAdapter.replaceFiles(mutableListOf())
                            // The mask is hidden here only once no images remain and the keyboard
                            // is down; otherwise the keyboard-hide hooks handle it.
                            if (reviewGalleryAdapter.isEmpty() && !getImeVisible()) {
                                binding.topMask.visibility = GONE
                                binding.topMask.isEnabled = false
                            }
                        }
                        return true
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                val moveX = abs(ev.rawX - lastX)
                val moveY = abs(ev.rawY - lastY)
                // 轻触或横向滑动时按点击处理
                if (moveX < minDistance && moveY < minDistance || moveX > moveY) {
                    // Covers the no-mask case: a tap above the bar while typing clears focus, but
                    // only when enableAutoClearFocus allows it.
                    if (!binding.topMask.isVisible && inputBinding.inputEdit.hasFocus() && enableAutoClearFocus) {
                        val height = IntArray(2)
                        binding.inputContainer.getLocationInWindow(height)
                        if (ev.rawY < height[1]) {
                            hideKeyboard()
                            inputBinding.inputEdit.clearFocus()
                            clearTargetReply()
                            if (!isSending.get()) {
                                reviewGalleryAdapter.replaceFiles(mutableListOf())
                                if (reviewGalleryAdapter.isEmpty() && !getImeVisible()) {
                                    binding.topMask.visibility = GONE
                                    binding.topMask.isEnabled = false
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every event not consumed above still goes to the children, so the content view keeps
        // scrolling normally.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 清除回复目标对象
     */
    internal fun clearTargetReply() {
        // Dropping the tag makes the next send use rootId instead of a reply target.
        inputBinding.inputEdit.tag = null
        inputBinding.inputEdit.text?.clear()
        inputBinding.inputEdit.hint = getString(R.string.input_placeholder)
        inputBinding.sendButton.isEnabled = false
        inputBinding.sendButton.visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered here and unregistered in onDetachedFromWindow, so the observer is held only
        // while attached.
        reviewGalleryAdapter.registerAdapterDataObserver(reviewDataObserver)

        // The send button is shown only while the edit text has focus, whatever its enabled state.
        inputBinding.inputEdit.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                inputBinding.sendButton.visibility = View.VISIBLE
            } else {
                inputBinding.sendButton.visibility = View.GONE
            }
        }
    }

    override fun onDetachedFromWindow() {
        reviewGalleryAdapter.unregisterAdapterDataObserver(reviewDataObserver)
        // Stops the mask animations before the view leaves the window.
        maskShowAnimator.cancel()
        maskHideAnimator.cancel()
        inputBinding.inputEdit.onFocusChangeListener = null
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Moves the bar to the last child index so it draws above the content. With one XML child
        // the order becomes [content, bar].
        binding.root.bringToFront()
        // Allows exactly one content child besides the bar. With no XML child childCount is 1,
        // getChildAt(1) is null and contentView ends up null.
        if (childCount > 2 || childCount == 0) {
            throw UnsupportedOperationException("InputLayout only have one child view")
        }
        contentView = if (getChildAt(1) != binding.root) {
            getChildAt(1)
        } else {
            getChildAt(0)
        }
        // The bar's height is known only after layout, so the content padding waits for it.
        binding.root.doOnLayout {
            contentView?.updatePaddingBottom(inputBinding.root.height)
        }
    }

    override fun onKeyboardShow() {
        binding.topMask.isEnabled = true
        // The mask fades in only for a focused edit box; a keyboard raised by another field hides
        // the mask.
        if (enableMask && inputBinding.inputEdit.isFocused) {
            maskShowAnimator.start()
            maskHideAnimator.cancel()
        } else {
            binding.topMask.visibility = GONE
            binding.topMask.isEnabled = false
        }
    }

    override fun onKeyboardHide() {
        binding.topMask.isEnabled = false
        if (enableMask && inputBinding.inputEdit.isFocused) {
            maskShowAnimator.cancel()
            maskHideAnimator.start()
        } else {
            // The mask stays while images are picked, so the preview above the bar keeps its
            // backdrop.
            if (reviewGalleryAdapter.isEmpty()) {
                binding.topMask.visibility = GONE
                binding.topMask.isEnabled = false
            }
        }
    }

    override fun keyboardShowProgress(
        insets: WindowInsetsCompat,
        runningAnimations: MutableList<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        // Follows the IME while the box is focused, and also while the keyboard closes after focus
        // was lost but the bar is still padded, so the bar slides back down.
        if (checkFocus() || (!getImeVisible() && inputBinding.root.paddingBottom != 0)) {
            updateImeHeight(insets)
            if (enableInputViewMove) {
                inputBinding.root.updatePaddingBottom(getImeHeight())
            }
            if (enableAddContentPadding) {
                // The content gets 44dp plus the IME height; see setContentViewPadding.
                setContentViewPadding(getImeHeight())
            }
        }
        return insets
    }

    override fun keyboardShowEnd(animation: WindowInsetsAnimationCompat) {
        if (!getImeVisible()) {
            // Resets binding.root's padding; the inputBinding.root padding is left as the last
            // progress step set it.
            binding.root.updatePaddingBottom(0)
            if (enableAddContentPadding) {
                setContentViewPadding(0)
            }
        } else {
            if (checkFocus()) {
                if (enableAddContentPadding) {
                    // With content padding on, the callback gets only the container height;
                    // otherwise it adds the IME height. IME 800px and container 120px gives 920.
                    keyboardOpenCallback?.invoke(binding.inputContainer.height)
                } else {
                    keyboardOpenCallback?.invoke(getImeHeight() + binding.inputContainer.height)
                }
            }
        }
    }

    private fun checkFocus(): Boolean {
        // Reduces to: focused, or the root still padded while the IME is hidden.
        return (inputBinding.inputEdit.isFocused) ||
                (!inputBinding.inputEdit.isFocused && binding.root.paddingBottom != 0 && !getImeVisible())
    }

    private fun setContentViewPadding(paddingBottom: Int) {
        // 44dp is converted with the system density and added to the given pixels; at density 3
        // with an 800px IME this gives 132 + 800 = 932.
        contentView?.updatePaddingBottom(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f, Resources.getSystem().displayMetrics)
                .toInt() + paddingBottom
        )
    }

    private var lastX = 0F
    private var lastY = 0F

    /**
     * 绑定需要回复的对象
     * @param review Review
     */
    fun bindTargetReply(review: Review, call: () -> Unit) {
        // The hint shows who is being answered; clearTargetReply restores the default placeholder.
        inputBinding.inputEdit.hint = "回复${review.memberName}:"
        // The tag is the only store of the reply target; createAndSendReview reads it back with a
        // safe cast.
        inputBinding.inputEdit.tag = review
        inputBinding.inputEdit.focusAndShowKeyboard(BiTeaReviewInputLayoutBindTargetReplyClosure(call))
    }

    /**
     * 输入框状态
     * @return Boolean 是否已选图片
     */
    override fun inputIsNotEmpty(): Boolean {
        // Counts only picked images, not typed text; the text watcher in setupReviewLayout checks
        // the text itself.
        return reviewGalleryAdapter.isNotEmpty()
    }

    fun enableInput(enable: Boolean) {
        // Acts only when the visibility actually changes, so repeated calls with the same value do
        // nothing.
        if (binding.root.isVisible) {
            if (!enable) {
                binding.root.isGone = true
                contentView?.updatePaddingBottom(0)
            }
        } else {
            if (enable) {
                binding.root.isVisible = true
                binding.root.doOnLayout {
                    // On re-show the content gets the 44dp base padding once the bar has a layout.
                    setContentViewPadding(0)
                }
            }
        }
    }

    /**
     * 在界面上初始化回复输入对象
     * @param activity BaseActivity
     * @param reviewViewModel ReviewViewModel
     * @param pid Long
     * @param rootId Long
     * @param reviewCreated 评论创建后的回调
     */
    fun setupReviewLayout(
        activity: BaseActivity,
        reviewViewModel: ReviewViewModel,
        pid: Long,
        rootId: Long = 0L,
        reviewCreated: (Review) -> Unit,
    ) {
        // Written text (or picked images) makes the send button pressable.
        inputBinding.inputEdit.doAfterTextChanged { inputBinding.sendButton.isEnabled = !it.isNullOrEmpty() || inputIsNotEmpty() }
        with(binding) {
            // The gallery list and its adapter are attached here, not in the constructor, so
            // images show only after setup.
            reviewGalleryList.setupLinear(reverseLayout = false).adapter = reviewGalleryAdapter
            reviewGalleryAdapter.onChanged = {
                if (reviewGalleryAdapter.isEmpty()) {
                    if (!getImeVisible()) {
                        binding.topMask.visibility = GONE
                        binding.topMask.isEnabled = false
                    }
                }
            }
            reviewGalleryList.visibility = if (reviewGalleryAdapter.isNotEmpty()) VISIBLE else GONE
            inputBinding.gallery.setOnSafeClickListener {
                // The keyboard is closed before the storage permission request and image picking
                // begin.
                if (getImeVisible()) {
                    hideKeyboard()
                }
                BiTeaPermission.requestStoragePermission(
                    activity,
                    BiTeaReviewInputLayoutSetupReviewLayoutClosure1x2x1(
                        this@BiTeaReviewInputLayout,
                        reviewViewModel,
                        activity,
                        binding
                    ),
                    BiTeaReviewInputLayoutSetupReviewLayoutClosure1x2x2
                )
            }
            inputBinding.sendButton.setOnSafeClickListener {
                // Set before the login check, so touches under the bar are blocked during login as
                // well as during the upload.
                isSending.set(true)
                // The returned pending value is given to the login result callback along with the
                // send arguments.
                val pending = checkAuth(AuthAction.Review, false)
                if (TokenStore.isLoggedIn()) {
                    createAndSendReview(activity, reviewViewModel, rootId, pid, reviewCreated)
                } else {
                    val loginIntent = Intent(activity, OneKeyLoginActivity::class.java)
                    val loginClassName = loginIntent.component?.className
                    // The explicit Intent constructor fills in the component, so this resolves
                    // OneKeyLoginActivity's class for the tracker extras.
                    if (!loginClassName.isNullOrEmpty()) {
                        val loginClass = Class.forName(loginClassName)
                        StatTracker.putTrackerExtras(loginIntent, activity, loginClass)
                    }
                    launchForResult(
                        activity,
                        loginIntent,
                        BiTeaReviewInputLayoutSetupReviewLayoutInvokeInlinedDoByLoginDefaultClosure1x3x1(
                            pending,
                            activity,
                            this@BiTeaReviewInputLayout,
                            this@BiTeaReviewInputLayout,
                            activity,
                            reviewViewModel,
                            rootId,
                            pid,
                            reviewCreated
                        ),
                        BiTeaReviewInputLayoutSetupReviewLayoutInvokeInlinedDoByLoginDefaultClosure1x3x2(this@BiTeaReviewInputLayout),
                    )
                }
            }
        }
    }

    /**
     * 创建并发送评论
     * @param activity BaseActivity
     * @param viewModel ReviewViewModel
     * @param rootId 未绑定回复对象时使用的 id
     * @param pid Long
     * @param onCreated 评论创建后的回调
     */
    internal fun createAndSendReview(
        activity: HostActivity,
        viewModel: ReviewViewModel,
        rootId: Long,
        pid: Long,
        onCreated: (Review) -> Unit,
    ) {
        val content = inputBinding.inputEdit.text.toString()
        // A non-Review tag, or none, falls back to rootId.
        val targetReplyReview: Review? = inputBinding.inputEdit.tag as? Review
        // Replying to a review with id 42 sends 42; with no target the default rootId of 0 is
        // used.
        val reviewId = targetReplyReview?.reviewId ?: rootId
        // Nothing to send: the reply state is cleared and isSending is released at once, so
        // touches work again.
        if (content.isEmpty() && reviewGalleryAdapter.isEmpty()) {
            clearTargetReply()
            isSending.set(false)
            return
        }
        hideKeyboard()
        val albumList = reviewGalleryAdapter.files
        // Text-only comments use the plain loading dialog; any image switches to the
        // publish-progress dialog.
        val progressDialog: ProgressHUB = if (albumList.isEmpty()) {
            SDProgressHUD.show(activity) // 不含图片，使用普通 loading
        } else {
            PostProgressHUD.show(activity) // 含图片，使用发布进度弹窗
        }

        // Runs in the ViewModel's scope, so the upload is not tied to this view's attachment; the
        // job is handed to the dialog's cancel listener below.
        val publishJob = viewModel.viewModelScope.launch(
            block = BiTeaReviewInputLayoutCreateAndSendReviewReviewJobClosure(
                content,
                this,
                progressDialog,
                viewModel,
                pid,
                reviewId,
                albumList,
                onCreated
            )
        )
        progressDialog.setOnCancelListener(
            BiTeaReviewInputLayoutCreateAndSendReviewClosure(viewModel, publishJob, progressDialog, this)
        )
    }
}
