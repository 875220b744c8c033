/*
 * Gives creation extras for building view models: the producer's result when a producer is given,
 * otherwise the host activity's default extras.
 */
package com.live.voicebar.ui.collection

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CollectionItemListFragmentSpecialInlinedActivityViewModelsDefaultClosure2(

    private val extrasProducer: (() -> CreationExtras)?,

    private val fragment: Fragment

) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {

        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras

    }

}
