package com.live.voicebar.ui.tabs.bottle

import androidx.fragment.app.Fragment
import unnamed.ModelCreationExtras

class TabBottleFragmentSpecialInlinedActivityViewModelsDefaultClosure2(
    val extrasProducer: (() -> ModelCreationExtras?)?,
    val fragment: Fragment
) : () -> ModelCreationExtras {
    override fun invoke(): ModelCreationExtras {
        // Caller-supplied extras take priority. A null producer or a null result falls back to the
        // activity's defaults.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
