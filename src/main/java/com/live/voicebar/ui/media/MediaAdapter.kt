/*
 * Feeds a fragment pager from a list of Media, picking a video, GIF or image fragment for each
 * item and giving every page the same listener. Video and GIF pages share one player, built lazily
 * from MockVideoProvider, which setPlaying and stopPlayback control for the whole pager.
 * instantiateItem and destroyItem keep a position-to-fragment map so callers can reach live pages.
 * setMedias replaces the list; until it is called getCount is zero and no pages exist.
 */
package com.live.voicebar.ui.media

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.live.voicebar.api.entity.Media
import com.live.voicebar.ui.media.video.MockVideoProvider
import unnamed.VideoPlayerProvider
import unnamed.isGif
import unnamed.isVideo

class MediaAdapter(
    val supportFragmentManager: FragmentManager,
    val listener: BaseMediaFragment.MediaListener
) : FragmentStatePagerAdapter(supportFragmentManager) {
    private val playerProvider: VideoPlayerProvider by lazy {
        MockVideoProvider.provider()
    }
    private val medias: MutableList<Media> = mutableListOf()

    fun setPlaying(playing: Boolean) {
        // Calls the player only when the requested state differs from the current one.
        if (player.isPlaying() != playing) {
            if (playing) {
                player.setPlaying(true)
            } else {
                player.setPlaying(false)
            }
        }
    }

    override fun getCount(): Int {
        return medias.size
    }

    override fun getItem(position: Int): Fragment {
        return createFragment(medias[position])
    }

    fun createFragment(meidia: Media): Fragment {
        val mediaFragment = when {
            // Video is checked before GIF, so media that matches both gets a VideoFragment.
            meidia.isVideo() -> VideoFragment.newInstance(meidia, player)
            meidia.isGif() -> GifVideoFragment.newInstance(meidia, player)
            else -> ImageFragment.newInstance(meidia)
        }
        mediaFragment.listener = listener
        return mediaFragment
    }

    private val fragments = SparseArray<Fragment>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { fragments.put(position, it as Fragment) }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Removed before the superclass call, so getFragment returns null for a page that is being
        // destroyed.
        fragments.remove(position)
        super.destroyItem(container, position, obj)
    }

    /** The page's fragment while the pager holds it, else null. */
    fun getFragment(position: Int): Fragment? = fragments.get(position)

    fun getMedia(position: Int): Media? {
        // Out-of-range positions give null instead of throwing; with 3 items, position 3 or -1
        // returns null.
        return if (position >= 0 && position < medias.size) {
            medias[position]
        } else {
            null
        }
    }

    val player: VideoPlayerProvider
        get() = playerProvider

    fun stopPlayback() {
        player.stop()
    }

    fun setMedias(list: List<Media>) {
        medias.clear()
        medias.addAll(list)
        notifyDataSetChanged()
    }
}
