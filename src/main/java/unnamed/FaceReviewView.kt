/*
 * Shows one chat face image with a two-step delete button: the first tap calls firstClick and arms
 * the button, and each later tap calls click. The button's selected state and label follow the
 * firstClicked flag.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.live.voicebar.ui.message.faceimage.ChatFace

@SuppressLint("ViewConstructor")
class FaceReviewView(context: Context) : RelativeLayout(context) {
    private val binding = FaceReviewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Never reset, so once armed, rebinding another face still sends its first tap to click.
     */
    private var firstClicked = false

    init {
        cleanButton()
    }

    fun bindFace(chatFace: ChatFace, firstClick: () -> Unit, click: () -> Unit) {
        binding.faceReview.loadImage(
            chatFace.url,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                14f,
                Resources.getSystem().displayMetrics
            ).toInt()
        )
        binding.deleteButton.setOnClickListener {
            if (!firstClicked) {
                firstClicked = true
                firstClick.invoke()
            } else {
                click()
            }
            // Runs after either branch so the label and selection show the updated flag.
            cleanButton()
        }
    }

    private fun cleanButton() {
        binding.deleteButton.isSelected = firstClicked
        binding.deleteButton.text = if (firstClicked) "确认删除" else "删除表情"
    }
}
