/*
 * Returns the captured fragment itself, unchanged, on every call.
 */
package com.live.voicebar.ui.tabs.home

import androidx.fragment.app.Fragment

class TabHomeNewsFragmentSpecialInlinedViewModelsDefaultClosure(
    private val fragment: Fragment,
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
