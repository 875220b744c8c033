/*
 * Polls every five seconds while the fragment stays attached and the scope is active. When the
 * fragment is visible, it fetches rt data from the view model and emits it to
 * CollectionCountCollector, which updates the gas label. It then asks the page at the pager's
 * current index to refresh its list.
 */
package com.live.voicebar.ui.tabs.nft

import com.live.voicebar.api.entity.NftRt
import com.live.voicebar.ui.tabs.nft.follow.NftFollowFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive

internal class TabCollectionFragmentInitCollectorClosure2x1(private val owner: TabCollectionFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 1、请求当前界面数据
        flow<NftRt?> {
            // With Int.MAX_VALUE repeats the loop only ends through the attachment or scope checks
            // returning from the flow, or through cancellation.
            repeat(Int.MAX_VALUE) {
                delay(5000L)
                if (!owner.isAdded || !scope.isActive) {
                    return@flow
                }
                // A hidden fragment skips fetching but keeps ticking every five seconds.
                if (owner.isVisibleToUser()) {
                    //1、获取数据
                    val rt = owner.viewModel.getRtData()
                    //2、返回数据
                    emit(rt)
                    //3、更新页面
                    try {
                        val index = owner.binding.viewPager.currentItem
                        // Checked again because getRtData and emit suspend, so the fragment may
                        // have detached in the meantime.
                        if (!owner.isAdded || !scope.isActive) {
                            return@flow
                        }
                        when (val fragment = owner.pagerAdapter?.fragmentAt(index)) {
                            is HotCollectionFragment -> fragment.updateCurrentList()
                            is HotTokenFragment -> fragment.updateCurrentList()
                            is NftFollowFragment -> fragment.updateCurrentList()
                        }
                    } catch (ignore: Exception) {
                        // A failed refresh is printed and swallowed, so polling continues on the
                        // next tick.
                        ignore.printStackTrace()
                    }
                }
            }
        }.collect(CollectionCountCollector(owner))
    }
}
