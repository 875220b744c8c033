/*
 * Shifts the follower and KOL labels and rows horizontally by fans1's measured width plus a dp
 * offset. It must run after measurement, which LayoutShiftListener arranges by posting it.
 */
package com.live.voicebar.ui.tabs.nft

import android.content.res.Resources
import android.util.TypedValue

/// Translates range input label + row to the right

internal class TranslateViewsRunnable(
    private val sheet: CollectionTwitterFilterSheet
) : Runnable {
    override fun run() {
        val fans1Width = CollectionTwitterFilterSheet.bindingOf(sheet).fans1.root.measuredWidth

        val labels = listOf(
            CollectionTwitterFilterSheet.bindingOf(sheet).fans1Label,
            CollectionTwitterFilterSheet.bindingOf(sheet).kol1Label
        )
        for (label in labels) {
            // Translation is set, not added, so reruns give the same offset. At density 3 with
            // fans1 300 px wide, labels get 36 + 300 = 336 px and rows get 132 + 300 = 432 px.
            label.translationX = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12f,
                Resources.getSystem().displayMetrics
            ) + fans1Width
        }

        val rows = listOf(
            CollectionTwitterFilterSheet.bindingOf(sheet).fans1Row,
            CollectionTwitterFilterSheet.bindingOf(sheet).kol1Row
        )
        for (row in rows) {
            row.translationX = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                44f,
                Resources.getSystem().displayMetrics
            ) + fans1Width
        }
    }
}
