/*
 * Supplies the captured fragment unchanged, serving as the default owner producer.
 */
package com.live.voicebar.ui.airdropwall.history

import androidx.fragment.app.Fragment

class AirdropWallHistoryFragmentSpecialInlinedViewModelsDefaultClosure(
    private val thisViewModels: Fragment,
) : () -> Fragment {
    override fun invoke() = thisViewModels
}
