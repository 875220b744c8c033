/*
 * Owner producer that returns the fragment itself as the view model owner source.
 */
package com.live.voicebar.ui.share

import androidx.fragment.app.Fragment

class ShareSheetSpecialInlinedViewModelsDefaultClosure(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
