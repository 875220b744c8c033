/*
 * Keeps the signed-in account's token, auth type, member and password in memory and persists them
 * together as one JSON record in SecurityStoreCompat. The first read of the token or auth type
 * loads that record through loadToken. loadToken also moves an older file from the app's files
 * directory into the secure store, and it discards any record written under a different install
 * id. saveToken and saveTokenSync update memory first and then write the record: saveToken writes
 * on an app-scope coroutine, and saveTokenSync writes before returning. A read-write lock keeps
 * store reads from overlapping store writes.
 */
package com.live.voicebar.ui.auth

import androidx.framework.security.SecurityStoreCompat
import com.live.voicebar.api.entity.AuthType
import com.live.voicebar.api.entity.Member
import com.live.voicebar.initializer.logger
import com.mobile.auth.R
import com.mitalin.ktx.crypt
import com.mitalin.ktx.ensureDir
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import unnamed.AppContextProvider
import unnamed.AppScopes
import unnamed.ColorResolver
import unnamed.JsonParser
import unnamed.UserIdRecorder

object TokenStore {
    /**
     * Null means not loaded yet. clear() stores empty values rather than null, so getToken and
     * getAuthType trigger loadToken only until one load has finished.
     */
    private val token = AtomicReference<String>()
    private val authType = AtomicReference<Int>()
    private val member = AtomicReference<Member>()

    private val password = AtomicReference<String>()

    /**
     * Resolved once when the object is initialized. It is appended to the reversed package string
     * to form the crypt key on both load and save.
     */
    private val appName = ColorResolver.getString(R.string.app_name)

    /**
     * Reads share the read lock while a write holds the exclusive write lock, so loadToken never
     * reads the store while a save is writing to it.
     */
    private val lock: ReadWriteLock = ReentrantReadWriteLock()
    private val readLock: Lock = lock.readLock()
    private val writeLock: Lock = lock.writeLock()

    /**
     * Resets memory to signed-out values without touching the persisted record. Empty strings and
     * None are non-null, so later reads do not reload.
     */
    fun clear() {
        token.set("")
        member.set(Member())
        logger.info("TokenStore", "clear 写入 member 清空")
        authType.set(AuthType.None.type)
        password.set("")
    }

    fun getAuthType(): AuthType {
        if (authType.get() == null) {
            loadToken()
        }
        // Each path of loadToken sets authType, either through clear() or from the stored value,
        // so the non-null assertion holds after the load.
        return AuthType.fromType(authType.get()!!)
    }

    fun getMember(): Member? {
        return member.get()
    }

    /**
     * Does not trigger a load. It returns 0 until a load, save or clear has set a member with an
     * id.
     */
    fun getMemberUid(): Long {
        return this.member.get()?.memberId ?: 0
    }

    fun getCurrentMemberUid(): Long {
        return this.member.get()?.memberId ?: 0
    }

    /** The signed-in member's uid (0 without one), as the callers that read it as a property. */
    val currentMemberUid: Long
        @JvmName("currentMemberUid") get() = getCurrentMemberUid()

    fun getPassword(): String? {
        return password.get()
    }

    fun getToken(): String {
        if (token.get() == null) {
            loadToken()
        }
        // Same lazy load as getAuthType. After clear() this returns the empty string.
        return token.get()!!
    }

    fun isGuest(): Boolean {
        return getAuthType().type == AuthType.Guest.type
    }

    fun isLoggedIn(): Boolean {
        // Relies on signed-in types having larger numbers than Guest, so Guest and anything
        // numbered below it count as signed out.
        return getAuthType().type > AuthType.Guest.type
    }

    fun isCurrentMember(mid: Long): Boolean {
        // The mid > 0 guard keeps the 0 fallback from matching. With no member,
        // getCurrentMemberUid() is 0, and isCurrentMember(0) is false.
        return mid > 0 && mid == getCurrentMemberUid()
    }

    fun isMember(member: Member): Boolean {
        return isCurrentMember(member.memberId)
    }

