/*
 * Handles the account actions behind the login screens: binding an email, changing the password,
 * sending and checking email codes, requesting a phone code, and logging in with a one-key token
 * or an SMS code. The suspend methods return their result directly. The others launch in
 * viewModelScope and report back through a suspend result callback. Both login flows run the same
 * steps: unbind the Paladin client id for the current member, call LoginRepository, save the
 * response with TokenStore.saveTokenSync, post an AccountSwitchEvent, rebind Paladin and ImClient,
 * then pass the old and new state to AuthManager.handleAccountChange. TokenStore is the shared
 * state, so the old uid and token must be read before the save.
 */
package com.live.voicebar.ui.auth.model

import androidx.framework.channel.sendEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.live.voicebar.api.entity.AuthType
import com.live.voicebar.api.entity.LoginResponse
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.message.Paladin
import com.live.voicebar.ui.auth.AuthManager
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.model.AccountRepository
import kotlinx.coroutines.launch
import unnamed.AccountSwitchEvent
import unnamed.ImClient
import unnamed.JsonUtils

class LoginViewModel: ViewModel() {

    /**
     * Each entry holds the usage string that sendEmailCode sends with the request. For example,
     * ForgetPassword sends "pwd" and Default sends an empty value.
     */
    enum class EmailCodeUsage(val usage: String) {
        Default(""),
        ForgetPassword("pwd"),
        BindEmail("bind-email"),
    }

    private val accountRepository = AccountRepository()

    private val loginRepository = LoginRepository()

    /**
     * Any exception is caught here: its stack trace is printed, an APIException is also shown as a
     * toast, and null is returned.
     */
    suspend fun bindEmail(emailAddress: String, pwd: String, code: String): Member? {
        return try {
            accountRepository.bindEmail(emailAddress, pwd, code)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                showErrorToast(e)
            }
            null
        }
    }

    /**
     * Returns true only when the repository returns a response. That response is saved as an
     * Account-type token along with its password. A null response gives false, and so does any
     * exception, which is toasted if it is an APIException.
     */
    suspend fun changePassword(originalPwd: String, newPwd: String): Boolean {
        return try {
            val resp = accountRepository.changePwd(originalPwd, newPwd)
            if (resp != null) {
                TokenStore.saveToken(
                    resp.member,
                    resp.token,
                    AuthType.Account,
                    resp.getPasswordOrEmpty()
                )
                true
            } else {
                false
            }

        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                showErrorToast(e)
            }
            false
        }
    }

    // 验证验证码
    fun checkEmailCode(emailAddress: String, emailCode: String, result: suspend (Throwable?)->Unit) {
        viewModelScope.launch {
            try {
                // The value from get() is not used. The callback gets null if these calls finish
                // and the caught Exception if they throw.
                val resp = accountRepository.checkVerifyCode(emailAddress, emailCode).get()
                result.invoke(null)
            }catch (e: Exception){
                result.invoke(e)
            }
        }
    }

    suspend fun sendPhoneCode(phoneNum: String) : Unit {
        val resp = loginRepository.getVerifyCode(phoneNum)
    }

    /**
     * The callback gets (false, null) when the repository returns null, (true, null) after the
     * login steps finish, and (false, e) when anything in them throws.
     */
    fun oneKeyLogin(token: String, result: suspend (Boolean, Throwable?)->Unit) {
        viewModelScope.launch {
            Paladin.unbindClientId(TokenStore.getCurrentMemberUid())
            var e: Throwable? = null
            try {
                // Read before the login call so that handleAccountChange can compare the previous
                // uid and token with the new ones.
                val uid = TokenStore.getMemberUid()
                val currentToken = TokenStore.getToken()
                val resp = loginRepository.oneKeyLogin(token)

                logger.log("一键登录", "ret : "+JsonUtils.toJson(LoginResponse::class.java, resp))

                if (resp != null) {
                    val member = resp.member
                    if (member != null) {
                        // Saved before the rebinding below, because those calls read the new uid
                        // back through getCurrentMemberUid.
                        TokenStore.saveTokenSync(
                            member,
                            resp.token,
                            AuthType.Phone,
                            resp.getPasswordOrEmpty()
                        )
                        // The first value is the uid captured before the save.
                        sendEvent(
                            AccountSwitchEvent(
                                uid,
                                member.memberId,
                            )
                        )

                        Paladin.bindClientId()
                        ImClient.getInstance().bindUser(TokenStore.getCurrentMemberUid().toString())
                        AuthManager.handleAccountChange(
                            TokenStore.isLoggedIn(),
                            TokenStore.getCurrentMemberUid(),
                            uid,
                            currentToken)
                    }
                } else {
                    result.invoke(false, null)
                    return@launch
                }

            }catch (ex: Throwable) {
                e = ex
            }

            // The success callback runs in its own try. If the caller's handler throws, the error
            // is logged and passed to a second call. Trace: result(true, null) throws X, so e
            // becomes X and result(false, X) follows.
            try {
                if (e == null) {
                    result.invoke(true, null)
                }
            }catch (ex: Throwable) {
                e = ex
            }
            if (e != null) {
                logger.log("一键登录", "ret crash: "+e.message)
                result.invoke(false, e)
            }

        }
    }

    /**
     * Catches Throwable, not only Exception. The callback gets null once the request returns.
     */
    fun sendEmailCode(emailAddress: String, emailCodeUsage: EmailCodeUsage, result: suspend (Throwable?)->Unit) {
        viewModelScope.launch {
            try {
                accountRepository.getVerityCode(emailAddress, emailCodeUsage.usage)
                result.invoke(null)
            }catch (ex: Throwable) {
                result.invoke(ex)
            }
        }
    }

    /**
     * @param result Boolean 是否登录成功, Throwable 是否发生意外
     */
    fun verifyCodeLogin(phoneNum: String, verifyCode: String, result: suspend (Boolean, Throwable?)->Unit) {
        // Follows the same steps and callback rules as oneKeyLogin. The difference is that the
        // unbind runs inside the try, so a failure there also reaches the callback as (false, e).
        // Nothing is logged.
        viewModelScope.launch {
            var e: Throwable? = null
            try {
                val uid = TokenStore.getMemberUid()
                val token = TokenStore.getToken()
                Paladin.unbindClientId(TokenStore.getCurrentMemberUid())
                val resp = loginRepository.verifyCodeLogin(phoneNum, verifyCode)

                if (resp != null) {
                    val member = resp.member
                    if (member != null) {
                        TokenStore.saveTokenSync(
                            member,
                            resp.token,
                            AuthType.Phone,
                            resp.getPasswordOrEmpty()
                        )
                        // Like oneKeyLogin, this sends the uid captured before the save.
                        sendEvent(
                            AccountSwitchEvent(
                                uid,
                                member.memberId,
                            )
                        )

                        Paladin.bindClientId()
                        ImClient.getInstance().bindUser(TokenStore.getCurrentMemberUid().toString())
                        AuthManager.handleAccountChange(
                            TokenStore.isLoggedIn(),
                            TokenStore.getCurrentMemberUid(),
                            uid,
                            token)
                    }
                } else {
                    result.invoke(false, null)
                    return@launch
                }
            }catch (ex: Throwable) {
                e = ex
            }

            try {
                if (e == null) {
                    result.invoke(true, null)
                }
            }catch (ex: Throwable) {
                e = ex
            }
            // Reached either when the login steps threw or when the (true, null) callback itself
            // threw.
            if (e != null) {
                result.invoke(false, e)
            }

        }
    }

}
