/*
 * Clickable span that opens a review author's member page, by the review's smid, through the
 * holder's context. It draws its text with the given color, bold flag and underline flag.
 */
package com.live.voicebar.ui.detail.holder

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.live.voicebar.api.entity.Review
import com.live.voicebar.ui.member.openMemberDetailById
import com.live.voicebar.widget.expandabletextview.BiTeaExpandableTextView

class StyledClickSpan(
    private val color: Int,
    private val bold: Boolean,
    private val underline: Boolean,
    private val holder: SubReviewHolder,
    private val review: Review
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // When the span sits in a BiTeaExpandableTextView, that view is told to ignore its next
        // click before the member page opens.
        if (widget is BiTeaExpandableTextView) {
            widget.ignoreNextClick()
        }
        holder.context.openMemberDetailById(review.smid)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // -1 falls back to the paint's link color
        val finalColor =
            if (color == -1) ds.linkColor else color
        ds.color = finalColor
        ds.isFakeBoldText = bold
        ds.isUnderlineText = underline
    }
}
