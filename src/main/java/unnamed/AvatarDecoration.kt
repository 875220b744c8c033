package unnamed

/** The border drawn around an avatar: its colour and its width in pixels. */
data class AvatarDecoration(val color: Int, val width: Int)
