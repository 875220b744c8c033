/*
 * Shared helpers for member screens. refreshFragment calls the matching refresh method on five
 * known fragment types and ignores any other fragment. randomColor returns one of four fixed
 * colours. openMemberDetailById and openMemberDetail both end in openNewMemberDetail, which starts
 * MemberDetailV5Activity with the member under "__intent_data", the same key
 * InteractiveContentActivity reads its member from.
 */
package com.live.voicebar.ui.member

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.fragment.app.Fragment
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.member.detailv5.MemberDetailV5Activity
import com.live.voicebar.ui.member.fragment.MemberDetailActionFragment
import com.live.voicebar.ui.member.fragment.MemberDetailItemListFragment
import com.live.voicebar.ui.member.tabs.NftItemContentFragment
import com.live.voicebar.ui.member.tabs.NftItemLikeContentFragment
import com.live.voicebar.ui.member.tabs.PostContentFragment
import unnamed.ContextUtils
import unnamed.IntentFallback
import unnamed.StatTracker
import kotlin.random.Random

fun refreshFragment(fragment: Fragment) {
    when (fragment) {
        is PostContentFragment -> fragment.updateStateLayout()
        is NftItemContentFragment -> fragment.refreshStateIfEmpty()
        is NftItemLikeContentFragment -> fragment.showEmptyIfEmpty()
        is MemberDetailItemListFragment -> fragment.refreshStateLayout()
        is MemberDetailActionFragment -> fragment.showLoadingIfEmpty()
    }
}

/**
 * (0..3) is inclusive, so each of the four numbered branches can be drawn.
 */
fun randomColor(): Int = when ((0..3).random(Random)) {
    0 -> Color.parseColor("#DD925B")
    1 -> Color.parseColor("#C4B94F")
    2 -> Color.parseColor("#54AF68")
    3 -> Color.parseColor("#556FB4")
    else -> Color.parseColor("#54AF68")
}

/**
 * The Member carries only the id; every other field keeps its default.
 */
fun Context.openMemberDetailById(id: Long) {
    openMemberDetail(
        Member(
            id = id,
        )
    )
}

fun Context.openMemberDetail(member: Member) {
    openNewMemberDetail(member)
}

private fun Context.openNewMemberDetail(member: Member) {
    val wrapper = Intent(this, MemberDetailV5Activity::class.java)
    wrapper.putExtra("__intent_data", member)

    // A null result means this Context is not an activity.
    val activity = ContextUtils.findActivity(this)

    if (activity == null) {
        // Here the intent is passed to IntentFallback before any extras or the start call.
        IntentFallback.prepareForNonActivity(wrapper)
    }

    // Tracker extras are added after the fallback step and before the activity is started.
    StatTracker.putTrackerExtras(
        wrapper, this, MemberDetailV5Activity::class.java
    )

    if (activity != null) {
        startActivity(wrapper, null)
    } else {
        startActivity(wrapper, null)
    }
}
