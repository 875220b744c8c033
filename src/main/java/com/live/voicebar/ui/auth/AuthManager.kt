/*
 * Manages the app's login session: a guest login, a silent re-login that proves the stored
 * password with a nonce, and a full logout and reset. authentication reads the stored auth type
 * from TokenStore and runs either guestAuthentication or authRefresh. Both return an AuthWrapper
 * or null, and a non-null result is saved through TokenStore.saveToken before events are posted.
 * unAuth runs from dispatchErrorCode or from an authRefresh failure: it does blocking work off the
 * main thread, clears the database and posts AccountSwitchEvent, then handleAccountChange tells
 * the registered listeners.
 */
package com.live.voicebar.ui.auth

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import androidx.framework.channel.sendEvent
import com.live.voicebar.BiTea
import com.live.voicebar.api.entity.AuthType
import com.live.voicebar.api.entity.LoginResponse
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.RetAuth
import com.live.voicebar.api.entity.RetNonce
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.member.model.AccountRepository
import com.mitalin.ktx.md5
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import unnamed.AccountSwitchEvent
import unnamed.AppContextProvider
import unnamed.ContextUtils
import unnamed.GuestAuthEvent
import unnamed.IntentFallback
import unnamed.LoginMemberEvent
import unnamed.MemberUtils
import unnamed.StatTracker
import unnamed.appScope
import unnamed.defaultScope

object AuthManager {

    /**
     * The copy-on-write set lets handleAccountChange iterate on a background coroutine while other
     * threads add or remove listeners. Adding the same listener twice keeps one entry.
     */
    private val listeners =
        CopyOnWriteArraySet<AccountChangeListener>() // 用copyOnWriteArraySet不需要做线程安全

    private val accountRepository: AccountRepository = AccountRepository()

    /**
     * Carries a successful login result from guestAuthentication or authRefresh to
     * TokenStore.saveToken, and is Parcelable so it can travel in an Intent or Bundle.
     */
    class AuthWrapper(
        val newMember: Member,
        val newToken: String,
        val authType: AuthType,
        val pwd: String
    ) :
        Parcelable {

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<AuthWrapper> = AuthWrapperCreator()
        }

        class AuthWrapperCreator : Parcelable.Creator<AuthWrapper> {

            /**
             * Reads the fields in the exact order writeToParcel writes them. Any null read throws
             * through !!, and an unknown enum name makes valueOf throw IllegalArgumentException.
             */
            override fun createFromParcel(source: Parcel): AuthWrapper {
                return AuthWrapper(
                    source.readParcelable(AuthWrapper::class.java.classLoader)!!,
                    source.readString()!!,
                    AuthType.valueOf(source.readString()!!),
                    source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AuthWrapper?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(newMember, flags)
            dest.writeString(newToken)
            // The enum is stored by its name, so createFromParcel can rebuild it with
            // AuthType.valueOf.
            dest.writeString(authType.name)
            dest.writeString(pwd)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AuthWrapper) return false

            if (newMember != other.newMember) return false
            if (newToken != other.newToken) return false
            if (authType != other.authType) return false
            if (pwd != other.pwd) return false

            return true
        }

        // Combines the same four fields that equals compares, with the usual multiplier of 31, so
        // equal wrappers get equal hashes.
        override fun hashCode(): Int {
            var result = newMember.hashCode()
            result = 31 * result + newToken.hashCode()
            result = 31 * result + authType.hashCode()
            result = 31 * result + pwd.hashCode()
            return result
        }

        override fun toString(): String {
            return "AuthWrapper(newMember=$newMember, newToken=$newToken, authType=$authType, pwd=$pwd)"
        }
    }

