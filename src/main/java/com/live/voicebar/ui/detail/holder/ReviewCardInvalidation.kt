/*
 * Review holder that binds nothing: onBind is empty and matches always returns false.
 */
package com.live.voicebar.ui.detail.holder

import android.view.View
import com.live.voicebar.api.entity.Review
import com.live.voicebar.app.BaseBiTeaViewHolder

class ReviewCardInvalidation(view: View) : BaseBiTeaViewHolder<Review>(view) {
    override fun matches(data: Review): Boolean = false

    override fun onBind(data: Review) {
    }

}
