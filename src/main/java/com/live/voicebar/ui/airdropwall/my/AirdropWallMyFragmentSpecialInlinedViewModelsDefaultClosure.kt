/*
 * Returns the held fragment unchanged, acting as a producer of the default owner.
 */
package com.live.voicebar.ui.airdropwall.my

import androidx.fragment.app.Fragment

class AirdropWallMyFragmentSpecialInlinedViewModelsDefaultClosure(private val thisViewModels: Fragment) : () -> Fragment {
	override fun invoke(): Fragment = thisViewModels
}
