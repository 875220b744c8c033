// The server stand-in's account, member, device, push, config, version, setting, stat and upload endpoints.
package com.live.voicebar.stub.server

import org.json.JSONArray
import org.json.JSONObject

internal object AccountRoutes {

    fun register(s: StubServer) {
        // guests, nonces and tokens
        s.route("/account/login") { c ->
            val did = c.str("h_did", "did") ?: throw Fail(ServerState.FAILED, "no device")
            val st = c.state
            val acc = st.deviceGuests[did]?.let { st.accounts[it] }?.takeIf { !it.destroyed }
                ?: st.newAccount(did).also { st.deviceGuests[did] = it.mid }
            st.devices[did] = c.body
            login(c, acc)
        }
        s.route("/account/nonce") { c ->
            val me = c.me()
            val nonce = c.state.md5(c.state.random.nextLong().toString()).substring(0, 12)
            c.state.nonces[me.mid] = nonce
            JSONObject().put("nonce", nonce)
        }
        s.route("/account/authorize") { c ->
            val me = c.me()
            val nonce = c.str("nonce") ?: ""
            if (nonce.isEmpty() || c.state.nonces.remove(me.mid) != nonce ||
                !c.state.md5(me.password + nonce + me.mid).equals(c.str("key") ?: "", true)
            ) throw Fail(ServerState.UNKNOWN_TOKEN, "authorize failed")
            JSONObject().put("token", c.state.newToken(me.mid)).put("member_info", c.state.member(me.mid, me.mid))
        }
        // SMS and one-key login
        s.route("/account/get_phone_code") { c ->
            val phone = c.str("phone")?.takeIf { it.isNotBlank() } ?: throw Fail(ServerState.FAILED, "no phone")
            val code = c.state.code().takeLast(4)
            c.state.smsCodes[phone] = code
            // The code only goes to the server log and nothing is sent to the phone, so it has to
            // be read there; it is the last four characters of state.code().
            StubServer.log("SMS code for $phone: $code")
            Unit
        }
        s.route("/account/login_phone") { c ->
            val phone = c.str("phone") ?: ""
            val code = c.str("code") ?: ""
            if (code.isEmpty() || c.state.smsCodes[phone] != code) throw Fail(ServerState.WRONG_CODE, "wrong code")
            c.state.smsCodes.remove(phone)
            val st = c.state
            val acc = st.accounts.values.firstOrNull { it.phone == phone && !it.destroyed }
                ?: st.newAccount(c.str("h_did") ?: "").also { it.phone = phone }
            val isNew = !acc.registered
            acc.registered = true
            login(c, acc, isNew)
        }
        s.route("/account/login_onekey") { _ -> throw Fail(ServerState.FAILED, "one-key login not available") }
        // email codes, password and name
        s.route("/account/get_verify_code") { c ->
            val email = c.str("email")?.takeIf { it.contains('@') } ?: throw Fail(ServerState.FAILED, "bad email")
            val owner = c.state.accounts.values.firstOrNull { it.email == email && !it.destroyed }
            // a new address must be free (-101 sends the page back to sign in); a password reset needs an owner
            if (c.str("usage") == "pwd") {
                if (owner == null) throw Fail(ServerState.FAILED, "no account with this email")
            } else if (owner != null && owner.mid != c.mid) throw Fail(-101, "email already registered")
            val code = c.state.code()
            c.state.emailCodes[email] = code
            // As with the SMS code, the email code is only logged and never mailed.
            StubServer.log("email code for $email (${c.str("usage")}): $code")
            Unit
        }
        s.route("/account/check_verify_code") { c ->
            if (c.state.emailCodes[c.str("email") ?: ""] != c.str("code")) throw Fail(ServerState.WRONG_CODE, "wrong code")
            Unit
        }
        s.route("/account/bind_email") { c ->
            val me = c.me()
            val email = c.str("email") ?: ""
            if (c.state.emailCodes[email] != c.str("code")) throw Fail(ServerState.WRONG_CODE, "wrong code")
            if (c.state.accounts.values.any { it.email == email && it.mid != me.mid && !it.destroyed }) throw Fail(-101, "email already bound")
            c.state.emailCodes.remove(email)
            me.email = email
            me.pwdHash = c.str("pwd")
            me.registered = true
            c.state.member(me.mid, me.mid)
        }
        s.route("/account/change_password") { c ->
            val me = c.me()
            if (me.pwdHash != null && me.pwdHash != c.str("pwd_orig")) throw Fail(ServerState.FAILED, "wrong password")
            val newPwd = c.str("pwd_new")?.takeIf { it.isNotEmpty() } ?: throw Fail(ServerState.FAILED, "no password")
            me.pwdHash = newPwd
            me.password = newPwd
            login(c, me)
        }
        s.route("/account/update_voice_card") { c ->
            val me = c.me()
            val dur = c.long("dur")
            val url = c.str("url") ?: ""
            // -1 with an empty url deletes the card; a new card waits for review
            if (dur == -1L && url.isEmpty()) {
                me.voiceCard = null
                me.voiceCardStatus = 0
            } else {
                if (dur <= 0 || url.isEmpty()) throw Fail(ServerState.FAILED, "no voice card")
                me.voiceCard = dur to url
                me.voiceCardStatus = -1
            }
            c.state.member(me.mid, me.mid)
        }
        s.route("/account/check_name") { c ->
            val name = c.str("name")?.trim() ?: ""
            if (name.isEmpty()) throw Fail(ServerState.FAILED, "empty name")
            if (c.state.accounts.values.any { it.name == name && it.mid != c.mid }) throw Fail(ServerState.FAILED, "name taken")
            Unit
        }
        s.route("/account/cancel") { c ->
            val me = c.me()
            me.destroyed = true
            c.state.tokens.values.removeAll { it == me.mid }
            c.state.deviceGuests.values.removeAll { it == me.mid }
            Unit
        }

        // members
        s.route("/member/profile") { c ->
            val uid = c.long("uid", "mid").takeIf { it > 0 } ?: c.me().mid
            val target = c.state.account(uid) ?: throw Fail(ServerState.FAILED, "no such member")
            val posts = c.state.visiblePosts(c.mid) { it.mid == target.mid }
            JSONObject().put("member_info", c.state.member(uid, c.mid))
                .put("record", c.page(posts) { c.state.post(it, c.mid) })
                .put("block", if (c.state.blocks.contains(c.mid to uid)) 1 else 0)
        }
        s.route("/member/update_profile") { c ->
            val me = c.me()
            c.str("nickname", "name")?.takeIf { it.isNotBlank() }?.let { me.name = it }
            c.long("gender").takeIf { it != 0L }?.let { me.gender = it.toInt() }
            c.long("age").takeIf { it != 0L }?.let { me.age = it.toInt() }
            c.long("avatar").takeIf { it != 0L }?.let { me.avatar = it }
            c.str("sign")?.let { me.sign = it }
            me.registered = me.registered || me.phone != null
            me.profileFilled = true
            val m = c.state.member(me.mid, me.mid)
            JSONObject(m.toString()).put("member_info", m)
        }
        s.route("/member/update_profile_tags") { c ->
            val me = c.me()
            me.tags = c.strings("tag_name_list")
            JSONObject().put("member_info", c.state.member(me.mid, me.mid))
        }
        relation(s, "/member/follow", "/member/follow_cancel") { c -> c.state.follows }
        relation(s, "/member/block", "/member/block_cancel") { c -> c.state.blocks }
        relation(s, "/member/shield", "/member/unshield") { c -> c.state.shields }
        s.route("/member/block_list") { c ->
            val me = c.me()
            c.page(c.state.blocks.filter { it.first == me.mid }.map { it.second }) { c.state.member(it, me.mid) }
        }
        s.route("/member/shield_list") { c ->
            val me = c.me()
            c.page(c.state.shields.filter { it.first == me.mid }.map { it.second }) { c.state.member(it, me.mid) }
        }
        s.route("/member/atts_list") { c ->
            val uid = c.long("uid", "mid").takeIf { it > 0 } ?: c.me().mid
            c.page(c.state.follows.filter { it.first == uid }.map { it.second }.reversed()) { c.state.member(it, c.mid) }
        }
        s.route("/member/fans_list") { c ->
            val uid = c.long("uid", "mid").takeIf { it > 0 } ?: c.me().mid
            c.page(c.state.follows.filter { it.second == uid }.map { it.first }.reversed()) { c.state.member(it, c.mid) }
        }
        s.route("/member/liked_posts") { c ->
            val uid = c.long("uid", "mid").takeIf { it > 0 } ?: c.me().mid
            c.page(c.state.visiblePosts(c.mid) { uid in it.likes }) { c.state.post(it, c.mid) }
        }
        s.route("/member/emotion_posts") { c ->
            val uid = c.long("uid", "mid").takeIf { it > 0 } ?: c.me().mid
            // the same records as the profile's "record" page: the member page fills one list from both
            c.page(c.state.visiblePosts(c.mid) { it.mid == uid }) { c.state.post(it, c.mid) }
        }

        // devices, push and status
        s.route("/device/report_id") { c ->
            c.str("h_did")?.let { c.state.devices[it] = c.body }
            Unit
        }
        s.route("/push/route") { c ->
            JSONObject().put("ip", "127.0.0.1").put("port", c.server.pushSocket.port.toString()).put("heart", "30")
        }
        s.route("/push/bind_clientid") { c ->
            val me = c.me()
            val clientId = c.str("clientid") ?: throw Fail(ServerState.FAILED, "no client id")
            c.state.clientIds[clientId] = me.mid
            c.server.pushSocket.bind(clientId, me.mid)
            Unit
        }
        s.route("/push/unbind_clientid") { c ->
            val clientId = c.str("clientid") ?: ""
            if (c.state.clientIds[clientId] == c.long("mid")) c.state.clientIds.remove(clientId)
            c.server.pushSocket.bind(clientId, 0)
            Unit
        }
        s.route("/push/register_token") { c ->
            c.state.pushTokens[c.me().mid] = c.body
            Unit
        }
        s.route("/global/user_config") { c ->
            val me = c.me()
            JSONObject().put("match_preference", JSONObject().put("expect_gender", me.expectGender).put("offline_disable", false))
                .put("udpate_active_interval", 60)
        }
        s.route("/global/update_status") { c ->
            c.me().status = c.int("status")
            Unit
        }
        s.route("/setting/get_chat_push") { c -> JSONObject().put("msg", c.me().chatPush) }
        s.route("/setting/set_chat_push") { c ->
            c.me().chatPush = c.int("msg")
            Unit
        }
        s.route("/stat/action") { c ->
            c.state.stats.add(c.body)
            Unit
        }

        // config and version
        s.route("/config/common") { c ->
            JSONObject().put("config", JSONObject().put("img_uri_small", "${c.server.baseUrl}${ServerState.FILES}\$id")
                .put("cdn_host_name", "127.0.0.1").put("enable_notify_banner", false)
                .put("backup_route", JSONObject().put("ip", "127.0.0.1").put("port", c.server.pushSocket.port.toString()).put("heart", "30")))
                .put("bubble_resource_config", JSONObject().put("enable", false))
        }
        s.route("/version/query") { c ->
            val asked = c.body.optJSONArray("list") ?: JSONArray()
            val list = JSONArray()
            for (i in 0 until asked.length()) {
                val q = asked.optJSONObject(i) ?: continue
                val pkg = q.optString("package")
                val have = q.optString("version")
                val latest = c.state.versions.filter { it.optString("package") == pkg }
                    .maxWithOrNull { a, b -> compareVersions(a.optString("version"), b.optString("version")) }
                if (latest != null && compareVersions(latest.optString("version"), have) > 0) {
                    list.put(JSONObject(latest.toString()).put("valid", 1))
                } else {
                    list.put(JSONObject().put("package", pkg).put("version", have).put("valid", 0).put("ct", 0L))
                }
            }
            JSONObject().put("list", list)
        }

        // uploads
        s.route("/upload/oss_config") { c ->
            val dir = c.str("type") ?: "post"
            // The upload endpoint is this process's object socket; the bucket names are fixed
            // strings, and the type only chooses the directory.
            JSONObject().put("endpoint", c.server.objectSocket.url)
                .put("imgbuck", "img").put("imgdir", dir).put("logbuck", "log").put("logdir", dir)
                .put("videobuck", "video").put("videodir", dir)
        }
        s.route("/upload/oss_token") { c ->
            c.me()
            val sig = c.state.md5((c.str("cont") ?: "") + c.state.random.nextLong())
            c.state.uploadSigs.add(sig)
            JSONObject().put("appsig", sig)
        }
        s.route("/upload/gen_id") { c ->
            c.me()
            val res = c.body.optJSONArray("res") ?: JSONArray()
            val info = JSONObject()
            for (i in 0 until res.length()) {
                val o = res.optJSONObject(i) ?: continue
                val uri = o.optString("uri")
                val id = c.state.resIds.getOrPut(uri) { c.state.nextId() }
                info.put(uri, JSONObject().put("id", id).put("restype", o.optString("restype", "img")))
            }
            JSONObject().put("resinfo", info)
        }
        s.route("/upload/audio") { c ->
            c.me()
            val bytes = (c.body.opt("__file_bytes") as? String)?.toByteArray(Charsets.ISO_8859_1)
                ?: throw Fail(ServerState.FAILED, "no file")
            val key = "audio/${c.state.nextId()}"
            // The audio is kept only in memory under "audio/<id>" and is served back from this
            // server's FILES path.
            c.state.uploads[key] = bytes
            JSONObject().put("uri", "${c.server.baseUrl}${ServerState.FILES}$key")
        }
    }

    /** A follow-like relation: the first path adds (me -> uid), the second removes it. */
    private fun relation(s: StubServer, add: String, remove: String, set: (Call) -> MutableSet<Pair<Long, Long>>) {
        s.route(add) { c ->
            val me = c.me()
            val uid = c.long("uid", "block_id", "mid")
            if (uid == me.mid || c.state.account(uid) == null) throw Fail(ServerState.FAILED, "no such member")
            set(c).add(me.mid to uid)
            if (add == "/member/block") {
                c.state.follows.remove(me.mid to uid)
                c.state.follows.remove(uid to me.mid)
            }
            Unit
        }
        s.route(remove) { c ->
            val me = c.me()
            set(c).remove(me.mid to c.long("uid", "block_id", "mid"))
            Unit
        }
    }

    /** The LoginResponse of [acc] with a new token. */
    fun login(c: Call, acc: Account, isNew: Boolean = false): JSONObject = JSONObject()
        .put("mid", acc.mid).put("register", if (isNew) 1 else 0).put("passwd", acc.password)
        .put("token", c.state.newToken(acc.mid)).put("member_info", c.state.member(acc.mid, acc.mid))

    fun compareVersions(a: String, b: String): Int {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
            if (d != 0) return d
        }
        return 0
    }
}