    // 静默登录
    suspend fun authRefresh(authType: AuthType): AuthWrapper? {
        return try {
            if (authType == AuthType.Guest) refreshOneKeyLogin()
            // 1，获取nonce
            val nonceResp = accountRepository.getNonce().get()
            // A null response gives an empty nonce instead of failing here.
            val nonce = nonceResp?.nonce.orEmpty()
            // 2，使用nonce重新登录
            val pwd = TokenStore.getPassword().orEmpty()
            // Sends a hash instead of the password: the md5 of password, nonce and current member
            // uid joined as strings. For example, pwd "abc", nonce "n1" and uid 42 hash the string
            // "abcn142".
            val md5 = (pwd + nonce + TokenStore.getCurrentMemberUid()).md5()
            logger.info(
                "AuthManager",
                "authRefresh nonce:$nonce  mid:${TokenStore.getCurrentMemberUid()}"
            )
            // If get() returns null, let is skipped and the function yields null. A response
            // missing its member or token makes authRefresh return null directly through the
            // non-local return.
            accountRepository.authorize(md5, nonce)
                .get()?.let {
                    val member = it.member
                    val token = it.token
                    if (member != null && token != null) {
                        return@let AuthWrapper(member, token, authType, pwd)
                    } else {
                        return null
                    }
                }
        } catch (throwable: Throwable) {
            if (throwable is APIException) {
                // An APIException with ret -11 also triggers unAuth with a no-op callback. Every
                // caught failure still returns null.
                if (throwable.ret == -11) {
                    unAuth {}
                }
            }
            throwable.printStackTrace()
            logger.error("AuthManager", throwable)
            null
        }
    }

    // 进行授权
    suspend fun authentication() {
        logger.info("AuthManager", "authentication event:${TokenStore.getAuthType()}")
        val authType = TokenStore.getAuthType()
        // None means no session, so stored tokens are cleared and a guest login runs. A null type
        // does nothing, and any other type refreshes silently. A null wrapper from any branch
        // returns early, before anything is saved.
        val authRefreshAuthWrapper = when (authType) {
            AuthType.None -> {
                TokenStore.clear()
                logger.info("AuthManager", "start auth:$authType do guest auth")
                // 游客登陆
                guestAuthentication()
            }

            null -> null

            else -> {
                logger.info("AuthManager", "start auth:$authType do refresh token")
                // 静默登录
                authRefresh(authType)
            }
        } ?: return
        // 请求授权成功
        if (authType == AuthType.None) {
            // 游客登陆成功之后发送的通知
            sendEvent(GuestAuthEvent())
        }
        // Saving comes first so that the isLoggedIn and getMember checks below see the new
        // session.
        TokenStore.saveToken(
            authRefreshAuthWrapper.newMember,
            authRefreshAuthWrapper.newToken,
            authRefreshAuthWrapper.authType,
            authRefreshAuthWrapper.pwd
        )
        if (TokenStore.isLoggedIn()) {
            // 登录成功之后，如果是成人需求要修改需求
            TokenStore.getMember()?.let { self ->
                if (MemberUtils.isAdult(self)) {
                    // Posted only for a logged-in member whom MemberUtils judges to be an adult.
                    sendEvent(LoginMemberEvent())
                }
            }
        }
    }

