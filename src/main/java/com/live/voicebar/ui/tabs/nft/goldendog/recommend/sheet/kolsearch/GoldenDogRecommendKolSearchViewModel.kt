/*
 * Holds search state for the KOL search sheet. keyword is observable text that starts empty, and
 * kols stays null until a Resource holding the result list is posted.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.recommend.sheet.kolsearch

import com.live.voicebar.api.entity.GoldenDogKol
import com.live.voicebar.ui.tabs.nft.goldendog.GoldenDogRepository
import javax.inject.Inject
import unnamed.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.Resource

internal class GoldenDogRecommendKolSearchViewModel @Inject constructor(
    private val repository: GoldenDogRepository,
) : BaseViewModel() {

    val keyword = MutableStateFlow("")

    val kols = MutableStateFlow<Resource<List<GoldenDogKol>>?>(null)

}
