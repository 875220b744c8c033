package unnamed

import com.solvevio.voice_live.base.bean.MemberJson

/** The engine's view of the signed-in member, read from the app each time. */
class VoiceLiveAccount(private val provider: MemberProvider) {
    fun uid(): Long = provider.currentMid()

    fun member(): MemberJson = provider.currentMember()
}
