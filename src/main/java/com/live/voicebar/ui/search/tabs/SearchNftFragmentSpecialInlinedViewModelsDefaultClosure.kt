package com.live.voicebar.ui.search.tabs

import androidx.fragment.app.Fragment

/** Lambda resolving the fragment itself as the ViewModel owner. */
class SearchNftFragmentSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) : () -> Fragment {
    /**
     * This makes the fragment itself the default owner, so ViewModels are scoped to this fragment.
     */
    override fun invoke(): Fragment = fragment
}
