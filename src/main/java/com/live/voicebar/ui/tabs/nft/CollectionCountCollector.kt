/*
 * Writes each emitted value's ethGas into the fragment's gas label, using "0" for null, only while
 * attached.
 */
package com.live.voicebar.ui.tabs.nft

import com.live.voicebar.api.entity.NftRt
import kotlinx.coroutines.flow.FlowCollector

class CollectionCountCollector(private val fragment: TabCollectionFragment) : FlowCollector<NftRt?> {
    override suspend fun emit(value: NftRt?) {
        if (fragment.isAdded) {
            fragment.binding.gasValue.text = value?.ethGas ?: "0"
        }
    }
}
