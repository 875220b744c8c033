package unnamed

import com.live.voicebar.album.adapters.GalleryThumbAdapter
import com.live.voicebar.album.views.AlbumSelectView
import com.mitalin.album.AlbumFile

/** Keeps the album's selection bar in step with the checked files. */
object AlbumSelectHelper {
    fun bindAdapter(view: AlbumSelectView, adapter: GalleryThumbAdapter) {
        view.thumbList.adapter = adapter
        view.refreshCount()
    }

    fun refreshState(view: AlbumSelectView) {
        view.thumbList.adapter?.notifyDataSetChanged()
        view.refreshCount()
    }
}

fun AlbumSelectView.setThumbAdapter(adapter: GalleryThumbAdapter) = AlbumSelectHelper.bindAdapter(this, adapter)

/** After a thumbnail was removed. */
fun AlbumSelectView.doRemoveCheck() = AlbumSelectHelper.refreshState(this)

/** After [file] was checked or unchecked: the bar refreshes and, when checked, shows its thumbnail. */
fun AlbumSelectView.doUpdateCheck(file: AlbumFile, checked: Boolean) {
    AlbumSelectHelper.refreshState(this)
    if (checked) {
        (thumbList.adapter as? GalleryThumbAdapter)?.getCheckedList()?.indexOf(file)?.let { scrollToItem(it) }
    }
}

/** Keys telling album files apart in the preview: by source file. */
fun AlbumFile.mediaKey(): String = contentKey()

fun AlbumFile.mediaId(): Long = imageId()
