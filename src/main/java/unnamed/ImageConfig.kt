package unnamed

/**
 * Options of one image load. The placeholder and error drawables go by several names at the call
 * sites; the first one set wins.
 */
class ImageConfig(
    val width: Int = 0,
    val height: Int = 0,
    placeholder: Int = 0,
    placeHolder: Int = 0,
    placeholderId: Int = 0,
    defaultResId: Int = 0,
    radius: Int = 0,
    errorResId: Int = 0,
    error: Int = 0,
    errorHolder: Int = 0,
    val blurHash: String? = null,
    val dontAnimate: Boolean = false,
    val skipCover: Boolean = false,
    val isCircle: Boolean = false,
    val cornerRadius: Int = 0,
) {
    val placeholderRes: Int =
        intArrayOf(placeholder, placeHolder, placeholderId, defaultResId, radius).firstOrNull { it != 0 } ?: 0

    val errorRes: Int = intArrayOf(errorResId, error, errorHolder).firstOrNull { it != 0 } ?: 0
}
