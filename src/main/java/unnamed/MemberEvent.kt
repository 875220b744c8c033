package unnamed

import com.live.voicebar.api.entity.Member

/** A member changed; lists showing the member copy its non-null fields. */
class MemberEvent(val member: Member)
