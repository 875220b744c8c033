package unnamed

import com.live.voicebar.api.entity.Member

/** The member asked to close the account and it is not closed yet. */
fun Member.isAccountCancelling(): Boolean = MemberUtils.isAccountCancelling(this)

/** The member has not filled the profile in yet (sign-up's profile pages are due). */
fun Member.needFillProfile(): Boolean = MemberUtils.isProfileIncomplete(this)

/** The current member follows this one (see MemberUtils.isFollowing). */
fun Member?.isFollowing(): Boolean = MemberUtils.isFollowing(this)

@JvmName("isFollowingMember")
fun isFollowing(member: Member?): Boolean = MemberUtils.isFollowing(member)

/** The member is the one signed in. */
fun isCurrentUser(member: Member): Boolean = com.live.voicebar.ui.auth.TokenStore.isMember(member)
