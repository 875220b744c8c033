package unnamed

/** One sound of an animation. */
class AudioEntry
