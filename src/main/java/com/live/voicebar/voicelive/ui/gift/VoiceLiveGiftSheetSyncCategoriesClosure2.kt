/*
 * Moves the gift pager to initCategoryIndex. When the pager is already on that page, it calls
 * onGiftPanelSelected directly, so the selection handling runs in both cases.
 */
package com.live.voicebar.voicelive.ui.gift

internal class VoiceLiveGiftSheetSyncCategoriesClosure2(
    private val initCategoryIndex: Int,
    private val sheet: VoiceLiveGiftSheet
) : () -> Unit {
    override fun invoke() {
        if (initCategoryIndex == sheet.binding.vPanelGifts.currentItem) {
            sheet.onGiftPanelSelected(initCategoryIndex)
        } else {
            sheet.binding.vPanelGifts.currentItem = initCategoryIndex
        }
    }
}
