/*
 * Returns the fragment it was built with, to act as the view-model owner.
 */
package com.live.voicebar.ui.tabs.emotion.subtab

import androidx.fragment.app.Fragment

class EmotionIndexFragmentSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke() = fragment
}
