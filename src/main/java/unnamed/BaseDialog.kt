package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout

/**
 * A full-window dialog: its content sits at the bottom of a dimmed container that fills the
 * window. The content is the layout of getLayoutResId, or the view given to setContentView.
 * Touching the dim area dismisses it unless that is turned off. A dialog with an input view shows
 * the keyboard for it, and can dismiss itself when the keyboard goes away.
 */
open class BaseDialog @JvmOverloads constructor(
    context: Context,
    dimColor: Int = Color.parseColor("#80000000"),
) : Dialog(context) {

    val container: FrameLayout = FrameLayout(context)

    /** The layout of getLayoutResId, inflated on first use. */
    val contentView: View by lazy {
        LayoutInflater.from(context).inflate(getLayoutResId(), container, false).also { setContentView(it) }
    }

    var dismissWhenKeyboardHide = false

    private var dismissOnTouchOutside = true
    private var xDragEnabled = true
    private var yDragEnabled = true
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    init {
        setDimColor(dimColor)
        container.setOnClickListener { if (dismissOnTouchOutside) dismiss() }
        super.setContentView(container)
    }

    open fun getLayoutResId(): Int = 0

    /** Runs before each show. */
    open fun onInit() {}

    /** Lays the content out again after its data changed. */
    open fun reload() {
        container.requestLayout()
    }

    /** The field the keyboard is for; null for a dialog without input. */
    open fun getInputView(): EditText? = null

    fun setDimColor(color: Int) {
        container.setBackgroundColor(color)
    }

    fun setEnableDismissWhenTouchOutside(enable: Boolean) {
        dismissOnTouchOutside = enable
    }

    fun setEnableXDrag(enable: Boolean) {
        xDragEnabled = enable
    }

    fun setEnableYDrag(enable: Boolean) {
        yDragEnabled = enable
    }

    override fun setContentView(view: View) {
        container.removeAllViews()
        view.isClickable = true
        container.addView(
            view,
            FrameLayout.LayoutParams(
                view.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT,
                view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
        )
    }

    override fun show() {
        onInit()
        if (getLayoutResId() != 0) contentView
        super.show()
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        val input = getInputView() ?: return
        input.requestFocus()
        input.post {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
        }
        if (dismissWhenKeyboardHide) watchKeyboard()
    }

    /** Dismisses once the keyboard, after it was shown, covers less than a quarter of the window. */
    private fun watchKeyboard() {
        val root = window?.decorView ?: return
        val frame = Rect()
        var shown = false
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            root.getWindowVisibleDisplayFrame(frame)
            val visible = root.height - frame.bottom > root.height / 4
            if (visible) shown = true
            else if (shown && isShowing) dismiss()
        }
        keyboardListener = listener
        root.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    override fun dismiss() {
        keyboardListener?.let { window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        keyboardListener = null
        getInputView()?.let { KeyboardUtils.hideKeyboardFrom(it) }
        super.dismiss()
    }
}

/** A plain dialog: subclasses set their content and window before and after show. */
open class BaseDialog2(context: Context) : Dialog(context)
