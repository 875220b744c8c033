// The server stand-in's chat, bottle and match endpoints; sent messages and matches reach the other member over the push socket.
package com.live.voicebar.stub.server

import org.json.JSONArray
import org.json.JSONObject

/** A masked voice call: its channel, its two members and those who took off their mask. */
class VoiceCall(val channel: String, val a: Long, val b: Long) {
    val uncovered = HashSet<Long>()
}

internal object ChatRoutes {
    private const val CHAT = 1
    private const val BOTTLE = 10000
    private const val COMMAND = 99
    private const val VOICE_MATCH = 2

    /**
     * Anonymous masks take a random name from these fixed lists, so two masks can draw the same
     * name.
     */
    private val names = listOf("雨", "风", "星", "云", "月", "树", "海", "山")
    private val kinds = listOf("旅人", "猫", "鲸", "鸟", "狐", "鹿")

    fun message(m: ChatMsg): JSONObject = JSONObject()
        .put("session_id", m.session).put("session_type", m.type).put("msgid", m.id)
        .put("fromuser", m.from).put("touser", m.to).put("time", m.time).put("content", m.content).put("mtype", m.mtype)
        .apply { m.ext?.let { put("ext", it) } }

    private fun sessionBetween(c: Call, a: Long, b: Long, type: Int): ChatSession =
        c.state.sessions.values.firstOrNull { it.type == type && ((it.a == a && it.b == b) || (it.a == b && it.b == a)) }
            ?: ChatSession(c.state.nextId(), type, a, b).also { c.state.sessions[it.id] = it }

    /** Stores a message and hands it to the receiver's push connections. */
    fun deliver(c: Call, session: ChatSession, from: Long, to: Long, content: String, mtype: Int, ext: String?): ChatMsg {
        val m = ChatMsg(c.state.nextId(), session.id, session.type, from, to, content, mtype, ext)
        c.state.messages[m.id] = m
        val temp = message(m).put("from", chatMember(c, session.id, from, to))
        if (session.source != null) temp.put("store_ext", JSONObject().put("source", session.source))
        c.server.pushSocket.sendChat(to, m.id, JSONObject().put("type", "chat").put("data", temp))
        return m
    }

    /** [mid] as [viewer] meets them in chat [session]: in a bottle chat, [mid]'s anonymous member until [mid] uncovers. */
    private fun chatMember(c: Call, session: Long, mid: Long, viewer: Long): JSONObject {
        val bs = c.state.bottleSessions[session]?.takeIf { !(if (mid == it.bottleMid) it.bottleOpen else it.pickOpen) }
        val x = bs?.let { if (mid == it.bottleMid) c.state.bottles[it.bid]?.xMember else it.pickX }
        return x?.let { JSONObject(it.toString()).put("id", mid) } ?: c.state.member(mid, viewer)
    }

    private fun sessionOf(c: Call, me: Long): ChatSession {
        val id = c.long("session_id")
        val s = if (id > 0) c.state.sessions[id] else c.long("fromuser").takeIf { it > 0 }?.let { sessionBetween(c, me, it, c.int("session_type").takeIf { t -> t > 0 } ?: CHAT) }
        if (s == null || (s.a != me && s.b != me)) throw Fail(ServerState.FAILED, "session not found")
        return s
    }

    private fun anonymous(c: Call): JSONObject = JSONObject()
        .put("name", names[c.state.random.nextInt(names.size)] + kinds[c.state.random.nextInt(kinds.size)])
        .put("gender", 1 + c.state.random.nextInt(2)).put("avatar", 0L)

    private fun xMember(c: Call, key: String): JSONObject =
        c.str(key)?.let { runCatching { JSONObject(it) }.getOrNull() } ?: c.body.optJSONObject(key) ?: anonymous(c)

    private fun bottle(b: BottleRec): JSONObject = JSONObject().put("bid", b.bid).put("mid", b.mid).put("x_member", b.xMember)
        .put("content", b.content).put("ct", b.ct).put("ut", b.ct)

