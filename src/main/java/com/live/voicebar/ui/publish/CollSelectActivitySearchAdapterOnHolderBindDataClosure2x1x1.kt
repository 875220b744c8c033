package com.live.voicebar.ui.publish

import android.view.View
import com.live.voicebar.ui.publish.holder.RecNFTHolder

/**
 * A tapped collection row picks that collection for the post.
 */
class CollSelectActivitySearchAdapterOnHolderBindDataClosure2x1x1(
    private val activity: CollSelectActivity,
    private val holder: RecNFTHolder,
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.selectCollection(holder.data)
    }
}
