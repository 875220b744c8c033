package unnamed

/** A dialog that a DialogQueue shows in turn; the queue shows the next one when it is dismissed. */
interface QueueDialog {
    fun setOnDismissListener(listener: () -> Unit)
}
