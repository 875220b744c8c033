/*
 * Click handler for the filter sheet's apply action. It parses the four range fields into the
 * sheet's stored follower and KOL bounds and rejects inconsistent ranges with a toast. Otherwise
 * it passes the stored values to the sheet's filter callback and closes the sheet.
 */
package com.live.voicebar.ui.tabs.nft

import android.view.View
import com.live.voicebar.ktx.showToastMessage

internal class ApplyFilterClickListener(
    private val sheet: CollectionTwitterFilterSheet
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Each parsed value is written to the sheet before validation, so a range that is then
        // rejected still stays stored on the sheet.
        val followerStart = CollectionTwitterFilterSheet.parseFieldValue(
            sheet,
            CollectionTwitterFilterSheet.bindingOf(sheet).fans1.editText
        )
        CollectionTwitterFilterSheet.setFollowerStart(sheet, followerStart)

        val followerEnd = CollectionTwitterFilterSheet.parseFieldValue(
            sheet,
            CollectionTwitterFilterSheet.bindingOf(sheet).fans2.editText
        )
        CollectionTwitterFilterSheet.setFollowerEnd(sheet, followerEnd)

        val whaleStart = CollectionTwitterFilterSheet.parseFieldValue(
            sheet,
            CollectionTwitterFilterSheet.bindingOf(sheet).kol1.editText
        )
        CollectionTwitterFilterSheet.setWhaleFollowerStart(sheet, whaleStart)

        val whaleEnd = CollectionTwitterFilterSheet.parseFieldValue(
            sheet,
            CollectionTwitterFilterSheet.bindingOf(sheet).kol2.editText
        )
        CollectionTwitterFilterSheet.setWhaleFollowerEnd(sheet, whaleEnd)

        val followerMin = CollectionTwitterFilterSheet.getFollowerStart(sheet)
        val followerMax = CollectionTwitterFilterSheet.getFollowerEnd(sheet)
        // A bound of zero or less on either side skips the check, and only equal or inverted
        // positive bounds fail. For example, min 500 with max 500 or 200 is rejected, while min
        // 500 with max 0 passes.
        if (followerMin > 0L && followerMax > 0L && followerMax <= followerMin) {
            showToastMessage("最大粉丝数必须大于最小粉丝数")
            return
        }

        val whaleMin = CollectionTwitterFilterSheet.getWhaleFollowerStart(sheet)
        val whaleMax = CollectionTwitterFilterSheet.getWhaleFollowerEnd(sheet)
        if (whaleMin > 0L && whaleMax > 0L && whaleMax <= whaleMin) {
            showToastMessage("最大KOL关注数必须大于最小KOL关注数")
            return
        }

        // Values are read back through the sheet's getters rather than the local variables. With
        // no callback set, the sheet is still dismissed.
        sheet.filterCallback?.invoke(
            CollectionTwitterFilterSheet.getPrecision(sheet),
            CollectionTwitterFilterSheet.getSortType(sheet),
            CollectionTwitterFilterSheet.getMintType(sheet),
            CollectionTwitterFilterSheet.getFollowerStart(sheet),
            CollectionTwitterFilterSheet.getFollowerEnd(sheet),
            CollectionTwitterFilterSheet.getWhaleFollowerStart(sheet),
            CollectionTwitterFilterSheet.getWhaleFollowerEnd(sheet)
        )
        sheet.dismissAllowingStateLoss()
    }
}
