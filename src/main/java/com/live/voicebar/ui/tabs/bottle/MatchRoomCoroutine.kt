/*
 * Shows a HUD only when the fragment has an activity, suspends on the repository's
 * recommended-room lookup, then either joins that room or posts a tab-switch event, and dismisses
 * the HUD last.
 */
package com.live.voicebar.ui.tabs.bottle

import androidx.framework.channel.postEvent
import com.live.voicebar.ui.tabs.Tab
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.live.voicebar.widget.SDProgressHUD
import unnamed.TabSwitchEvent

// Shows a progress HUD, then enters the recommended room or switches to the park tab
internal suspend fun TabBottleFragment.matchRoomCoroutine() {
        var progressHUB: SDProgressHUD? = null
        activity?.let {
            progressHUB = SDProgressHUD.show(it)
        }

        val simpleLiveRoomDetail = getLiveStatusRepository().getRecommendRoom()

        // A null detail and a non-positive id both become the park-tab switch; for example, roomId
        // 0 posts TabPark instead of joining.
        val roomId: Long = simpleLiveRoomDetail?.roomId ?: 0L
        if (roomId > 0) {
            activity?.let {
                VoiceLiveMgr.joinRoom(it, roomId, "other")
            }
        } else {
            postEvent(TabSwitchEvent(Tab.TabId.TabPark.id))
        }
        progressHUB?.dismissFromContext()
    }
