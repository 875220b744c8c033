package unnamed

import android.graphics.Rect
import android.view.View
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.configuration.ConfigManager
import com.live.voicebar.ui.message.faceimage.ChatFace
import com.live.voicebar.ui.message.faceimage.ChatFaceFragment

/** A pager page that knows its position. */
interface PageHost {
    interface Page<T> {
        fun getIndex(): Int
    }
}

/** The cells of one face page: the add cell and the faces. */
interface ChatFaceListener {
    fun onAddClick()

    fun onFaceClick(face: ChatFace)
}

/** The chat's face panel: a face was picked, or the member wants to add own stickers. */
interface FacePanelListener {
    fun onFaceSelected(data: ChatFace)

    fun onAddFace()
}

/**
 * The pages of the chat's face panel: the member's own stickers first, then one page for each
 * face group of the configuration; the group names are the tab titles.
 */
class FacePanelAdapter(fm: FragmentManager, private val listener: FacePanelListener) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var groupNames: List<String> = emptyList()

    /** Reads the face groups of the configuration again. */
    fun refresh() {
        groupNames = ConfigManager.getChatFaceList().map { it.groupName }
        notifyDataSetChanged()
    }

    override fun getCount(): Int = 1 + groupNames.size

    override fun getItem(position: Int): Fragment = ChatFaceFragment.create(position).apply {
        setListener(object : ChatFaceListener {
            override fun onAddClick() = listener.onAddFace()

            override fun onFaceClick(face: ChatFace) = listener.onFaceSelected(face)
        })
    }

    override fun getPageTitle(position: Int): CharSequence =
        if (position == 0) "自定义" else groupNames.getOrElse(position - 1) { "" }
}

/** How far an image file is turned, in degrees, from its EXIF orientation. */
object ImageRotation {
    fun getDegree(path: String?): Int {
        if (path.isNullOrEmpty()) return 0
        return try {
            ExifInterface(path).rotationDegrees
        } catch (e: Exception) {
            0
        }
    }
}

/** Even gaps between the cells of a grid of [spanCount] columns. */
class SpacingItemDecoration(private val spanCount: Int, private val spacing: Int = 8) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val column = position % spanCount
        val px = (spacing * view.resources.displayMetrics.density).toInt()
        outRect.left = px * column / spanCount
        outRect.right = px - px * (column + 1) / spanCount
        if (position >= spanCount) outRect.top = px
    }
}
