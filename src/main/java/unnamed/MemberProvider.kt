package unnamed

import com.solvevio.voice_live.base.bean.MemberJson

/** The signed-in member, as the app knows it. */
interface MemberProvider {
    fun currentMember(): MemberJson

    fun currentMid(): Long
}
