/*
 * Predicate that matches a category when the sheet's getCategoryType for it equals eName.
 */
package com.live.voicebar.voicelive.ui.gift

internal class VoiceLiveGiftSheetIndexOfCategoryENameClosure(
    private val eName: String,
    private val sheet: VoiceLiveGiftSheet
) : (String) -> Boolean {
    override fun invoke(category: String): Boolean {
        return eName == sheet.getCategoryType(category)
    }
}
