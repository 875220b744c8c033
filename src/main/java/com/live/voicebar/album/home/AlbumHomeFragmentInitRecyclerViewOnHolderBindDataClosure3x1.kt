/*
 * Click handler that checks camera permission through the host activity, passing the clicked view
 * to showCameraMenu when granted and showing a failure hint toast otherwise.
 */
package com.live.voicebar.album.home

import android.view.View
import com.norlavio.mojito.R
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.publish.BiTeaPermission
import unnamed.HostActivity

internal class AlbumHomeFragmentInitRecyclerViewOnHolderBindDataClosure3x1(private val fragment: AlbumHomeFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        // The cast needs the fragment's activity to be a HostActivity; any other activity throws
        // ClassCastException.
        BiTeaPermission.checkCameraPermission(fragment.requireActivity() as HostActivity, {
            fragment.showCameraMenu(it)
        }, {
            fragment.requireContext().resources.getString(R.string.album_permission_camera_image_failed_hint).showToastMessage()
        })
    }
}
