/*
 * Hosts the voice live home screen: the layout is inflated and bound in createContentView, then
 * onCreate sets up the navigation bar and builds a VoiceLiveHomePage inside the container. Room
 * data from launch or new intents, saved state and back presses are all passed on to that page.
 */
package com.live.voicebar.voicelive.ui.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.norlavio.mojito.R
import com.live.voicebar.voicelive.ui.search.VLSearchPage
import unnamed.ActivityLauncher
import unnamed.AtyVoiceliveHomeBinding
import unnamed.ContentViewActivity
import unnamed.setupNavigationBar

/**
 * 语聊厅主页。
 */
class VoiceLiveHomeAty : ContentViewActivity() {

    @JvmField
    var binding: AtyVoiceliveHomeBinding? = null

    @JvmField
    var page: VoiceLiveHomePage? = null

    companion object

    /**
     * Throws a NullPointerException while binding is still null, so call it only after
     * createContentView has assigned it.
     */
    fun getBinding(): AtyVoiceliveHomeBinding {
        val b = binding
        return b!!
    }

    @SuppressLint("InflateParams")
    override fun createContentView(): View? {
        val view = layoutInflater.inflate(R.layout.aty_voicelive_home, null)
        binding = AtyVoiceliveHomeBinding.bind(view)
        return view
    }

    override fun handleLaunchExtras(savedInstanceState: Bundle?): Boolean {
        // Extras are applied only on a fresh start; on recreation, the page gets its saved state
        // through onRestoreInstanceState instead.
        if (savedInstanceState == null) {
            intent?.extras?.let { VoiceLiveHomePage.restoreRoomFromBundle(this, it) }
        }
        return super.handleLaunchExtras(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar { }
        val aty = this
        getBinding().navigationBar.apply {
            setupNavigationBar(aty)
            // Returning true consumes the long click, so no normal click handling follows it.
            titleView.setOnLongClickListener { view ->
                ActivityLauncher.of(ActivityLauncher.DEFAULT).launch(aty)
                true
            }
            addFuncButton(R.drawable.ic_home_search) {
                VLSearchPage.open()
            }
        }
        val createdPage = VoiceLiveHomePage(this, getBinding().container)
        createdPage.setTabSelectListener { _, _ -> }
        createdPage.attachHost(this)
        page = createdPage
        // The page does not add itself; its root view becomes visible only once it is added here.
        getBinding().container.addView(page!!.rootView)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Runs on every new intent, so a reused activity can switch rooms.
        intent.extras?.let { VoiceLiveHomePage.restoreRoomFromBundle(this, it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        page?.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        page?.restoreState(savedInstanceState)
    }

    override fun onBackPressed() {
        // Falls back to default back handling when page is null or its onBackPressed returns
        // false.
        if (page?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }
}