    fun loadToken() {
        try {
            // Blocks the calling thread until the install id is available, because loadToken is
            // not a suspend function.
            val installId = runBlocking { DeviceFactory.getInstallId() }
            val context = AppContextProvider.getContext()
            val tokenDir = File(context.filesDir, "VoiceBarAccount").apply { ensureDir(this) }
            readLock.lock()
            val result = try {
                SecurityStoreCompat.read(context, "voicebar_token_com.norlavio.mojito")
            } catch (e: Exception) {
                e.printStackTrace()
                logger.exception("TokenStore", e)
                ""
            } finally {
                readLock.unlock()
            }

            // 旧版本的令牌文件：读取后删除，并迁移到安全存储
            val content = if (result.isEmpty()) {
                val tokenFile = File(tokenDir, "voicebar_token_com.norlavio.mojito")
                // With neither a secure record nor an older file, the account is treated as signed
                // out.
                if (!tokenFile.exists()) {
                    clear()
                    return
                }
                tokenFile.readText().apply {
                    // The file is deleted before the secure write. If that write fails, this load
                    // still uses the text, but the next load finds neither source and clears.
                    tokenFile.delete()
                    // Blank text is not migrated. Empty text clears below, and whitespace-only
                    // text makes JSONObject throw, which the outer catch turns into clear().
                    if (!isBlank()) {
                        writeLock.lock()
                        try {
                            SecurityStoreCompat.write(context, "voicebar_token_com.norlavio.mojito", this)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            logger.warn("TokenStore", "")
                        } finally {
                            writeLock.unlock()
                        }
                    }
                }
            } else {
                result
            }
            if (content.isEmpty()) {
                clear()
                return
            }
            val json = JSONObject(content)
            val oldInstallId = json.optString("voicebar_instance", "")
            // A record saved with install id A and read under install id B is dropped and the
            // store signs out. A record missing the key compares "" with the current id.
            if (oldInstallId != installId) {
                clear()
                return
            }
            val tmpType = json.optInt("voicebar_auth_type", AuthType.None.type)
            // This is the only required field: a missing token throws, which leads to clear(). The
            // auth type defaults to None, and the member and password default to empty text.
            val tmpToken = json.getString("voicebar_token")
            val memberInfo = json.optString("member_info")
            val tmpMember = JsonParser.Companion.get().adapter(Member::class.java).fromJson(memberInfo);

            val tmpPwd = json.optString("member_pwd")
            val aesToken = "com.norlavio.mojito".reversed() + appName
            // The key is padded with '*' up to the token length. A 30-character key and a
            // 40-character token gain 10 stars, and a shorter token leaves the key unchanged.
            val decrypted = crypt(tmpToken, aesToken.padEnd(tmpToken.length, '*'))
            token.set(decrypted)
            member.set(tmpMember)
            logger.info("TokenStore", "loadToken 写入 member $tmpMember")
            authType.set(tmpType)
            password.set(tmpPwd)
        } catch (e: Throwable) {
            e.printStackTrace()
            logger.error("TokenStore", "a error acc.")
            clear()
        }
    }

    suspend fun saveToken(
        member: Member,
        newToken: String,
        newAuthType: AuthType,
        pwd: String?
    ) {
        try {
            val oldUserId = this.member.get()?.memberId
            val oldToken = token.get()
            val installId = DeviceFactory.getInstallId()
            // Memory changes before persistence, so readers see the new token and member at once,
            // even before the background write runs.
            token.set(newToken)
            this.member.set(member)
            logger.info("TokenStore", "saveToken 写入 member $member")
            authType.set(newAuthType.type)
            // A null pwd keeps the previous password. The record stores whatever password holds
            // when the JSON is built.
            if (pwd != null) {
                password.set(pwd)
            }
            AppScopes.appScope().launch {
                val context = AppContextProvider.getContext()
                val tokenDir = File(context.filesDir, "VoiceBarAccount").apply { ensureDir(this) }

                val aesToken = "com.norlavio.mojito".reversed() + appName
                val encrypted = crypt(newToken, aesToken.padEnd(newToken.length, '*'))

                val memberJson = JsonParser.Companion.get().adapter(Member::class.java).toJson(member);
                val json = JSONObject().apply {
                    put("member_info", memberJson)
                    // If password is null, org.json's put with a null value removes the key, and
                    // loadToken's optString then yields "".
                    put("member_pwd", password.get())
                    put("voicebar_instance", installId)
                    put("voicebar_auth_type", newAuthType.type)
                    put("voicebar_token", encrypted)
                }
                try {
                    writeLock.lock()
                    SecurityStoreCompat.write(context, "voicebar_token_com.norlavio.mojito", json.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                    logger.exception("TokenStore", e)
                } finally {
                    writeLock.unlock()
                }
            }
            // Runs right after launching the write, without waiting for it to finish.
            UserIdRecorder.getInstance().setUserId(getCurrentMemberUid().toString())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Same update as saveToken, but the secure-store write happens inline, so the record is
     * written (or the failure is logged) before this returns.
     */
    suspend fun saveTokenSync(
        member: Member,
        newToken: String,
        newAuthType: AuthType,
        pwd: String?
    ) {
        try {
            val oldUserId = this.member.get()?.memberId
            val oldToken = token.get()
            val installId = DeviceFactory.getInstallId()
            token.set(newToken)
            this.member.set(member)
            logger.info("TokenStore", "saveTokenSync 写入 member $member")
            authType.set(newAuthType.type)
            if (pwd != null) {
                password.set(pwd)
            }
            val context = AppContextProvider.getContext()
            val tokenDir = File(context.filesDir, "VoiceBarAccount").apply { ensureDir(this) }

            val aesToken = "com.norlavio.mojito".reversed() + appName
            val encrypted = crypt(newToken, aesToken.padEnd(newToken.length, '*'))

            val memberJson = JsonParser.Companion.get().adapter(Member::class.java).toJson(member)
            val json = JSONObject().apply {
                put("member_info", memberJson)
                put("member_pwd", password.get())
                put("voicebar_instance", installId)
                put("voicebar_auth_type", newAuthType.type)
                put("voicebar_token", encrypted)
            }
            try {
                writeLock.lock()
                SecurityStoreCompat.write(context, "voicebar_token_com.norlavio.mojito", json.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                logger.exception("TokenStore", e)
            } finally {
                writeLock.unlock()
            }
            UserIdRecorder.getInstance().setUserId(getCurrentMemberUid().toString())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    suspend fun updateMember(newMember: Member) {
        // 更新成员时保持原有token不变，避免token变化
        val currentToken = getToken()
        val currentAuthType = getAuthType()
        val currentPassword = getPassword()
        // getToken and getAuthType may trigger loadToken first. A null password leaves the
        // in-memory password unchanged inside saveToken.
        saveToken(newMember, currentToken, currentAuthType, currentPassword)
    }
}
