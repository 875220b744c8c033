/*
 * Holds state for an attention view: the selected kind and a nullable load result, both as
 * observable flows, plus atomically replaceable text, a date formatter and the creation instant.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.attention

import com.live.voicebar.ui.tabs.nft.goldendog.GoldenDogRepository

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

import javax.inject.Inject

import unnamed.BaseViewModel
import unnamed.LoadResult
import kotlinx.coroutines.flow.MutableStateFlow

class GoldenDogAttentionViewModel @Inject constructor(val repository: GoldenDogRepository) :
    BaseViewModel() {

    val attentionType = MutableStateFlow(GoldenDogAttentionType.MintTime)
    /**
     * Null means no load result yet.
     */
    val items = MutableStateFlow<LoadResult<List<Any>>?>(null)
    val text = AtomicReference("")
    /**
     * Month and day print without zero padding.
     */
    val dateFormat = SimpleDateFormat("yyyy.M.d", Locale.getDefault())
    /**
     * Fixed when the view model is constructed.
     */
    val createdAt = Date()
}
