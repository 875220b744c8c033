package unnamed

import com.solvevio.voice_live.base.bean.MemberJson

/** Puts [member] in place of the entry with the same id; a list without it stays as it is. */
fun MutableList<MemberJson>.replaceMember(member: MemberJson) {
    val index = indexOfFirst { it.id == member.id }
    if (index >= 0) this[index] = member
}
