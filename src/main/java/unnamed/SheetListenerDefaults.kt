package unnamed

/** Told by a [BottomSheetHelper] when its sheet is open, closed, or dragged to an offset. */
interface SheetListenerDefaults {
    fun onOpened()

    fun onDismiss()

    /** The sheet is [offset] pixels open of its [range]; nothing by default. */
    fun onOffsetChanged(offset: Int, range: Int) = SheetListenerDefaultMethods.onOffsetChanged(this, offset, range)
}

/** The default bodies of [SheetListenerDefaults], for Java implementations. */
object SheetListenerDefaultMethods {
    @JvmStatic
    fun onOffsetChanged(listener: SheetListenerDefaults, offset: Int, range: Int) {
    }
}
