package unnamed

import android.net.Uri
import android.widget.ImageView
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.MemberIdentity
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.URLStruct
import com.live.voicebar.widget.glide.loadAvatar as loadAvatarImage
import com.norlavio.mojito.R

/**
 * A member's avatar address: the member's own url or picture, else the avatar id put into the
 * shared url template; empty without any.
 */
fun Member?.avatarUrl(): String {
    this ?: return ""
    if (this.avatarUrl.isNotBlank()) return this.avatarUrl
    val own = avatarUrls.firstUrl()
    if (!own.isNullOrBlank()) return own
    if (avatarId > 0) return Member.avatarUrlTemplate.replace("\$id", avatarId.toString())
    return ""
}

/** The first address of the picture, at its original size, else at the low aspect one. */
fun URLStruct?.firstUrl(): String? = this?.origin?.urls?.firstOrNull() ?: this?.aspectLow?.urls?.firstOrNull()

fun Post?.avatarUrl(): String = this?.member.avatarUrl()

fun Member?.avatarUri(): Uri = avatarUrl().takeIf { it.isNotEmpty() }?.let { Uri.parse(it) } ?: Uri.EMPTY

val Member.avatarUri: Uri get() = avatarUri()

val MemberIdentity.avatarUri: Uri get() = avatar?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) } ?: Uri.EMPTY

@JvmName("avatarUriOf") fun avatarUri(member: Member?): Uri = member.avatarUri()

fun ImageView.loadAvatar(uri: Uri?, defaultIcon: Int = R.drawable.ic_avatar_default) =
    loadAvatarImage(uri, placeholderIcon = defaultIcon)

fun ImageView.loadAvatar(url: String?, defaultIcon: Int = R.drawable.ic_avatar_default) =
    loadAvatarImage(url?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }, placeholderIcon = defaultIcon)

fun loadAvatar(imageView: ImageView, uri: Uri?) = imageView.loadAvatar(uri)

/** The id of the post's author; 0 without one. */
fun Post.authorUid(): Long = member?.id ?: 0L

val Post.authorUid: Long get() = authorUid()
