/*
 * Supplies creation extras for activity-scoped view models, using an optional custom producer
 * first.
 */
package com.live.voicebar.album.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class AlbumHomeFragmentSpecialInlinedActivityViewModelsDefaultClosure2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
): () -> CreationExtras {
    /**
     * When no producer is given, or the producer returns null, this falls back to the host
     * activity's default extras.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
