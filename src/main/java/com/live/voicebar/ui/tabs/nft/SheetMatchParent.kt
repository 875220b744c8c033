package com.live.voicebar.ui.tabs.nft

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Opens the sheet at its full height (not half collapsed), then runs [setup] on its views. */
internal fun BottomSheetDialogFragment.setupMatchParent(setup: () -> Unit) {
    (dialog as? BottomSheetDialog)?.behavior?.apply {
        skipCollapsed = true
        state = BottomSheetBehavior.STATE_EXPANDED
    }
    setup()
}
