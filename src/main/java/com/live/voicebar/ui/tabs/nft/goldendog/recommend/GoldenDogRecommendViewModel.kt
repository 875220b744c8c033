/*
 * Holds recommend-list state for a screen as directly mutable holders. It keeps the search text,
 * starting empty, the latest loading result, null until set, the sort state, starting at MintTime
 * with a second value of 0, and the KOL list, starting empty.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.recommend

import androidx.lifecycle.ViewModel
import com.live.voicebar.api.entity.GoldenDog
import com.live.voicebar.api.entity.GoldenDogKol
import com.live.voicebar.ui.tabs.nft.goldendog.GoldenDogRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.GoldenDogRecommendSortState
import unnamed.Resource

@HiltViewModel
class GoldenDogRecommendViewModel @Inject constructor(
    private val repository: GoldenDogRepository
) : ViewModel() {

    /**
     * AtomicReference lets any thread read or replace the search text without extra locking.
     */
    val query = AtomicReference<String>("")

    val results = MutableStateFlow<Resource<List<GoldenDog>>?>(null)

    val sortState = MutableStateFlow(GoldenDogRecommendSortState(GoldenDogRecommendSort.MintTime, 0))

    val kols = MutableStateFlow<List<GoldenDogKol>>(emptyList())
}
