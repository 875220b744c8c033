/*
 * Function object that returns the fragment it was constructed with on every invocation.
 */
package com.live.voicebar.ui.airdropwall.home

import androidx.fragment.app.Fragment

class AirdropWallHomeFragmentSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) : () -> Fragment {

    override operator fun invoke() = fragment
}
