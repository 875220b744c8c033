package com.live.voicebar

import androidx.framework.security.AndroidKeyStoreProvider
import com.live.voicebar.api.BiteaInterceptor
import com.live.voicebar.api.HttpEngine
import com.live.voicebar.api.entity.AuthType
import com.live.voicebar.api.entity.Member
import com.live.voicebar.stub.server.StubServer
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.auth.model.LoginRepository
import com.live.voicebar.api.entity.LoginResponse
import com.live.voicebar.ui.member.model.AccountRepository
import com.live.voicebar.message.Paladin
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The server stand-in behind HttpEngine, with the interceptor that App.onCreate gives the engine,
 * and the device's key store, where TokenStore keeps the token; one a sandbox.
 */
object StubApi {
    private val started: StubServer by lazy {
        HttpEngine.builderInit = { addInterceptor(BiteaInterceptor()) }
        StubServer.start()
    }

    /**
     * The settings, and the key store, point the app at this sandbox's stand-in and classes again:
     * another sandbox may have started its own.
     */
    val server: StubServer get() = started.also { it.pointApp(); AndroidKeyStoreProvider.install() }

    /** Signs in a new guest, as the app's guest login does, and keeps its token. */
    suspend fun guest(): Member {
        server
        val login = AccountRepository().loginWithShuMei().get()
        TokenStore.saveToken(login.member, login.token, AuthType.Guest, login.getPasswordOrEmpty())
        return login.member
    }

    /** Signs [phone] in with the SMS code the stand-in sent, as the login screen does, and keeps its token. */
    suspend fun phoneMember(phone: String): LoginResponse {
        LoginRepository().getVerifyCode(phone)
        val login = LoginRepository().verifyCodeLogin(phone, server.state.smsCodes[phone]!!)!!
        TokenStore.saveTokenSync(login.member, login.token, AuthType.Phone, login.getPasswordOrEmpty())
        return login
    }

    /** A member of another device, made by the stand-in: its id and token. */
    fun account(): Pair<Long, String> = synchronized(server.state) {
        server.state.newAccount("device-" + server.state.nextId()).let { it.mid to server.state.newToken(it.mid) }
    }

    /** Switches the app to a member of another device. */
    suspend fun otherMember(): Member {
        val (mid, token) = account()
        TokenStore.saveToken(Member(id = mid), token, AuthType.Guest, "")
        return Member(id = mid)
    }

    /** Posts [body] to [path] as the member of [token] does from its own device (plain HTTP); the server's reply. */
    fun otherDevice(token: String, path: String, body: JSONObject): JSONObject =
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl + path)
            .post(body.put("token", token).toString().toRequestBody("application/json".toMediaType())).build()).execute()
            .use { JSONObject(it.body!!.string()) }

    /** Puts the signed-in member [mid] on the push socket, as the app does after its sign-in; whether it came online. */
    fun onPushSocket(mid: Long): Boolean {
        Paladin.bindClientId()
        return AppHost.waitFor { server.pushSocket.isOnline(mid) }
    }
}
