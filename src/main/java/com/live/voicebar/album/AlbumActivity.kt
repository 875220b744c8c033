/*
 * Hosts the album picker. Intent extras are passed to AlbumViewModel before the layout is set, and
 * folder events are forwarded to the AlbumHomeFragment in the layout. Every exit through finish
 * clears the picker callbacks held in AlbumExtensions.
 */
package com.live.voicebar.album

import android.os.Bundle
import androidx.activity.viewModels
import androidx.framework.channel.receiveEvent
import com.norlavio.mojito.R
import com.live.voicebar.album.home.AlbumHomeFragment
import com.live.voicebar.app.BaseBiTeaActivity
import unnamed.ActivityAlbumBinding
import unnamed.AlbumFoldersEvent
import unnamed.PageAnnotation

/**
 * 相册浏览页
 */
@PageAnnotation(alternate = "album", name = "相册浏览页")
class AlbumActivity : BaseBiTeaActivity() {

    private val viewModel by viewModels<AlbumViewModel>()

    private val binding by lazy {
        ActivityAlbumBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no extras, neither the layout nor the event receiver is set up.
        val extras = this.intent.extras ?: return
        viewModel.readInputArguments(extras)
        setContentView(binding.root)

        receiveEvent<AlbumFoldersEvent> { event ->
            val fragment = supportFragmentManager.findFragmentById(R.id.albumFragment)
            if (fragment is AlbumHomeFragment) {
                fragment.updateAlbumFolders(event.albumFolders)
            }
        }
    }

    fun cancelPicker() {
        // Called before finish, since finish nulls cancelCallback.
        AlbumExtensions.cancelCallback?.onCallback("User canceled.")
        finish()
    }

    override fun finish() {
        AlbumExtensions.loader = null
        AlbumExtensions.resultCallback = null
        AlbumExtensions.cancelCallback = null
        super.finish()
    }

    override fun onBackPressed() {
        // Back is treated as a cancel, so the cancel callback fires with a message before the
        // screen closes.
        cancelPicker()
    }
}
