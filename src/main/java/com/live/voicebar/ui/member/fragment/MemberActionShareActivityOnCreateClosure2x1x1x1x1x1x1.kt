/*
 * Takes a view, snapshots the card's contentLayout as a bitmap, shares it with the collection and
 * item names, then backs out.
 */
package com.live.voicebar.ui.member.fragment

import android.view.View
import androidx.core.view.drawToBitmap
import unnamed.ShareHelper

internal class MemberActionShareActivityOnCreateClosure2x1x1x1x1x1x1(private val activity: MemberActionShareActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // drawToBitmap needs contentLayout to be laid out already.
        val cardImage = activity.binding.contentLayout.drawToBitmap()
        ShareHelper.share(activity, cardImage, "${activity.active.collection?.name} ${activity.active.item?.name}")
        activity.onBackPressed()
    }
}
