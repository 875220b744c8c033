package unnamed

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zentafen.match.MaskVoiceActivity
import com.zentafen.match.VoiceMatchFloatView
import com.zentafen.match.VoiceMatchMgr

/**
 * The minimised masked voice call: while a call runs and its screen is left, a floating avatar
 * stays over the screen on top; a tap on it opens the call screen again.
 */
class MiniWindowManager private constructor() {
    private var floatView: VoiceMatchFloatView? = null

    /** Puts the floating avatar on the top screen, when a call is running. */
    fun show() {
        if (VoiceMatchMgr.channelState <= 0) return
        val activity = ActivityStack.topActivity() ?: return
        if (activity is MaskVoiceActivity) return
        hide(true)
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val view = floatView ?: VoiceMatchFloatView(activity).also { floatView = it }
        view.setOnClickListener { open(activity) }
        val size = (64 * activity.resources.displayMetrics.density).toInt()
        val params = FrameLayout.LayoutParams(size, size, Gravity.END or Gravity.CENTER_VERTICAL)
        content.addView(view, params)
    }

    /** Takes the floating avatar off its screen; [release] also drops it for good. */
    fun hide(release: Boolean) {
        floatView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        if (release) floatView = null
    }

    private fun open(activity: Activity) {
        hide(true)
        val intent = Intent(activity, MaskVoiceActivity::class.java)
        intent.putExtra("__intent_data", VoiceMatchMgr.matchResult)
        activity.startActivity(intent)
    }

    companion object {
        private val manager = MiniWindowManager()

        @JvmStatic
        fun getInstance(): MiniWindowManager = manager
    }
}
