package com.live.voicebar.ui.tabs.nft

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.live.voicebar.app.BaseBiTeaFragment

/**
 * The page of a tab the pager does not know (an unknown title, or a position past the tab list
 * while the tabs are being replaced): an empty view.
 */
class TabInvalidateFragment : BaseBiTeaFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        View(inflater.context)
}
