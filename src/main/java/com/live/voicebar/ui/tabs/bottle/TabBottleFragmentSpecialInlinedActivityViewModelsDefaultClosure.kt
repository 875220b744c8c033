package com.live.voicebar.ui.tabs.bottle

import androidx.fragment.app.Fragment
import unnamed.ModelStore

class TabBottleFragmentSpecialInlinedActivityViewModelsDefaultClosure(
    val fragment: Fragment
) : () -> ModelStore {
    override fun invoke(): ModelStore {
        // The activity's store is used, so the model is shared with the activity. This throws if
        // the fragment is detached.
        return fragment.requireActivity().viewModelStore
    }
}
