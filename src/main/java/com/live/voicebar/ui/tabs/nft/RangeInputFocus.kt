/*
 * Hit-tests a touch point against the four range input rows and focuses the first row that
 * contains it. Follow-up work then goes to LayoutChangeWaiter or ScrollIntoViewTask, depending on
 * the root's layout state.
 */
package com.live.voicebar.ui.tabs.nft

import androidx.core.view.ViewCompat
import kotlinx.coroutines.delay

// Focuses the range field under the touch point, then handles it once the sheet is laid out.
internal suspend fun focusRangeInput(
    sheet: CollectionTwitterFilterSheet,
    x: Float,
    y: Float
) {
    val binding = CollectionTwitterFilterSheet.bindingOf(sheet)

    val fields = listOf(
        binding.fans1,
        binding.fans2,
        binding.kol1,
        binding.kol2
    )

    for (field in fields) {
        // Writes into the sheet's shared location array and rect, so x and y must be screen
        // coordinates. Rect.contains excludes the right and bottom edges, so a 300x120 row at (40,
        // 900) matches y 1019 but not y 1020.
        field.root.getLocationOnScreen(CollectionTwitterFilterSheet.getLocation(sheet))
        val left = CollectionTwitterFilterSheet.getLocation(sheet)[0]
        val top = CollectionTwitterFilterSheet.getLocation(sheet)[1]
        CollectionTwitterFilterSheet.getVisibleRect(sheet).set(
            left,
            top,
            left + field.root.measuredWidth,
            top + field.root.measuredHeight
        )

        if (CollectionTwitterFilterSheet.getVisibleRect(sheet).contains(x.toInt(), y.toInt())) {
            field.editText.requestFocusFromTouch()
            delay(400L)
            val root = CollectionTwitterFilterSheet.bindingOf(sheet).root
            if (!ViewCompat.isLaidOut(root) || root.isLayoutRequested) {
                root.addOnLayoutChangeListener(
                    LayoutChangeWaiter(field, sheet)
                )
            } else {
                root.post(ScrollIntoViewTask(field, sheet))
            }
            return
        }
    }
}
