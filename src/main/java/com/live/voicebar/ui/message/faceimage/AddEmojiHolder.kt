/*
 * Grid cell for the add-emoji entry. On click it calls onAddClick on the ChatFaceListener stored
 * under "listener" in the adapter extras, and does nothing if none is set.
 */
package com.live.voicebar.ui.message.faceimage

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import unnamed.ChatFaceListener

internal class AddEmojiHolder(v: View) : FlowHolder<ChatFace>(v) {

    override fun matches(data: ChatFace): Boolean = false

    //绑定
    override fun onBind(data: ChatFace) {
        itemView.setOnClickListener {
            val listener = parentAdapter.extras["listener"] as ChatFaceListener?
            listener?.onAddClick()
        }
    }
}
