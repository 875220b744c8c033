/*
 * Wraps the account endpoints of AccountApi, plus avatar upload through BiTeaUploader, as suspend
 * functions that each build a JSONObject body and pass it to the service. Most calls go through
 * the inherited apiCall and unwrap the reply with get(). The follow, block and shield helpers
 * catch any Exception, show a toast for APIException and report the outcome as a Boolean.
 * checkVerifyCode and the three ShuMei payload calls return the raw BiTeaResponse for the caller
 * to read. The service and uploader are created lazily on first use and shared by all calls on
 * this singleton.
 */
package com.live.voicebar.ui.member.model

import com.live.voicebar.ShuMeiManager
import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.LoginResponse
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.MyProfileDetail
import com.live.voicebar.api.entity.OssObject
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.RetAuth
import com.live.voicebar.api.entity.RetNonce
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.api.repository.BaseRepository
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.publish.upload.BiTeaUploader
import com.mitalin.ktx.hash
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AccountApi
import unnamed.AppContextProvider
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AccountRepository @Inject constructor() : BaseRepository() {

  /**
   * Built by BaseRepository.createService on first access; every request method then shares this
   * one instance.
   */
  private val service: AccountApi by lazy {
    createService(AccountApi::class.java)
  }

  private val uploader: BiTeaUploader by lazy {
    BiTeaUploader()
  }

  // 设置密码
  suspend fun changePwd(originalPwd: String, newPwd: String): LoginResponse {
    return apiCall {
      val params = JSONObject()
      params.put("pwd_orig", hashPassword(originalPwd))
      params.put("pwd_new", hashPassword(newPwd))
      service.changePassword(params).get()
    }
  }

  /**
   * Hashes password plus salt, appends the pepper, hashes again and keeps the first 16 characters.
   * changePwd and bindEmail both use it, so the same password gives the same value in either
   * request.
   */
  private fun hashPassword(password: String): String {
    val salt = "potus"
    val pepper = "red"
    return ((password + salt).hash() + pepper).hash().substring(0, 16)
  }

  // 获取验证码
  suspend fun getVerityCode(email: String, usage: String): BiTeaEmpty {
    return apiCall {
      val params = JSONObject()
      params.put("email", email)
      params.put("usage", usage)
      service.getVerifyCode(params).get()
    }
  }

  // 校验验证码
  suspend fun checkVerifyCode(email: String, code: String): BiTeaResponse<BiTeaEmpty> {
    // Not wrapped in apiCall, so the whole BiTeaResponse comes back and the caller reads the check
    // result from it; the request runs on the IO dispatcher.
    return withContext(Dispatchers.IO) {
      val params = JSONObject()
      params.put("email", email)
      params.put("code", code)
      service.checkVerifyCode(params)
    }
  }

  // 绑定邮箱
  suspend fun bindEmail(email: String, pwd: String, code: String): Member {
    return apiCall {
      val params = JSONObject()
      params.put("email", email)
      params.put("pwd", hashPassword(pwd))
      params.put("code", code)
      service.bindEmail(params).get()
    }
  }

  // 获取用户信息
  suspend fun getOtherMemberProfileMember(uid: Long): MyProfileDetail {
    return apiCall {
      val params = JSONObject()
      params.put("uid", uid)
      service.getMemberProfile(params).get()
    }
  }

  // 用户信息资料更新
  suspend fun updateMemberProfile(
    gender: Int?, age: Int?, nikeName: String?, avatarId: Long?
  ): Member {
    return apiCall {
      // org.json's put removes a key when the value is null, so updateMemberProfile(null, 20,
      // null, null) sends a body holding only age and leaves the other fields out.
      val params = JSONObject()
      params.put("gender", gender)
      params.put("age", age)
      params.put("nickname", nikeName)
      params.put("avatar", avatarId)
      service.updateMemberProfile(params).get()
    }
  }

  // 声音卡片更新，时长 -1 与空地址为删除
  suspend fun updateVoiceCard(durationMs: Long, url: String): Member? {
    return apiCall {
      val params = JSONObject()
      params.put("dur", durationMs)
      params.put("url", url)
      service.updateVoiceCard(params).get()
    }
  }

  // 头像上传
  suspend fun uploadAvatar(file: File): OssObject {
    return withContext(Dispatchers.IO) {
      apiCall {
        // Runs the upload on the IO dispatcher and passes the application context from
        // AppContextProvider.
        uploader.uploadFile(AppContextProvider.context(), file, true, false)
      }
    }
  }

  // 获取我的拉黑人列表
  suspend fun myBlockList(offset: Int): PageResult<Member> {
    // The second lambda supplies an empty PageResult as the fallback value. Pages hold 20 entries,
    // and the caller advances offset between pages.
    return safeApiCall({
      val jsonParams = JSONObject().also {
        it.put("offset", offset)
        it.put("limit", 20)
      }
      service.getMyBlockList(jsonParams).get()
    }, { PageResult() })
  }

  // 拉黑用户
  suspend fun userBlock(blockId: Long): Boolean {
    // Any Exception from apiCall becomes false. Only APIException also shows a toast, so other
    // failures are silent to the user.
    try {
      apiCall {
        val params = JSONObject()
        params.put("uid", blockId)
        service.userBlock(params).get()
      }
      return true
    } catch (e: Exception) {
      if (e is APIException) showErrorToast(e)
      return false
    }
  }

  // 取消拉黑用户
  suspend fun userBlockCancel(blockId: Long): Boolean {
    try {
      apiCall {
        val params = JSONObject()
        params.put("uid", blockId)
        service.userBlockCancel(params).get()
      }
      return true
    } catch (e: Exception) {
      if (e is APIException) showErrorToast(e)
      return false
    }
  }

  // 关注用户
  // 拉黑或取消拉黑
  suspend fun doBlock(mid: Long, block: Boolean): Result<Boolean> =
    runCatching { if (block) userBlock(mid) else userBlockCancel(mid) }

  // 关注或取消关注
  suspend fun doFollow(mid: Long, follow: Boolean): Result<Boolean> =
    runCatching { if (follow) userFollow(mid) else userFollowCancel(mid) }

  /**
   * userFollow and userFollowCancel already turn Exceptions into false, so the runCatching in
   * doFollow gets those as a successful Result holding false. The same holds for doBlock with
   * userBlock and userBlockCancel.
   */
  suspend fun userFollow(uid: Long): Boolean {
    try {
      apiCall {
        val params = JSONObject()
        params.put("uid", uid)
        service.userFollow(params).get()
      }
      return true
    } catch (e: Exception) {
      if (e is APIException) showErrorToast(e)
      return false
    }
  }

  // 取消关注用户
  suspend fun userFollowCancel(uid: Long): Boolean {
    try {
      apiCall {
        val params = JSONObject()
        params.put("uid", uid)
        service.userFollowCancel(params).get()
      }
      return true
    } catch (e: Exception) {
      if (e is APIException) showErrorToast(e)
      return false
    }
  }

  // 账户名检测
  suspend fun accountCheckoutName(name: String): BiTeaEmpty {
    return apiCall {
      val params = JSONObject()
      params.put("name", name)
      service.checkAccountName(params).get()
    }
  }

  // 获取用户喜欢的帖子列表
  suspend fun getLikedPosts(mid: Long, cursor: String?): PageResult<Post> {
    // When cursor is null, put leaves the key out, so that request carries only uid.
    return apiCall({
      val jsonParams = JSONObject().also {
        it.put("uid", mid)
        it.put("cursor", cursor)
      }
      service.getLikedPosts(jsonParams).get()
    })
  }

  // 获取用户的情绪帖子列表
  suspend fun fetchMemberEmotionPosts(uid: Long, cursor: String?): PageResult<Post> {
    return apiCall {
      val params = JSONObject()
      params.put("uid", uid)
      params.put("cursor", cursor)
      service.fetchMemberEmotionPosts(params).get()
    }
  }

  // 获取屏蔽用户列表
  suspend fun fetchShieldMemberList(cursor: String): PageResult<Member> {
    return apiCall {
      val params = JSONObject()
      params.put("cursor", cursor)
      service.fetchShieldMemberList(params).get()
    }
  }

  // 注销
  suspend fun cancellation() {
    // The result of the cancellation request is discarded. Any exception raised by apiCall reaches
    // the caller.
    apiCall({
      service.cancelAccount().get()
    })
  }

  // 屏蔽用户
  suspend fun shieldMember(mid: Long): Boolean {
    // Unlike the follow and block helpers, this calls the service without apiCall and prints the
    // stack trace before the toast. Any Exception still maps to false.
    try {
      val jsonParams = JSONObject().also {
        it.put("uid", mid)
      }
      service.shield(jsonParams).get()
      return true
    } catch (e: Exception) {
      e.printStackTrace()
      if (e is APIException) showErrorToast(e)
      return false
    }
  }

  // 取消屏蔽用户
  suspend fun deleteShieldMember(mid: Long): Boolean {
    try {
      val jsonParams = JSONObject().also {
        it.put("uid", mid)
      }
      service.unshield(jsonParams).get()
      return true
    } catch (e: Exception) {
      e.printStackTrace()
      if (e is APIException) showErrorToast(e)
      return false
    }
  }

  // 获取关注列表
  suspend fun fetchAttrsList(mid: Long, offset: Int): PageResult<Member> {
    // Offset-paged like myBlockList but sends no limit, so the page size is whatever the server
    // applies by default.
    return apiCall {
      val params = JSONObject()
      params.put("uid", mid)
      params.put("offset", offset)
      service.fetchAttrsList(params).get()
    }
  }

  // 获取粉丝列表
  suspend fun fetchFansList(mid: Long, offset: Int): PageResult<Member> {
    return apiCall {
      val params = JSONObject()
      params.put("uid", mid)
      params.put("offset", offset)
      service.fetchFansList(params).get()
    }
  }

  suspend fun getNonce(): BiTeaResponse<RetNonce> {
    // The request body is the ShuMei payload as is. There is no apiCall and no dispatcher switch,
    // so the raw response goes back to the caller.
    val params = ShuMeiManager.payload
    return service.getNonce(params)
  }

  suspend fun authorize(key: String, nonce: String): BiTeaResponse<RetAuth> {
    // The body is the ShuMei payload with key and nonce added to it before sending.
    val params = ShuMeiManager.payload
    params.put("key", key)
    params.put("nonce", nonce)
    return service.authorize(params)
  }

  /**
   * 使用数美SDK参数登录
   */
  suspend fun loginWithShuMei(): BiTeaResponse<LoginResponse> {
    val params: JSONObject = ShuMeiManager.payload
    return service.login(params)
  }
}
