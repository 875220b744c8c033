package unnamed

import androidx.recyclerview.widget.DefaultItemAnimator

/** The default item animator with the given durations (ms) for add, remove, move and change. */
class DurationItemAnimator(
    add: Long,
    remove: Long,
    move: Long,
    change: Long,
    supportsChange: Boolean
) : DefaultItemAnimator() {
    init {
        addDuration = add
        removeDuration = remove
        moveDuration = move
        changeDuration = change
        supportsChangeAnimations = supportsChange
    }
}

typealias TimedItemAnimator = DurationItemAnimator
