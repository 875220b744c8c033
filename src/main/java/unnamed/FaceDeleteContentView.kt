package unnamed

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.live.voicebar.ui.message.faceimage.ChatFace

/** The content of the sticker-delete bubble: one "删除" button. */
class FaceDeleteContentView(context: Context) : TextView(context) {

    init {
        text = "删除"
        gravity = Gravity.CENTER
        setTextColor(0xFFFFFFFF.toInt())
        val padding = dp(12f)
        setPadding(padding, dp(6f), padding, dp(6f))
    }

    /** [onShown] runs once the bubble is on screen, [onDelete] on a tap. */
    fun bind(face: ChatFace, onShown: () -> Unit, onDelete: () -> Unit) {
        tag = face
        post { onShown() }
        setOnClickListener { onDelete() }
    }
}
