/*
 * Supplier that returns the Fragment captured at construction each time it is invoked.
 */
package com.live.voicebar.voicelive.ui.home

import androidx.fragment.app.Fragment

class VoiceLiveHomeTabFragmentSpecialInlinedViewModelsDefaultClosure (val thisref : Fragment) : ()-> Fragment {
    override fun invoke(): Fragment {
        return thisref
    }
}
