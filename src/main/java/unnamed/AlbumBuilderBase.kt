package unnamed

import android.content.Context

/**
 * Options shared by the album builders: [Returner] is the concrete builder, [Result] what the
 * album returns, [Cancel] what a cancel passes on and [Checked] the files checked at the start.
 */
abstract class AlbumBuilderBase<Returner : AlbumBuilderBase<Returner, Result, Cancel, Checked>, Result, Cancel, Checked>(
    val context: Context
) {
    var loader: AlbumLoader? = null
    var resultCallback: AlbumCallback<Result>? = null
    var cancelCallback: AlbumCallback<Cancel>? = null
    var checkedList: Checked? = null
    var columnCount = 4
    var allowCamera = false
    var filterVisibility = true
    var supportEditImage = false

    /** Opens the album with these options. */
    abstract fun start()
}
