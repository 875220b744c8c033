/*
 * Takes a view and only backs out, closing the share screen without sharing.
 */
package com.live.voicebar.ui.member.fragment

import android.view.View

internal class MemberActionShareActivityOnCreateClosure2x1x1x1x1x1x2(val activity: MemberActionShareActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        activity.onBackPressed()
    }
}