    // 游客登录
    suspend fun guestAuthentication(): AuthWrapper? {
        refreshOneKeyLogin()
        return try {
            // A null response is logged and returns null, and exceptions also return null, so
            // callers see only null on failure.
            accountRepository.loginWithShuMei().get()?.let {
                AuthWrapper(it.member, it.token, AuthType.Guest, it.getPasswordOrEmpty())
            } ?: let {
                logger.error("AuthManager", "guest auth is null")
                null
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            logger.error("AuthManager", throwable)
            return null
        }
    }

    fun handleAccountChange(
        isLogin: Boolean,
        currUserId: Long,
        lastUid: Long,
        lastToken: String?
    ) {
        // Only a different uid counts; the same uid with a new token notifies no one.
        if (currUserId != lastUid) { // 再次确认一遍账户变了才通知
            logger.error(
                "AuthManager",
                "call onAccountChanged isLogin:$isLogin  currUserId:$currUserId lastUid:$lastUid \n"
            )
            // Listeners run on a defaultScope coroutine, not on the caller's thread, in the set's
            // insertion order.
            defaultScope().launch {
                listeners.forEach {
                    it.onAccountChanged(isLogin, currUserId, lastUid, lastToken)
                }
            }
        }
    }

    fun refreshOneKeyLogin() {
        appScope().launch {
            // 协程体为空
        }
    }

    fun addListener(listener: AccountChangeListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: AccountChangeListener) {
        listeners.remove(listener)
    }

    /**
     * 处理重复登陆
     */
    fun dispatchErrorCode(errorCode: Int, errorReason: String, application: Application): Boolean {
        logger.info(
            "AuthManager",
            "dispatchErrorCode: code:${errorCode}  reason:$errorReason"
        )
        // Returns true when the code was handled here: -11 and -106 both run unAuth. Any other
        // code returns false so the caller handles it.
        when (errorCode) {
            -11 -> {
                unAuth {}
                return true
            }

            -106 -> { // 账号被其他端挤下线
                showToastMessage("您的账号已在其他设备上登录")
                // This block runs as the unAuth callback after logout finishes. It finishes the
                // current MainActivity and starts a new one with FLAG_ACTIVITY_CLEAR_TASK.
                unAuth {
                    // 帐号被其他端挤下线翻根回首页
                    MainActivity.get()?.finish()
                    val context = AppContextProvider.getContext()
                    val intent = Intent(context, MainActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    val activity = ContextUtils.findActivity(context)
                    // When the application context is not inside an Activity, the intent is first
                    // passed to IntentFallback.prepare before startActivity.
                    if (activity == null) {
                        IntentFallback.prepare(intent)
                    }
                    StatTracker.putTrackerExtras(intent, context, MainActivity::class.java)
                    context.startActivity(intent, null)
                }
                return true
            }
        }
        return false
    }

    /**
     * 移除用户授权, 帮助登出和登入
     * 主线程调用时在后台登出并重新鉴权, 完成后在主线程回调
     */
    @Synchronized
    fun unAuth(
        call: ((Boolean) -> Unit)
    ) {
        // On the main thread, unAuth re-runs itself on defaultScope so the runBlocking steps below
        // do not stall the UI. It wraps call so the callback is posted through appScope, and the
        // outer call returns at once. @Synchronized makes two background calls run one after the
        // other.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            defaultScope().launch { unAuth { appScope().launch { call(it) } } }
            return
        }
        refreshOneKeyLogin()
        // The previous uid and token are captured before the closures run, because TokenStore is
        // read again afterwards for the new id.
        val preMemberId = TokenStore.getMemberUid()
        val lastToken = TokenStore.getToken()
        // The order is fixed: the first closure with the previous id, then the database clear,
        // then the second closure, then the event and the callbacks.
        runBlocking {
            AuthManagerUnAuthClosure(preMemberId)(this)
        }
        BiTea.clearDatabase()
        runBlocking {
            AuthManagerUnAuthClosure2()(this)
        }
        val currentMemberId = TokenStore.getCurrentMemberUid()
        sendEvent(AccountSwitchEvent(preMemberId, currentMemberId))
        logger.info(
            "AuthManager",
            "logout result oldId =:$preMemberId newId=:$currentMemberId"
        )
        // The callback always receives true, and it runs before any listener is notified.
        call.invoke(true)
        // Listeners hear of the change only if the uid after logout differs from preMemberId.
        handleAccountChange(
            isLogin = TokenStore.isLoggedIn(),
            currUserId = TokenStore.getCurrentMemberUid(),
            preMemberId,
            lastToken
        )
    }

    /**
     * lastToken is the token held before unAuth ran.
     */
    interface AccountChangeListener {
        fun onAccountChanged(
            isLogin: Boolean,
            currUserId: Long,
            lastUid: Long,
            lastToken: String?
        )
    }

}