    private fun bottleSession(c: Call, s: BottleSessionRec): JSONObject {
        val b = c.state.bottles[s.bid]
        return JSONObject().put("bottle_session_id", s.id).put("bid", s.bid).put("bottle_mid", s.bottleMid).put("pick_mid", s.pickMid)
            .put("bottle_mid_open", s.bottleOpen).put("pick_mid_open", s.pickOpen)
            .put("bottle_x_member", b?.xMember).put("pick_x_member", s.pickX)
            .put("bottle_member", if (s.bottleOpen) c.state.member(s.bottleMid, c.mid) else null)
            .put("pick_member", if (s.pickOpen) c.state.member(s.pickMid, c.mid) else null)
            .put("ct", s.ct).put("ut", s.ut)
    }

    private fun bottleSessionOf(c: Call): BottleSessionRec {
        val s = c.state.bottleSessions[c.long("bottle_session_id")] ?: throw Fail(ServerState.FAILED, "bottle session not found")
        if (c.me().mid != s.bottleMid && c.mid != s.pickMid) throw Fail(ServerState.FAILED, "not your bottle")
        return s
    }

    /** Pairs [me] with a waiting member of the same match type and tells both over the push socket. */
    private fun match(c: Call, waiting: MutableMap<Long, Int>, me: Long, type: Int) {
        val other = waiting.entries.firstOrNull { it.key != me && it.value == type && !c.state.blocked(me, it.key) }?.key
        if (other == null) {
            waiting[me] = type
            return
        }
        waiting.remove(other)
        waiting.remove(me)
        val session = sessionBetween(c, me, other, BOTTLE)
        session.source = "match"
        // the match's chat is ended, as a bottle's, through its bottle session (of the chat's id); both sides are known
        c.state.bottleSessions.getOrPut(session.id) {
            BottleSessionRec(session.id, 0, me, other, anonymous(c)).apply { bottleOpen = true; pickOpen = true; chatSession = session.id }
        }
        for ((self, peer) in listOf(me to other, other to me)) {
            val attach = JSONObject().put("matchinfo", JSONObject().put("session_id", session.id).put("ext", JSONObject().put("type", type).toString()))
                .put("my", c.state.member(self, self)).put("other", c.state.member(peer, self))
            c.server.pushSocket.sendSignal(self, JSONObject().put("type", 1).put("stype", 1).put("attach", attach))
        }
    }

    /** Pairs two members in a masked voice call: each gets the channel, a token of their own and the other over the push socket. */
    private fun voiceCall(c: Call, me: Long, other: Long) {
        c.state.voiceMatchWaiting.remove(other)
        val call = VoiceCall("mask_${c.state.nextId()}", me, other)
        c.state.voiceCalls[call.channel] = call
        for ((self, peer) in listOf(me to other, other to me)) {
            // Each member starts with 3 masked calls. Pairing takes one from both members, and no
            // route here gives any back.
            c.state.maskLeft[self] = c.state.maskLeft.getOrPut(self) { 3 } - 1
            // The call token is only the MD5 of "channel:member", computed here. The fixed
            // expire_time of 240 is not enforced by any route in this file.
            val info = JSONObject().put("channel_name", call.channel).put("token", c.state.md5("${call.channel}:$self")).put("expire_time", 240)
            val attach = JSONObject().put("matchinfo", info).put("my", c.state.member(self, self)).put("other", c.state.member(peer, self))
            c.server.pushSocket.sendSignal(self, JSONObject().put("type", 1).put("stype", VOICE_MATCH).put("attach", attach))
        }
    }

    /** [list] newest first, as the member's stickers are listed. */
    private fun stickers(list: List<JSONObject>): JSONObject =
        JSONObject().put("stickers", JSONArray(list.reversed())).put("modifiable", 1).put("sid", 0).put("more", 0)

