/*
 * Wraps the repository's order submission and turns its outcome into a Boolean, so callers can
 * branch without handling exceptions themselves.
 */
package com.live.voicebar.ui.airdropwall.order

import androidx.lifecycle.ViewModel
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.airdropwall.AirdropWallRepository
import javax.inject.Inject

class AirdropWallOrderEditViewModel @Inject constructor(
    private val repository: AirdropWallRepository
) : ViewModel() {

    suspend fun submitOrderInfo(
        orderId: String,
        address: String,
        discord: String,
        twitter: String
    ): Boolean = try {
        repository.submitOrderInfo(orderId, address, discord, twitter)
        true
    } catch (ex: Exception) {
        ex.printStackTrace()
        if (ex is APIException) {
            showErrorToast(ex)
        }
        false
    }
}
