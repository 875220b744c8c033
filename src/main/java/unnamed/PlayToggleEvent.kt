package unnamed

/**
 * Sent when the user taps play or pause on an inline feed video.
 */
class PlayToggleEvent