    fun register(s: StubServer) {
        s.route("/chat/send") { c ->
            val me = c.me()
            val d = c.body.optJSONObject("data") ?: c.body
            val to = d.optLong("touser")
            val type = d.optInt("session_type", CHAT)
            if (c.state.account(to) == null) throw Fail(ServerState.FAILED, "no such member")
            if (c.state.blocked(me.mid, to)) throw Fail(ServerState.FAILED, "blocked")
            val session = if (d.optLong("session_id") > 0) c.state.sessions[d.optLong("session_id")]?.takeIf { it.a == me.mid || it.b == me.mid }
                ?: throw Fail(ServerState.FAILED, "session not found") else sessionBetween(c, me.mid, to, type)
            if (c.state.bottleSessions[session.id]?.quit == true) throw Fail(ServerState.FAILED, "the chat has ended")
            d.optJSONObject("init_store_ext")?.optString("source")?.takeIf { it.isNotEmpty() && session.source == null }?.let { session.source = it }
            val m = deliver(c, session, me.mid, to, d.optString("content"), d.optInt("mtype", 1), d.optString("ext").takeIf { it.isNotEmpty() })
            session.readUpTo[me.mid] = m.id
            JSONObject().put("localid", d.optLong("localid")).put("session_id", session.id).put("msgid", m.id).put("time", m.time)
                .put("imgs", "").put("ext", m.ext).put("store_ext", session.source?.let { JSONObject().put("source", it) })
        }
        s.route("/chat/sessions") { c ->
            val me = c.me().mid
            val begin = c.long("msgid")
            val limit = c.int("limit").takeIf { it > 0 } ?: 20
            val list = c.state.sessions.values.filter { it.a == me || it.b == me }.mapNotNull { sess ->
                val last = c.state.messages.values.lastOrNull { it.session == sess.id && me !in it.hiddenFor && it.id > (sess.hiddenUpTo[me] ?: 0) }
                    ?: return@mapNotNull null
                sess to last
            }.filter { it.second.id > begin }.sortedBy { it.second.id }.take(limit)
            JSONObject().put("sessions", JSONArray(list.map { (sess, last) ->
                val other = sess.other(me)
                val read = sess.readUpTo[me] ?: 0
                JSONObject().put("session_id", sess.id).put("session_type", sess.type)
                    .put("store_ext", sess.source?.let { JSONObject().put("source", it) })
                    .put("unread", c.state.messages.values.count { it.session == sess.id && it.to == me && it.id > read && me !in it.hiddenFor })
                    .put("is_stranger", !c.state.follows(me, other)).put("mid", other).put("other", chatMember(c, sess.id, other, me))
                    .put("message", JSONObject().put("msgid", last.id).put("frommid", last.from).put("content", last.content)
                        .put("mtype", last.mtype).put("time", last.time))
            }))
        }
        s.route("/chat/messages") { c ->
            val me = c.me().mid
            val sess = sessionOf(c, me)
            val begin = c.long("id_begin")
            val end = c.long("id_end").takeIf { it > 0 } ?: Long.MAX_VALUE
            val limit = c.int("limit").takeIf { it > 0 } ?: 20
            val list = c.state.messages.values.filter {
                it.session == sess.id && it.id in begin..end && me !in it.hiddenFor && it.id > (sess.hiddenUpTo[me] ?: 0)
            }.takeLast(limit)
            JSONObject().put("messages", JSONArray(list.map { message(it) }))
        }
        s.route("/chat/read_session") { c ->
            val me = c.me().mid
            val sess = sessionOf(c, me)
            sess.readUpTo[me] = maxOf(sess.readUpTo[me] ?: 0, c.long("msgid"))
            Unit
        }
        s.route("/chat/read_all") { c ->
            val me = c.me().mid
            c.state.sessions.values.filter { it.a == me || it.b == me }.forEach { sess ->
                c.state.messages.values.lastOrNull { it.session == sess.id }?.let { sess.readUpTo[me] = it.id }
            }
            true
        }
        s.route("/chat/delete_session") { c ->
            val me = c.me().mid
            val sess = sessionOf(c, me)
            sess.hiddenUpTo[me] = c.long("msgid").takeIf { it > 0 } ?: (c.state.messages.values.lastOrNull { it.session == sess.id }?.id ?: 0)
            Unit
        }
        s.route("/chat/hide_message") { c ->
            val me = c.me().mid
            val m = c.state.messages[c.long("msgid")]?.takeIf { it.from == me || it.to == me } ?: throw Fail(ServerState.FAILED, "message not found")
            m.hiddenFor.add(me)
            Unit
        }
        s.route("/chat/recall_message") { c ->
            val me = c.me().mid
            val m = c.state.messages[c.long("msgid")]?.takeIf { it.from == me } ?: throw Fail(ServerState.FAILED, "message not found")
            val sess = c.state.sessions[m.session]!!
            m.hiddenFor.add(me)
            m.hiddenFor.add(m.to)
            val cmd = JSONObject().put("cmd", "MessageRecall").put("param", JSONObject().put("message_id", m.id)
                .put("session_id", sess.id).put("session_type", sess.type))
            deliver(c, sess, me, m.to, cmd.toString(), COMMAND, null).hiddenFor.addAll(listOf(me, m.to))
            Unit
        }
        s.route("/chat/quit_bottle_chat") { c ->
            val s2 = bottleSessionOf(c)
            s2.quit = true
            c.state.sessions[s2.chatSession]?.let { it.hiddenUpTo[c.mid] = Long.MAX_VALUE - 1 }
            Unit
        }
        s.route("/chat/session_match_card") { c ->
            val me = c.me().mid
            val other = c.long("mid")
            val acc = c.state.account(other) ?: throw Fail(ServerState.FAILED, "no such member")
            val sess = c.state.sessions.values.firstOrNull { (it.a == me && it.b == other) || (it.a == other && it.b == me) }
            val mine = c.state.messages.values.count { it.session == sess?.id && it.from == me }
            val theirs = c.state.messages.values.count { it.session == sess?.id && it.from == other }
            JSONObject().put("member_info", c.state.member(other, me))
                .put("taginfo", JSONArray(acc.tags.filter { it in c.state.account(me)!!.tags }.map { JSONObject().put("tid", it).put("tag_name", it) }))
                .put("prompt", JSONArray()).put("block", if (c.state.blocked(me, other)) 1 else 0)
                .put("msg_info", JSONObject().put("my_msgs", mine).put("other_msgs", theirs).put("msg_circle_threshold", 10)
                    .put("is_reach_threshold", mine >= 10 && theirs >= 10))
        }

        // the member's own stickers
        s.route("/sticker/list") { c -> stickers(c.state.stickers.getOrPut(c.me().mid) { LinkedHashMap() }.values.toList()) }
        // answers with the stickers just saved, which the app puts before those it holds
        s.route("/sticker/save") { c ->
            val mine = c.state.stickers.getOrPut(c.me().mid) { LinkedHashMap() }
            val add = c.body.optJSONArray("stickers") ?: JSONArray()
            val saved = ArrayList<JSONObject>()
            for (i in 0 until add.length()) {
                val f = add.optJSONObject(i) ?: continue
                val id = f.optLong("imageid").takeIf { it > 0 } ?: c.state.nextId()
                mine[id] = JSONObject(f.toString()).put("imageid", id).also { saved.add(it) }
            }
            stickers(saved)
        }
        s.route("/sticker/delete") { c ->
            val mine = c.state.stickers.getOrPut(c.me().mid) { LinkedHashMap() }
            c.longs("deliids").forEach { mine.remove(it) }
            Unit
        }

        // bottles
        s.route("/bottle/random_x_members") { c -> JSONObject().put("x_members", JSONArray((1..5).map { anonymous(c) })) }
        s.route("/bottle/create") { c ->
            val me = c.me()
            val content = c.str("content")?.takeIf { it.isNotBlank() } ?: throw Fail(ServerState.FAILED, "empty bottle")
            val b = BottleRec(c.state.nextId(), me.mid, content, xMember(c, "x_member"))
            c.state.bottles[b.bid] = b
            JSONObject().put("bottle", bottle(b))
        }
        s.route("/bottle/recommend") { c ->
            val me = c.me().mid
            val page = c.page(c.state.bottles.values.filter { it.mid != me && me !in it.readBy && !c.state.blocked(me, it.mid) }
                .sortedByDescending { it.bid }, 10) { bottle(it) }
            JSONObject().put("list", page.get("list")).put("next_cb", page.get("next_cb"))
        }
        s.route("/bottle/read") { c ->
            val me = c.me().mid
            for (id in c.longs("bids")) {
                c.state.bottles[id]?.readBy?.add(me)
                c.state.bottleSessions[id]?.let { c.state.bottles[it.bid]?.readBy?.add(me) }
            }
            Unit
        }
        s.route("/bottle/reply") { c ->
            val me = c.me().mid
            val b = c.state.bottles[c.long("bid")] ?: throw Fail(ServerState.FAILED, "bottle not found")
            val text = c.str("reply_content")?.takeIf { it.isNotBlank() } ?: throw Fail(ServerState.FAILED, "empty reply")
            b.readBy.add(me)
            val bs = BottleSessionRec(c.state.nextId(), b.bid, b.mid, me, xMember(c, "reply_x_member"))
            val chat = ChatSession(bs.id, BOTTLE, me, b.mid)
            chat.source = "bottle"
            c.state.sessions[chat.id] = chat
            bs.chatSession = chat.id
            c.state.bottleSessions[bs.id] = bs
            deliver(c, chat, me, b.mid, text, 1, JSONObject().put("bottle_session_id", bs.id).toString())
            JSONObject().put("bottle_session", bottleSession(c, bs))
        }
        s.route("/bottle/session_detail") { c -> JSONObject().put("bottle_session", bottleSession(c, bottleSessionOf(c))) }
        s.route("/bottle/open_anonymous_self") { c ->
            val bs = bottleSessionOf(c)
            if (c.mid == bs.bottleMid) bs.bottleOpen = true else bs.pickOpen = true
            bs.ut = System.currentTimeMillis() / 1000
            val chat = c.state.sessions[bs.chatSession]!!
            // a text line of the uncovering member: of the commands, the app handles only a recall and shows any other as its JSON
            val m = deliver(c, chat, c.mid, chat.other(c.mid), "I revealed myself", 1, null)
            JSONObject().put("bottle_session", bottleSession(c, bs)).put("msg_data", message(m))
        }

        // matching
        s.route("/match/recommend_tags") { c ->
            JSONObject().put("rec_cate_list", JSONArray(c.state.matchTagCatalog.map { (cat, tags) ->
                JSONObject().put("category_chn", cat).put("list", JSONArray(tags.map { JSONObject().put("tid", it).put("tag_name", it).put("status", 1) }))
            }))
        }
        s.route("/match/set_type") { c ->
            c.me().matchType = c.int("type")
            Unit
        }
        s.route("/match/update_setting") { c ->
            val me = c.me()
            if (c.body.has("expect_gender")) me.expectGender = c.int("expect_gender")
            if (c.body.has("type")) me.matchType = c.int("type")
            Unit
        }
        s.route("/match/start") { c ->
            val me = c.me()
            match(c, c.state.matchWaiting, me.mid, c.int("type").takeIf { c.body.has("type") } ?: me.matchType)
            // The timeout and its toast are fixed values, whatever the match type.
            JSONObject().put("timeout", 30).put("timeout_toast", "nobody to match in 30 s, try again later")
        }
        s.route("/voice_match/homepage") { c -> JSONObject().put("mask_match", JSONObject().put("left_times", c.state.maskLeft.getOrPut(c.me().mid) { 3 })) }
        s.route("/voice_match/set_preference") { c ->
            c.me().expectGender = c.int("expect_gender")
            Unit
        }
        s.route("/voice_match/start") { c ->
            val me = c.me().mid
            val other = c.state.voiceMatchWaiting.keys.firstOrNull { it != me && !c.state.blocked(me, it) }
            // A waiting voice member is stored with the value 0. Only the keys are used for
            // pairing, so the first waiting member who is neither the caller nor blocked is taken.
            if (other == null) c.state.voiceMatchWaiting[me] = 0 else voiceCall(c, me, other)
            JSONObject().put("timeout", 30).put("timeout_toast", "")
        }
        s.route("/voice_match/cancel") { c ->
            c.state.voiceMatchWaiting.remove(c.me().mid)
            Unit
        }
        s.route("/voice_match/hang_up") { c ->
            c.state.voiceMatchWaiting.remove(c.me().mid)
            Unit
        }
        s.route("/voice_match/mask_precheck") { c ->
            val left = c.state.maskLeft.getOrPut(c.me().mid) { 3 }
            JSONObject().put("is_open", left > 0).put("message", if (left > 0) "" else "no times left").put("tips", JSONArray())
        }
        s.route("/voice_match/mask_uncover") { c ->
            val me = c.me().mid
            val call = c.state.voiceCalls[c.str("channel_name")]?.takeIf { me == it.a || me == it.b } ?: throw Fail(ServerState.FAILED, "no such call")
            call.uncovered.add(me)
            // The status is 3 once both members have uncovered and 1 otherwise. The other member
            // gets no push about it.
            JSONObject().put("status", if (call.uncovered.size == 2) 3 else 1).put("message", "")
        }
    }
}
