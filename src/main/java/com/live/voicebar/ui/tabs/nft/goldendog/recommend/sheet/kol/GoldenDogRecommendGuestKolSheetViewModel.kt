/*
 * Holds state for the guest KOL sheet. kols stays null until a Resource with the list is posted,
 * and keyword is an AtomicReference, so reads and swaps are atomic across threads.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.recommend.sheet.kol

import com.live.voicebar.api.entity.GoldenDogKol
import com.live.voicebar.ui.tabs.nft.goldendog.GoldenDogRepository
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import unnamed.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.Resource

internal class GoldenDogRecommendGuestKolSheetViewModel @Inject constructor(
    private val repository: GoldenDogRepository,
) : BaseViewModel() {

    /**
     * Null means nothing has been posted yet, which is distinct from any Resource state.
     */
    val kols = MutableStateFlow<Resource<List<GoldenDogKol>>?>(null)

    val keyword = AtomicReference("")
}
