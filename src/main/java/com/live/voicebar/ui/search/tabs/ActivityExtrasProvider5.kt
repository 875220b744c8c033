/*
 * Defers choosing creation extras until invoked: the supplied producer's result wins, else the
 * activity's default extras are used.
 */
package com.live.voicebar.ui.search.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private fun Fragment.activityViewModelDefaultViewModelCreationExtras(
    extrasProducer: (() -> CreationExtras)?
): () -> CreationExtras = {
    extrasProducer?.invoke() ?: requireActivity().defaultViewModelCreationExtras
}
