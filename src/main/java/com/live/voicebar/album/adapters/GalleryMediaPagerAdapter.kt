/*
 * Supplies a ViewPager with one page per album file, building a video page when the converted
 * media item is a video and an image page otherwise, and giving every page the same listener.
 * Video pages share one lazily created player, which callers stop or toggle through this adapter.
 * Pages currently instantiated are tracked by position so callers can reach them. Because every
 * page is reported as changed and saved fragment states are dropped, pages are rebuilt from the
 * list rather than restored.
 */
package com.live.voicebar.album.adapters

import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.live.voicebar.ui.media.BaseMediaFragment
import com.live.voicebar.ui.media.ImageFragment
import com.live.voicebar.ui.media.VideoFragment
import com.live.voicebar.ui.media.video.MockVideoProvider
import com.mitalin.album.AlbumFile
import unnamed.AlbumSignatures
import unnamed.MediaUri

/**
 * Pager adapter that previews gallery images and videos as fragments.
 */
class GalleryMediaPagerAdapter(
    fm: FragmentManager,
    private val albumFiles: MutableList<AlbumFile>,
    private val mediaListener: BaseMediaFragment.MediaListener
) : FragmentStatePagerAdapter(fm) {

    /**
     * One player for all video pages, created on the first getPlayer call; stopPlayer and
     * setPlaying also create it if no video page has done so yet.
     */
    private val playerProvider = lazy { MockVideoProvider.provider() }
    /**
     * Holds only pages between instantiateItem and destroyItem, keyed by pager position, so
     * getFragmentAt returns null for any other position.
     */
    private val fragmentMap: HashMap<Int, BaseMediaFragment> = hashMapOf()

    /**
     * Copies only editPath, and only when the file at that position has the same path;
     * out-of-range positions are ignored and no page is notified.
     */
    fun updateAlbumFile(albumFile: AlbumFile, position: Int) {
        if (position in albumFiles.indices) {
            val oldAlbumFile = albumFiles[position]
            if (oldAlbumFile.path == albumFile.path) {
                oldAlbumFile.editPath = albumFile.editPath
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        //The destroyed fragment is no longer tracked, so drop it from the map
        fragmentMap.remove(position)
        super.destroyItem(container, position, any)
    }

    override fun getCount(): Int = albumFiles.size

    /**
     * -2 is the value of PagerAdapter's POSITION_NONE.
     */
    override fun getItemPosition(any: Any): Int {
        // Always recreate pages when the data set changes
        return -2
    }

    override fun getItem(i: Int): Fragment {
        val mediaItem = AlbumSignatures.toMedia(albumFiles[i])
        return if (MediaUri.isVideo(mediaItem)) {
            VideoFragment.newInstance(mediaItem, getPlayer())
        } else {
            ImageFragment.newInstance(mediaItem)
        }.apply {
            listener = mediaListener
        }
    }

    override fun instantiateItem(container: ViewGroup, i: Int): Any {
        //Keep track of the fragment shown at each position
        val pageFragment = super.instantiateItem(container, i) as BaseMediaFragment
        fragmentMap[i] = pageFragment
        return pageFragment
    }

    override fun saveState(): Parcelable? {
        // Fragment states are not kept across restores
        val bundle = super.saveState() as? Bundle
        bundle?.putParcelableArray("states", null)
        return bundle
    }

    fun getFragmentAt(position: Int): BaseMediaFragment? = fragmentMap[position]

    fun getPlayer() = playerProvider.value

    private var refreshable: Boolean = true

    fun stopPlayer() = getPlayer().stop()

    fun setPlaying(isPlaying: Boolean) = getPlayer().setPlaying(isPlaying)

    fun setRefreshable(refreshable: Boolean) {
        this.refreshable = refreshable
    }
}
