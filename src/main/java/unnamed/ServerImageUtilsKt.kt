package unnamed

import com.live.voicebar.api.entity.ServerImage

/**
 * 原图宽高为空或为0时，使用图片自身的宽高
 */
internal val ServerImage.imageHeight: Float
    get() = (urls?.origin?.height.takeIf { it != 0 } ?: height).toFloat()

/**
 * A null or zero origin width falls back to width. For example, origin 0 with width 300 gives
 * 300f.
 */
internal val ServerImage.imageWidth: Float
    get() = (urls?.origin?.width.takeIf { it != 0 } ?: width).toFloat()

/**
 * A null image or a missing origin URL gives an empty string, never null.
 */
internal val ServerImage?.firstUrl
    get() = this?.urls?.origin?.urls?.firstOrNull() ?: ""

internal val ServerImage?.backupUrl
    get() = this?.urls?.aspect540?.urls?.firstOrNull() ?: ""

internal val ServerImage?.isSpecialType
    get() = this?.isVideo == 1
