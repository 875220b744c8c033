/*
 * Holds the goods currently shown and wraps repository calls that refresh it, load member info,
 * check tasks, unbind Twitter and run the seckill. Each suspend call catches any Exception and
 * prints it. It shows an error toast for an APIException, except in a Twitter task check. Calls
 * that return a value report failure as false or null instead of throwing. The goods id comes from
 * goodsState, so goodsState must be set before fetching the detail, checking a task or running the
 * seckill.
 */
package com.live.voicebar.ui.airdropwall.detail

import androidx.lifecycle.ViewModel
import com.live.voicebar.api.entity.AirdropWallGoods
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.airdropwall.AirdropWallRepository
import com.live.voicebar.ui.auth.TokenStore
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

class AirdropWallDetailViewModel @Inject constructor(
    private val repository: AirdropWallRepository
) : ViewModel() {

    val goodsState = MutableStateFlow<AirdropWallGoods?>(null)

    /**
     * Falls back to 0 when no goods is set. fetchGoodsDetail treats an id of 0 or below as absent,
     * while checkTask and secKill pass the id to the repository unchanged.
     */
    val currentGoodsId get() = goodsState.value?.id ?: 0L

    suspend fun fetchGoodsDetail() {
        val goodsId = currentGoodsId
        if (goodsId <= 0) {
            return
        }
        try {
            val goods = repository.fetchGoodsDetail(goodsId)
            // A null result keeps the previous goods instead of clearing it.
            if (goods != null) {
                goodsState.value = goods
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                e.showErrorToast()
            }
        }
    }

    suspend fun fetchMemberInfo(): Member? {
        return try {
            repository.fetchAirdropWallMemberInfo()?.also {
                // Only a member with a positive id is saved to TokenStore; the member is returned
                // either way.
                if (it.memberId > 0) {
                    TokenStore.updateMember(it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                e.showErrorToast()
            }
            null
        }
    }

    suspend fun checkTask(taskId: Long, isTwitter: Boolean): Boolean {
        return try {
            // The repository's result is ignored: success means only that no exception was thrown.
            repository.checkTask(currentGoodsId, taskId)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            // No error toast for Twitter tasks
            if (!isTwitter && e is APIException) {
                e.showErrorToast()
            }
            false
        }
    }

    suspend fun unbindTwitter(): Boolean {
        return try {
            repository.deleteTwitterInfo()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                e.showErrorToast()
            }
            false
        }
    }

    suspend fun secKill(): Boolean {
        try {
            // Passes the repository's answer through, so false covers both a refused seckill and a
            // caught exception.
            return repository.seckill(currentGoodsId)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                e.showErrorToast()
            }
        }
        return false
    }

}
