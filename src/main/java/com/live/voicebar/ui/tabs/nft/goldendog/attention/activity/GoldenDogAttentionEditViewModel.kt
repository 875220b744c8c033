package com.live.voicebar.ui.tabs.nft.goldendog.attention.activity

import android.content.Context
import androidx.lifecycle.ViewModel
import com.live.voicebar.api.entity.GoldenDogUserItem
import com.live.voicebar.api.entity.OssObject
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.member.model.AccountRepository
import com.live.voicebar.ui.tabs.nft.goldendog.GoldenDogRepository
import com.live.voicebar.ui.tabs.nft.goldendog.attention.GoldenDogAttentionType
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The add and edit screens of a member's own golden dog calendar entry: the entry being edited,
 * its mint time (a date or "to be decided") in the chosen time zone, and the avatar upload.
 */
@HiltViewModel
class GoldenDogAttentionEditViewModel @Inject constructor(
    private val accountRepository: AccountRepository,
    private val repository: GoldenDogRepository,
) : ViewModel() {

    /** The time zone the mint time is entered in. */
    enum class MintTimeType { UTC8, EST, UTC0 }

    val attentionType = MutableStateFlow(GoldenDogAttentionType.MintTime)

    val mintTimeType = MutableStateFlow(MintTimeType.UTC8)

    /** The picked mint time; 0 until one is picked. */
    val mintTime = Date(0L)

    val moreSettingExpanded = MutableStateFlow(false)

    val moreSettingVisible: StateFlow<Boolean> get() = moreSettingExpanded

    /** The entry being edited; null on the add screen. */
    @get:JvmName("userItemValue")
    @set:JvmName("userItemAssign")
    var userItem: GoldenDogUserItem? = null

    fun getUserItem(): GoldenDogUserItem? = userItem

    fun setUserItem(item: GoldenDogUserItem?) {
        userItem = item
    }

    /** The uploaded avatar the entry keeps when no new image is picked; -1 for none. */
    fun getSelectedId(): Long = userItem?.avatarId ?: -1L

    /** Sets the mint time from seconds; zero or less clears it. */
    fun setMintTimeSeconds(seconds: Long) {
        mintTime.time = if (seconds > 0L) seconds * 1000L else 0L
    }

    /** Uploads the picked avatar; null when the upload failed (an API error is shown as a toast). */
    suspend fun uploadAvatar(context: Context, file: File): OssObject? = try {
        accountRepository.uploadAvatar(file)
    } catch (e: Exception) {
        e.printStackTrace()
        if (e is APIException) showErrorToast(e)
        null
    }

    suspend fun createUserItem(
        name: String?,
        mintTime: Long,
        isNeedRemind: Boolean,
        remark: String?,
        premint: String?,
        avatarId: Long,
    ): GoldenDogUserItem? = try {
        repository.addUserCalendar(name, mintTime, isNeedRemind, remark, premint, avatarId)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    suspend fun saveUserItem(
        userCollId: Long,
        name: String?,
        mintTime: Long,
        isNeedRemind: Boolean,
        remark: String?,
        premint: String?,
        avatarId: Long,
    ): GoldenDogUserItem? = try {
        repository.updateUserCalendar(userCollId, name, mintTime, isNeedRemind, remark, premint, avatarId)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
