package unnamed

import android.app.Activity
import android.net.Uri
import android.widget.ImageView
import androidx.framework.channel.postEvent
import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.ui.token.TokenDetailActivity
import com.live.voicebar.ui.token.model.TokenViewModel

/** Reads of a token and the copy of a changed token onto the one a list shows. */
object TokenUtils {
    /** Followed: follow status 1 (2 after a cancel, 0 never). */
    @JvmStatic
    fun isFollowed(token: BitToken?): Boolean = token?.followStatus == 1

    @JvmStatic
    fun isFavorite(token: BitToken?): Boolean = isFollowed(token)

    /** An event's token that carries values to copy onto the listed one. */
    @JvmStatic
    fun hasChanged(token: BitToken?): Boolean = token != null && token.id.isNotEmpty()

    @JvmStatic
    fun iconUri(token: BitToken): Uri? = token.logo?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }

    @JvmStatic
    fun displayName(token: BitToken): String = token.displayName

    /** Copies each non-null field of [from] that is not marked [SkipField] onto [target]. */
    @JvmStatic
    fun update(target: BitToken, from: BitToken) {
        for (field in BitToken::class.java.declaredFields) {
            if (field.getAnnotation(SkipField::class.java) == null && !java.lang.reflect.Modifier.isStatic(field.modifiers)) {
                val accessible = field.isAccessible
                field.isAccessible = true
                if (field.get(from) != null) {
                    field.set(target, field.get(from))
                }
                field.isAccessible = accessible
            }
        }
    }

    @JvmStatic
    fun merge(target: BitToken, from: BitToken) = update(target, from)

    /**
     * Follows the token of the detail screen, or cancels the follow; on success the token's state
     * and the star change and the lists hear of it. [showToast] is not read.
     */
    @JvmStatic
    suspend fun updateFavorState(activity: Activity, view: ImageView, viewModel: TokenViewModel, showToast: Boolean) {
        val token = viewModel.currentToken ?: return
        val followed = isFollowed(token)
        val success = if (followed) viewModel.unfollow() else viewModel.follow()
        if (!success || activity.isFinishing) return
        token.followStatus = if (followed) 2 else 1
        token.followCount = (token.followCount + if (followed) -1 else 1).coerceAtLeast(0)
        view.isSelected = !followed
        (activity as? TokenDetailActivity)?.updateFavorIcon()
        postEvent(TokenEvent(token))
    }
}

/** A token row's icon and subtitle. */
object BitTokenExt {
    @JvmStatic
    fun iconUrl(token: BitToken): Uri? = TokenUtils.iconUri(token)

    @JvmStatic
    fun subtitle(token: BitToken): String = token.desc.orEmpty()
}

/** The images of a token that the list preloads. */
object BitTokenImages {
    @JvmStatic
    fun coverUri(token: BitToken): Uri? = TokenUtils.iconUri(token)
}
