/*
 * Picks creation extras for view models shared with the host activity.
 */
package com.live.voicebar.ui.member.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal fun Fragment.activityViewModelExtras(extrasProducer: (() -> CreationExtras)?): CreationExtras {
    // Supplied producer overrides activity defaults.
    return extrasProducer?.invoke() ?: requireActivity().defaultViewModelCreationExtras
}
