package unnamed

import android.net.Uri
import com.live.voicebar.api.entity.Image
import com.live.voicebar.api.entity.ImageSource
import com.live.voicebar.api.entity.LiveMemberInfo
import com.live.voicebar.api.entity.Media
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.auth.TokenStore

/** What a member's fields mean to the screens that show the member. */
object MemberUtils {

    @JvmStatic fun avatarUrl(member: Member?): String = member.avatarUrl()
    @JvmStatic fun avatarUrlOf(member: Member?): String = member.avatarUrl()
    @JvmStatic fun avatarUri(member: Member?): Uri = member.avatarUri()
    @JvmStatic fun avatarOf(member: Member?): Uri = member.avatarUri()
    @JvmStatic fun getAvatarUri(member: Member?): Uri = member.avatarUri()

    /** The avatar as the one image of a viewer; null without an avatar. */
    @JvmStatic
    fun getImages(member: Member): List<Media>? {
        val url = member.avatarUrl().takeIf { it.isNotEmpty() } ?: return null
        val source = ImageSource(url = url)
        return listOf(Media(type = "img", image = Image(origin = source, small = source)))
    }

    /** The profile header's background: the avatar, blurred by the loader. */
    @JvmStatic fun getBackgroundUri(member: Member?): Uri = member.avatarUri()

    /** Any positive follow status counts as followed (2 is a mutual follow). */
    @JvmStatic fun isFollowed(member: Member?): Boolean = (member?.followStatus ?: 0) > 0
    @JvmStatic fun isFollowing(member: Member?): Boolean = isFollowed(member)
    @JvmStatic fun followState(member: Member?): Boolean = isFollowed(member)

    @JvmStatic fun isBlocked(member: Member?): Boolean = member?.blockStatus == 1

    /** True when the member is blocked already, so the block action undoes it without asking. */
    @JvmStatic fun isBlockable(member: Member?): Boolean = isBlocked(member)

    @JvmStatic fun isOfficial(member: Member?): Boolean = member?.official == 1

    /** Official accounts can't be blocked: the option is hidden for them. */
    @JvmStatic fun hidesBlockOption(member: Member?): Boolean = isOfficial(member)

    /** Official accounts get the extra long-press options on their chat images. */
    @JvmStatic fun hasFeatOpt(member: Member?): Boolean = isOfficial(member)

    @JvmStatic fun isMale(member: Member?): Boolean = member?.gender == 1
    @JvmStatic fun isFemale(member: Member?): Boolean = member?.gender == 2
    @JvmStatic fun isAgeHidden(member: Member?): Boolean = (member?.age ?: 0) <= 0
    @JvmStatic fun isAdult(member: Member?): Boolean = (member?.age ?: 0) >= 18

    @JvmStatic fun isAccountCancelling(member: Member?): Boolean = member?.isAccountInCancel == true

    /** The profile is incomplete while the server's init-profile status is not set. */
    @JvmStatic fun isProfileIncomplete(member: Member?): Boolean = member != null && member.initProfile == 0

    @JvmStatic fun isTwitterBound(member: Member?): Boolean = !member?.twitterScreenName.isNullOrEmpty()

    /** A member the server knows (a positive id). */
    @JvmStatic fun isMemberValid(member: Member?): Boolean = (member?.id ?: 0L) > 0L

    /** A member ready to be matched: one who has picked tags. */
    @JvmStatic fun isValid(member: Member?): Boolean = !member?.tagList.isNullOrEmpty()

    @JvmStatic fun isSelf(member: Member?): Boolean = member != null && TokenStore.isMember(member)

    /** The rank line under the pet level: the pet's name, else empty. */
    @JvmStatic fun getRankText(liveInfo: LiveMemberInfo?): String = liveInfo?.petName.orEmpty()
}
