/*
 * Returns the host activity's default ViewModelProvider.Factory for activity-scoped view models;
 * requireActivity throws when the fragment is detached.
 */
package com.live.voicebar.ui.collection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class CollectionItemListFragmentSpecialInlinedActivityViewModelsDefaultClosure3(

    private val fragment: Fragment

) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {

        return fragment.requireActivity().defaultViewModelProviderFactory

    }

}
