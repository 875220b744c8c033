/*
 * Configures and launches the album picker activity. The loader, result callback and cancel
 * callback go into shared static slots on AlbumExtensions, and the other options travel as Intent
 * extras. Setters return the builder so calls can be chained, and start must come last because it
 * reads the fields at call time.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.live.voicebar.album.AlbumActivity
import com.live.voicebar.album.AlbumExtensions
import com.mitalin.album.AlbumFile

class AlbumBuilder2(context: Context) :
    AlbumBuilderBase<AlbumBuilder2, ArrayList<AlbumFile>, String, List<AlbumFile>>(context) {
    //图片可选择的数量 默认不限数量
    private var limitCount = Int.MAX_VALUE

    fun setLimitCount(count: Int): AlbumBuilder2 {
        limitCount = count
        return this
    }

    fun setCheckedList(checked: List<AlbumFile>): AlbumBuilder2 {
        checkedList = checked
        return this
    }

    override fun start() {
        AlbumExtensions.loader = this.loader
        AlbumExtensions.resultCallback = this.resultCallback
        AlbumExtensions.cancelCallback = this.cancelCallback
        val intent = Intent(context, AlbumActivity::class.java)
        // A null or empty checked list both become a new empty ArrayList, so the activity always
        // gets a list; otherwise the list is copied into the ArrayList the extra requires.
        intent.putParcelableArrayListExtra(
            "KEY_INPUT_CHECKED_LIST",
            if (checkedList == null || checkedList!!.isEmpty()) ArrayList() else ArrayList(checkedList!!)
        )
        intent.putExtra(
            "KEY_INPUT_FUNCTION",
            0
        )
        intent.putExtra("KEY_INPUT_CHOICE_MODE", 1)
        intent.putExtra("KEY_INPUT_COLUMN_COUNT", columnCount)
        intent.putExtra("KEY_INPUT_ALLOW_CAMERA", allowCamera)
        intent.putExtra("KEY_INPUT_LIMIT_COUNT", limitCount)
        intent.putExtra("KEY_INPUT_FILTER_VISIBILITY", filterVisibility)
        intent.putExtra("KEY_INPUT_SUPPORT_EDIT_IMAGE", supportEditImage)
        context.startActivity(intent)
    }
}
