/*
 * Returns the host activity's ViewModelStore, so view models are scoped to the activity;
 * requireActivity throws if the fragment is detached.
 */
package com.live.voicebar.ui.collection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class CollectionItemListFragmentSpecialInlinedActivityViewModelsDefaultClosure(

    private val fragment: Fragment

) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore

            { return fragment.requireActivity().viewModelStore }

}
