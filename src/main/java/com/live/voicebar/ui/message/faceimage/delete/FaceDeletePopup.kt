/*
 * Shows a modal bubble popup, anchored to a view, that offers to delete one chat face, but only
 * when the anchor's context resolves to an activity that is not finishing. The companion entry
 * creates an instance with the anchor's view-tree lifecycle owner and the delete callback, and
 * then show checks the activity before showPopup builds the popup. The content view is created
 * before build returns, while the popup field is still unset, so its callbacks read the field only
 * when they fire and skip the popup while it is null.
 */
package com.live.voicebar.ui.message.faceimage.delete

import android.content.Context
import android.view.View
import com.norlavio.mojito.R
import com.live.voicebar.ui.message.faceimage.ChatFace
import unnamed.FaceDeleteContentView
import unnamed.BasePopup
import unnamed.PopupView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import unnamed.asActivity
import unnamed.dp
import unnamed.getColor
import unnamed.ResourceUtils

class FaceDeletePopup(
    private val lifecycleOwner: LifecycleOwner?,
    private val clickCallback: ((ChatFace) -> Unit)?
) {
    private var popup: PopupView? = null

    fun show(anchor: View, chatFace: ChatFace) {
        // Returns without showing anything when the anchor's context yields no activity.
        val activity = anchor.context.asActivity() ?: return
        if (activity.isFinishing) return

        showPopup(anchor, chatFace)
    }

    fun showPopup(anchor: View, chatFace: ChatFace) {
        // The field is assigned only after build returns; a null result leaves popup null, so
        // later callbacks skip it, and setTouchable(false) is applied only to a built popup.
        popup = BasePopup.Builder(anchor).setModal(true)
            .setOnCreated { onPopupCreated(it) }
            .setDismissOnTouchOutside(true)
            .setOffsetX(dp(7.0f))
            .setOffsetY(dp(21.6f))
            .setArrowDrawables(
                ResourceUtils.getDrawable(R.drawable.popup_chat_option_arrow_down),
                ResourceUtils.getDrawable(R.drawable.popup_chat_option_arrow_up)
            )
            .setArrowHeight(dp(4.0f))
            .setOnDismiss { onDismiss() }
            .setRadius(48)
            .setMarginBottom(dp(14f))
            .setBackgroundColor(getColor(R.color.CF_2))
            .setSize(-2, -2)
            .setContentView(createContentView(anchor.context, chatFace))
            .build()
            ?.apply { setTouchable(false) }
    }

    fun createContentView(context: Context, chatFace: ChatFace): View {
        val contentView = FaceDeleteContentView(context)
        // The first callback swaps in the face-delete arrow drawable on the current popup. The
        // second passes this face to the delete callback and then dismisses the popup.
        contentView.bind(chatFace, {
            popup?.apply {
                setArrowDrawable(ResourceUtils.getDrawable(R.drawable.popup_chat_face_delete_arrow_down))
            }
        }, { clickCallback?.invoke(chatFace); popup?.dismiss() })
        return contentView
    }

    private fun onDismiss() {

    }

    private fun onPopupCreated(it: PopupView) {
    }

    companion object {
        /**
         * The view-tree lifecycle owner may be null, and it is passed through as is.
         */
        fun show(anchor: View, chatFace: ChatFace, onDelete: ((ChatFace) -> Unit)?) {
            FaceDeletePopup(anchor.findViewTreeLifecycleOwner(), onDelete).show(anchor, chatFace)
        }
    }
}
