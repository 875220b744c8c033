/*
 * Central lookup for voice-live fonts, colors, an easing interpolator, animation URLs and
 * downloads. Hardcoded fallback URLs are used when the remote emotion item or the current config
 * gives no value.
 */
package unnamed

import android.view.animation.Interpolator
import androidx.core.content.ContextCompat
import androidx.core.view.animation.PathInterpolatorCompat
import com.norlavio.mojito.R
import com.live.voicebar.voicelive.net.bean.VLEmotionPicItem
import com.live.voicebar.voicelive.utils.VoiceLiveMgr

internal object VoiceLiveResources {
    fun getDefaultFontRes(): Int = getBoldFontRes()
    fun getDefaultInterpolator(): Interpolator = createEaseInterpolator()

    fun getMediumFontRes(): Int = R.font.misans_medium
    fun getBoldFontRes(): Int = R.font.misans_bold

    /**
     * Colors are resolved against the app context on each call, not cached.
     */
    fun getVoteRedColor(): Int = ContextCompat.getColor(AppContextProvider.context(), R.color.vl_vote_red)
    fun getVoteBlueColor(): Int = ContextCompat.getColor(AppContextProvider.context(), R.color.vl_vote_blue)

    /**
     * Returns a new cubic Bézier curve with control points (0.5, 0) and (0.6, 1) on every call.
     */
    fun createEaseInterpolator(): Interpolator {
        // 做一个三次贝塞尔的 ease inout 的插值器
        return PathInterpolatorCompat.create(0.5f, 0.0f, 0.6f, 1.0f)
    }

    fun getFallbackPicUrl(): String {
        return "http://file.appsite.example/img/png/id/2227775725"
    }

    fun getEmotionPicUrl(): String {
        return VLEmotionPicItem.emotionPic?.icon
            ?: "http://file.appsite.example/img/png/id/2130225434"
    }

    fun getEmotionJsonUrl(): String {
        return VLEmotionPicItem.emotionPic?.getUrlAt(0)
            ?: "http://apk.appsite.example/test/da_call.json"
    }

    fun getSuccessSvgUrl(): String {
        val config = VoiceLiveMgr.currentConfig
        // A blank configured value falls back too, not just a missing config.
        return config?.cpConfessSuccessAnim?.takeIf { it.isNotBlank() }
            ?: "http://apk.appsite.example/test/cp_success_6_test.svga"
    }

    /**
     * A null url gives a null key; otherwise the key is the url's hash with a fixed prefix.
     */
    fun getAnimCacheKey(url: String?): String? =
        url?.let { "vlAnim-${UrlHasher.hash(it)}" }

    fun downloadFile(
        url: String,
        onSuccess: (String) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        AsyncLoader.download(url, onSuccess, onError)
    }
}
