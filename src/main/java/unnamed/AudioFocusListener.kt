package unnamed

/** Told by an [AudioFocusManager] when the app's audio focus changes. */
abstract class AudioFocusListener {
    /** Every change, with the AudioManager focus change code. */
    open fun onFocusChange(newFocus: Int) {}

    /** Another app took the focus (for good or for a while). */
    open fun onFocusLoss() {}

    /** The focus came back. */
    open fun onFocusGain() {}
}
