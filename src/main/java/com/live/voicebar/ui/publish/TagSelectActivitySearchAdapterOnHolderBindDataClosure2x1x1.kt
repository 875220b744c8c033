package com.live.voicebar.ui.publish

import android.view.View
import com.live.voicebar.ui.publish.holder.RecTagHolder

/**
 * A tapped topic row picks that topic for the post.
 */
class TagSelectActivitySearchAdapterOnHolderBindDataClosure2x1x1(
    private val activity: TagSelectActivity,
    private val holder: RecTagHolder,
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.selectTopic(holder.data)
    }
}
