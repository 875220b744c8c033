/*
 * Holds pre-mint list state for a screen. It keeps the latest loading result, which is null until
 * something sets it, the chosen sort, which starts at SpotEnd, and the search text.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.premint

import androidx.lifecycle.ViewModel
import com.live.voicebar.api.entity.GoldenDog
import com.live.voicebar.ui.tabs.nft.goldendog.GoldenDogRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.Resource

@HiltViewModel
class GoldenDogPreMintViewModel @Inject constructor(
    private val repository: GoldenDogRepository
) : ViewModel() {

    val results = MutableStateFlow<Resource<List<GoldenDog>>?>(null)

    val sort = MutableStateFlow<GoldenDogPreMintSort>(GoldenDogPreMintSort.SpotEnd)

    /**
     * Starts empty; AtomicReference lets any thread read or swap the text.
     */
    val query = AtomicReference("")
}
