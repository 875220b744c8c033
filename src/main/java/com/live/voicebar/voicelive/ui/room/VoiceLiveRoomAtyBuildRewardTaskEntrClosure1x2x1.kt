/*
 * Click action of the reward task entry; invoking it does nothing.
 */
package com.live.voicebar.voicelive.ui.room

internal object VoiceLiveRoomAtyBuildRewardTaskEntrClosure1x2x1 : () -> Unit {
    override fun invoke() {
    }
}
