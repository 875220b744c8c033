/*
 * Returns the captured fragment itself as the owner for view-model lookup.
 */
package com.live.voicebar.ui.tabs.home

import androidx.fragment.app.Fragment

class IndexFragmentSpecialInlinedViewModelsDefaultClosure(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
