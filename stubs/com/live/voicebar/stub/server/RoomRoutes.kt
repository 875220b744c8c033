// The server stand-in's voice room endpoints (VoiceLiveService's paths, read from its annotations), coin wallet and coin orders (which stay unpaid).
package com.live.voicebar.stub.server

import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

internal object RoomRoutes {
    private const val MIC_MSG = 601
    private const val MEMBER_ADD = 603
    private const val MEMBER_LEAVE = 604
    private const val KICKED = 605
    private const val FORCE_EXIT = 606
    private const val ANNOUNCEMENT = 607
    private const val ROOM_INFO_UPDATE = 608
    private const val MIC_MODE_UPDATE = 613
    private const val BAN_CHAT = 614
    private const val UNBAN_CHAT = 615
    private const val MANAGER_CHANGE = 616
    private const val ROOM_CLOSED = 618
    private const val GIFT = 626

    fun member(c: Call, room: Room?, mid: Long): JSONObject {
        val a = c.state.account(mid)
        return JSONObject().put("id", mid).put("name", a?.name ?: "").put("avatar", a?.avatar ?: 0L).put("gender", a?.gender ?: 0)
            .put("fans", c.state.follows.count { it.second == mid }).put("atts", c.state.follows.count { it.first == mid })
            .put("follow_status", c.state.followStatus(c.mid, mid)).put("zyid", mid)
            .put("is_speak_disable", if (room != null && mid in room.chatBanned) 1 else 0)
            .put("role", when {
                room == null -> 0
                room.owner == mid -> 1
                mid in room.managers -> 2
                else -> 0
            })
            .put("contribute", room?.gifts?.filter { it.optLong("from") == mid }?.sumOf { it.optLong("cost") } ?: 0L)
    }

    private fun seat(c: Call, room: Room, s: Seat): JSONObject = JSONObject().put("pos", s.pos)
        .put("member", if (s.mid > 0) member(c, room, s.mid) else null)
        .put("is_open", if (s.locked) 0 else 1).put("is_mute", if (s.muted) 1 else 0).put("is_block", if (s.blocked) 1 else 0)

    private fun mics(c: Call, room: Room): JSONObject = JSONObject()
        .put("mic_seats", JSONArray(room.seats.drop(1).map { seat(c, room, it) }))
        .put("anchor_mic_seat", seat(c, room, room.seats[0]))

    fun session(c: Call, room: Room): JSONObject = JSONObject()
        .put("id", room.id).put("mid", room.owner).put("ct", room.ct).put("ut", System.currentTimeMillis() / 1000)
        .put("title", room.title).put("cover", c.state.account(room.owner)?.avatar ?: 0L).put("count", room.members.size)
        .put("member", member(c, room, room.owner)).put("announcement", room.announcement).put("type", room.type)
        .put("theme", room.theme).put("theme_info", theme(room.theme, room.part)).put("member_list", JSONArray(room.members.take(3).map { member(c, room, it) }))
        .put("room_desc", room.desc).put("bg_img", 0L).put("mic_mode", room.micMode).put("live_on", if (room.closed) 0 else 1)
        .put("template", room.template).put("cp_status", 0)
        .put("mn_game_info", if (room.game > 0) JSONObject().put("mn_game_id", room.game) else null)

    /**
     * agora_token here is an MD5 hex digest of the room id and the caller's mid, not a token built
     * from an Agora app id and certificate, so a channel with token authentication on would refuse
     * it.
     */
    private fun detail(c: Call, room: Room): JSONObject = JSONObject()
        .put("session", session(c, room))
        .put("members", JSONArray(room.members.map { member(c, room, it) }))
        .put("announcements", JSONArray().apply { if (room.announcement.isNotEmpty()) put(room.announcement) })
        .put("self_is_speak_disable", if (c.mid in room.chatBanned) 1 else 0)
        .put("agora_token", c.state.md5("${room.id}:${c.mid}"))
        .put("mic_room_info", mics(c, room)).put("self_member", member(c, room, c.mid))
        .put("create_rank_result_time", 0L).put("queuing_enable", 0).put("is_open_gameplay", false)

    private fun roomOf(c: Call): Room {
        val r = c.state.rooms[c.long("sid", "room_id")] ?: throw Fail(ServerState.FAILED, "room not found")
        if (r.closed) throw Fail(ServerState.FAILED, "room closed")
        return r
    }

    private fun managed(c: Call): Room {
        val r = roomOf(c)
        val me = c.me().mid
        if (me != r.owner && me !in r.managers) throw Fail(ServerState.FAILED, "not a room manager")
        return r
    }

    /** Sends a room event: "member" is the member it concerns (the caller unless given), "op_member" the caller. */
    private fun event(c: Call, room: Room, type: Int, data: JSONObject, target: Long = c.mid) {
        c.server.roomSocket.broadcast(room.id, type, data.put("member", member(c, room, target)).put("op_member", member(c, room, c.mid)))
    }

    /** A seat message that asks for a seat at the call's pos: [mid]'s application (sub_type 11) or [op]'s invitation of [mid] (13). */
    private fun seatAsk(c: Call, room: Room, subType: Int, mid: Long, op: Long): JSONObject =
        JSONObject().put("pos", c.int("pos")).put("sub_type", subType).put("member", member(c, room, mid)).put("op_member", member(c, room, op))

    /** A seat change: sub_type 1 up, 2 down, 14 taken off, 3/4 muted/unmuted, 5/6 blocked/unblocked, 0 locks (seat state only). */
    private fun micChanged(c: Call, room: Room, pos: Int, subType: Int, target: Long) {
        event(c, room, MIC_MSG, JSONObject().put("pos", pos).put("sub_type", subType).put("mic_room_info", mics(c, room)), target)
    }

    private fun takeSeat(c: Call, room: Room, mid: Long, pos: Int): Int {
        room.seats.firstOrNull { it.mid == mid }?.let { it.mid = 0 }
        val s = room.seats.firstOrNull { pos > 0 && it.pos == pos && it.mid == 0L && !it.locked }
            ?: room.seats.drop(1).firstOrNull { it.pos < 999 && it.mid == 0L && !it.locked } ?: throw Fail(ServerState.FAILED, "no free seat")
        s.mid = mid
        room.micApplies.remove(mid)
        micChanged(c, room, s.pos, 1, mid)
        return s.pos
    }

    private fun leaveSeat(c: Call, room: Room, mid: Long, subType: Int) {
        val s = room.seats.firstOrNull { it.mid == mid && it.pos > 0 } ?: return
        s.mid = 0
        s.muted = false
        micChanged(c, room, s.pos, subType, mid)
    }

    private fun info(c: Call, room: Room): JSONObject = JSONObject().put("title", room.title).put("type", room.type)
        .put("theme", room.theme).put("cp_status", 0).put("template", room.template).put("session", session(c, room))

    private fun roomList(c: Call, filter: (Room) -> Boolean): JSONObject {
        val page = c.page(c.state.rooms.values.filter { !it.closed && filter(it) }.sortedByDescending { it.members.size }) { session(c, it) }
        return JSONObject().put("sessions", page.get("list")).put("next_cb", page.get("next_cb")).put("banners", JSONArray())
    }

    private fun wallet(a: Account) = JSONObject().put("coin_num", a.coins).put("party_coin_num", a.coins).put("party_happy_coin", a.happyCoins)

    private fun gifts(c: Call): JSONArray = JSONArray().put(JSONObject().put("id", "1000").put("name", "礼物").put("list", JSONArray(c.state.giftCatalog)))

    /** Handlers by VoiceLiveService method name, as VoiceLiveApi calls them. */
    private fun handlers(): Map<String, (Call) -> Any?> {
        val h = HashMap<String, (Call) -> Any?>()
        h["createRoom"] = { c ->
            val me = c.me()
            // a member holds one open room: creating again answers that room
            val room = c.state.rooms.values.firstOrNull { it.owner == me.mid && !it.closed } ?: Room(c.state.nextId(), me.mid).also { room ->
                room.title = c.str("title")?.takeIf { it.isNotBlank() } ?: "${me.name}的房间"
                room.type = c.int("type")
                room.theme = c.int("theme")
                room.part = c.long("part_id")
                room.template = c.int("template")
                room.desc = c.str("room_desc", "desc") ?: ""
                room.seats[0].mid = me.mid
                room.members.add(me.mid)
                c.state.rooms[room.id] = room
            }
            JSONObject().put("sid", room.id).put("room_id", room.id).put("session", session(c, room)).put("msg", "")
        }
        h["joinRoom"] = { c ->
            val me = c.me()
            val room = roomOf(c)
            if (me.mid in room.kicked) throw Fail(-10001, "kicked from this room")
            if (room.members.add(me.mid) && !c.body.optBoolean("silent")) event(c, room, MEMBER_ADD, JSONObject().put("count", room.members.size))
            if (me.mid == room.owner) room.seats[0].mid = me.mid
            detail(c, room)
        }
        h["getRoomDetail"] = { c -> c.me(); detail(c, roomOf(c)) }
        h["reportRoomFrom"] = { c ->
            val me = c.me()
            val room = c.state.rooms[c.long("sid")] ?: throw Fail(ServerState.FAILED, "room not found")
            leaveSeat(c, room, me.mid, 2)
            if (room.members.remove(me.mid)) event(c, room, MEMBER_LEAVE, JSONObject().put("count", room.members.size))
            // the owner's leave closes the room ("强制关闭"): the others are forced out (exit 40)
            if (me.mid == room.owner && !room.closed) {
                room.closed = true
                room.members.clear()
                c.server.roomSocket.broadcast(room.id, FORCE_EXIT, JSONObject(), except = me.mid)
            }
            Unit
        }
        h["closeRoom"] = { c ->
            val room = roomOf(c)
            if (c.me().mid != room.owner) throw Fail(ServerState.FAILED, "not the room owner")
            room.closed = true
            event(c, room, ROOM_CLOSED, JSONObject())
            Unit
        }
        h["getRoomInfo"] = { c ->
            val skip = c.long("sid")
            JSONObject().put("session", c.state.rooms.values.filter { !it.closed && it.id != skip }.maxByOrNull { it.members.size }?.let { session(c, it) })
        }
        h["getRoomList"] = { c -> roomList(c) { true } }
        h["getRoomListByType"] = { c ->
            val type = c.int("type")
            roomList(c) { type == 0 || it.type == type }
        }
        h["searchRooms"] = { c ->
            val kw = c.str("content") ?: ""
            roomList(c) { kw.isNotEmpty() && (it.title.contains(kw, true) || it.id.toString() == kw) }
        }
        h["getOnlineUsers"] = { c ->
            val room = roomOf(c)
            val page = c.page(room.members.toList()) { member(c, room, it) }
            JSONObject().put("list", page.get("list")).put("next_cb", page.get("next_cb"))
        }
        h["getManagerList"] = { c ->
            val room = roomOf(c)
            JSONObject().put("list", JSONArray(room.managers.map { member(c, room, it) })).put("total", room.managers.size)
        }
        h["getUserDetail"] = { c ->
            val room = roomOf(c)
            val t = c.long("target_mid")
            JSONObject().put("member", member(c, room, t)).put("cardiac_value", 0).put("is_in_session", t in room.members)
        }
        h["applyMicPosition"] = { c ->
            val me = c.me()
            val room = roomOf(c)
            val target = c.long("target_mid").takeIf { it > 0 } ?: me.mid
            if (target != me.mid && me.mid != room.owner && me.mid !in room.managers) throw Fail(ServerState.FAILED, "not a room manager")
            if (target == me.mid && room.micMode == 1 && me.mid != room.owner && me.mid !in room.managers) {
                room.micApplies.add(me.mid)
                // the owner and the managers get the application (sub_type 11) in their chat; 0: no seat yet
                val ask = seatAsk(c, room, 11, me.mid, me.mid)
                (room.managers + room.owner).forEach { c.server.roomSocket.unicast(room.id, it, MIC_MSG, ask) }
                JSONObject().put("pos", 0)
            } else JSONObject().put("pos", takeSeat(c, room, target, c.int("pos")))
        }
        h["getUpMicApplyList"] = { c ->
            val room = roomOf(c)
            JSONObject().put("list", JSONArray(room.micApplies.map { JSONObject().put("member", member(c, room, it)).put("pos", 0) }))
        }
        h["replyMicApply"] = { c ->
            val me = c.me()
            val room = roomOf(c)
            if (c.str("action") == "agree") JSONObject().put("pos", takeSeat(c, room, me.mid, c.int("pos")))
            else JSONObject().put("pos", 0)
        }
        h["replyInvite"] = { c ->
            // the invited member's answer (接受邀请 / 残忍拒绝): agree makes it a manager, which the room hears as a 616 of sub_type 2
            val me = c.me().mid
            val room = roomOf(c)
            if (room.managerInvites.remove(me) && c.str("action") == "agree") {
                room.managers.add(me)
                event(c, room, MANAGER_CHANGE, JSONObject().put("sub_type", 2))
            }
            Unit
        }
        h["downMic"] = { c ->
            val me = c.me()
            val room = roomOf(c)
            val t = c.long("target_mid").takeIf { it > 0 } ?: me.mid
            if (t != me.mid && me.mid != room.owner && me.mid !in room.managers) throw Fail(ServerState.FAILED, "not a room manager")
            leaveSeat(c, room, t, 2)
            Unit
        }
        h["kickFromMic"] = { c ->
            val room = managed(c)
            leaveSeat(c, room, c.long("target_mid"), 14)
            Unit
        }
        h["clearMicSeat"] = { c ->
            // a seated member moves to the free seat pos (BaseRoomBiz.changeMic); the others get sub_type 7
            val me = c.me().mid
            val room = roomOf(c)
            val from = room.seats.firstOrNull { it.mid == me && it.pos > 0 } ?: throw Fail(ServerState.FAILED, "not on a seat")
            val to = room.seats.firstOrNull { it.pos == c.int("pos") && it.pos > 0 && it.mid == 0L && !it.locked } ?: throw Fail(ServerState.FAILED, "seat taken")
            from.mid = 0
            to.mid = me
            to.muted = from.muted.also { from.muted = false }
            micChanged(c, room, to.pos, 7, me)
            Unit
        }
        h["setMicLock"] = { c ->
            val room = managed(c)
            val s = room.seats.getOrNull(c.int("pos"))?.takeIf { it.pos > 0 } ?: throw Fail(ServerState.FAILED, "no such seat")
            s.locked = !s.locked
            micChanged(c, room, s.pos, 0, s.mid)
            Unit
        }
        h["lockMicPosition"] = { c ->
            // the card's 抱上麦: the member gets the invitation (sub_type 13, from op_member) in their chat, answered by reply_mic_apply
            val room = managed(c)
            val t = c.long("target_mid")
            c.server.roomSocket.unicast(room.id, t, MIC_MSG, seatAsk(c, room, 13, t, c.mid))
            Unit
        }
        h["muteMic"] = { c -> mute(c, true) }
        h["unmuteMic"] = { c -> mute(c, false) }
        h["setMicStatus"] = { c ->
            val room = roomOf(c)
            room.seats.firstOrNull { it.mid == c.long("target_mid") }?.let {
                it.muted = c.int("status") != 1
                micChanged(c, room, it.pos, if (it.muted) 3 else 4, it.mid)
            }
            Unit
        }
        h["blockMic"] = { c -> blockSeat(c, true) }
        h["unblockMic"] = { c -> blockSeat(c, false) }
        h["setMicMode"] = { c ->
            val room = managed(c)
            room.micMode = c.int("mic_mode")
            event(c, room, MIC_MODE_UPDATE, JSONObject().put("mic_mode", room.micMode))
            Unit
        }
        h["setRoomTemplate"] = { c ->
            val room = managed(c)
            room.template = c.int("template")
            event(c, room, ROOM_INFO_UPDATE, info(c, room))
            Unit
        }
        h["updateAnnouncement"] = { c ->
            val room = managed(c)
            room.announcement = c.str("announcement") ?: ""
            event(c, room, ANNOUNCEMENT, JSONObject().put("announcement", room.announcement))
            JSONObject().put("msg", "").put("session", session(c, room))
        }
        h["updateRoomInfo"] = { c ->
            val room = managed(c)
            c.str("title")?.let { room.title = it }
            c.str("room_desc")?.let { room.desc = it }
            if (c.body.has("type")) room.type = c.int("type")
            if (c.body.has("theme")) {
                room.theme = c.int("theme")
                room.part = c.long("part_id")
            }
            event(c, room, ROOM_INFO_UPDATE, info(c, room))
            JSONObject().put("msg", "").put("session", session(c, room))
        }
        h["setRoomBan"] = { c ->
            val room = managed(c)
            val t = c.long("target_mid")
            if (c.int("status") == 1) room.chatBanned.add(t) else room.chatBanned.remove(t)
            event(c, room, if (c.int("status") == 1) BAN_CHAT else UNBAN_CHAT, JSONObject(), t)
            Unit
        }
        h["setRoomMute"] = { c ->
            val room = roomOf(c)
            if (c.me().mid != room.owner) throw Fail(ServerState.FAILED, "not the room owner")
            val t = c.long("target_mid")
            if (c.int("status") == 1) room.managers.add(t) else room.managers.remove(t)
            event(c, room, MANAGER_CHANGE, JSONObject().put("sub_type", if (c.int("status") == 1) 2 else 3), t)
            Unit
        }
        h["kickUser"] = { c ->
            val room = managed(c)
            val t = c.long("target_mid")
            if (t == room.owner) throw Fail(ServerState.FAILED, "can't kick the owner")
            room.kicked.add(t)
            leaveSeat(c, room, t, 14)
            room.members.remove(t)
            event(c, room, KICKED, JSONObject().put("kick_type", c.int("kick_type")).put("count", room.members.size), t)
            Unit
        }
        h["unblockUser"] = { c ->
            managed(c).kicked.remove(c.long("target_mid"))
            Unit
        }
        h["blockUser"] = { c ->
            val me = c.me()
            val t = c.long("block_id")
            if (c.state.account(t) == null || t == me.mid) throw Fail(ServerState.FAILED, "no such member")
            c.state.blocks.add(me.mid to t)
            Unit
        }
        h["setFollow"] = { c ->
            val me = c.me()
            val t = c.long("mid")
            if (c.state.account(t) == null || t == me.mid) throw Fail(ServerState.FAILED, "no such member")
            if (c.int("state") == 0) c.state.follows.add(me.mid to t) else c.state.follows.remove(me.mid to t)
            Unit
        }
        h["sendRoomMessage"] = { c ->
            val me = c.me()
            val room = roomOf(c)
            if (me.mid in room.chatBanned) throw Fail(ServerState.FAILED, "chat banned")
            val data = JSONObject(c.body.toString())
            listOf("sid", "token", "h_m", "h_did", "h_ts", "h_nt", "h_av", "h_dt", "h_os", "os_ver", "h_app", "h_model", "h_ch").forEach { data.remove(it) }
            room.chat.add(data)
            c.server.roomSocket.broadcast(room.id, RoomSocket.CHAT, data.put("member", member(c, room, me.mid)), except = me.mid)
            Unit
        }
        h["sendGift"] = { c ->
            val me = c.me()
            val room = roomOf(c)
            val gift = c.state.giftCatalog.firstOrNull { it.optString("id") == c.str("gift_id") } ?: throw Fail(ServerState.FAILED, "no such gift")
            val targets = c.longs("mids").filter { c.state.account(it) != null }
            if (targets.isEmpty()) throw Fail(ServerState.FAILED, "no receiver")
            val count = c.int("count").coerceAtLeast(1)
            val cost = gift.optLong("coin") * count * targets.size
            val happy = gift.optInt("coin_type") == 1
            if ((if (happy) me.happyCoins else me.coins) < cost) throw Fail(ServerState.FAILED, "not enough coins")
            if (happy) me.happyCoins -= cost else me.coins -= cost
            room.gifts.add(JSONObject().put("from", me.mid).put("gift", gift).put("count", count).put("cost", cost).put("to", JSONArray(targets)))
            event(c, room, GIFT, JSONObject().put("gift", gift).put("gift_count", count).put("count", count)
                .put("target_member", member(c, room, targets[0])).put("target_members", JSONArray(targets.map { member(c, room, it) })))
            JSONObject().put("coin", me.coins).put("party_happy_coin", me.happyCoins).put("member", member(c, room, me.mid))
        }
        h["getRoomGifts"] = { c ->
            val me = c.me()
            JSONObject().put("gifts", gifts(c)).put("coin", me.coins).put("party_happy_coin", me.happyCoins)
                .put("member", member(c, c.state.rooms[c.long("sid")], me.mid))
        }
        h["getBagGifts"] = { c ->
            c.me()
            JSONObject().put("list", JSONArray())
        }
        h["getWallet"] = { c -> wallet(c.me()) }
        h["buyHappyCoin"] = { c ->
            val me = c.me()
            val n = c.long("happy_card_cnt").coerceAtLeast(0)
            // a card of the first happy-bean gift (price p, 10 if none) holds p * 10 beans and costs p coins, as the gift sheet prices it (CoinRates)
            val p = c.state.giftCatalog.firstOrNull { it.optInt("coin_type") == 1 }?.optLong("coin") ?: 10L
            if (me.coins < n * p) JSONObject().put("status", 2).put("differ_cnt", n * p - me.coins)
            else {
                me.coins -= n * p
                me.happyCoins += n * p * 10
                JSONObject().put("status", 1).put("differ_cnt", 0L)
            }
        }
        h["getUserConfig"] = { c ->
            val me = c.me()
            JSONObject().put("enable_live", 1).put("disable_live_msg", "").put("enable_party", 1).put("enable_second_tab", false)
                .put("enable_template", 1).put("has_room", c.state.rooms.values.any { it.owner == me.mid && !it.closed })
        }
        h["getRoomConfig"] = { c -> roomConfig(c) }
        h["getTopicTags"] = { c ->
            c.me()
            JSONObject().put("parts", JSONArray(TOPIC_TAGS.map { (type, tags) ->
                JSONObject().put("type_id", type.first).put("type_name", type.second)
                    .put("tag_list", JSONArray(tags.map { JSONObject().put("tag_id", it.first).put("tag_name", it.second) }))
            }))
        }
        h["getRoomFinishInfo"] = { c ->
            val room = c.state.rooms[c.long("sid")] ?: throw Fail(ServerState.FAILED, "room not found")
            JSONObject().put("members_quit_info", JSONArray()).put("next_cb", "")
                .put("anchor_quit_info", JSONObject().put("member", member(c, room, room.owner)))
        }
        h["getGiftGames"] = { c ->
            roomOf(c)
            JSONObject().put("list", JSONArray())
        }
        h["submitVote"] = { c -> vote(c, c.me().mid) }
        h["voteForUser"] = { c -> vote(c, c.long("target_mid")) }
        h["getRoomOnlineState"] = { c -> c.me(); roomOf(c); Unit }
        h["switchRoomStatus"] = { c -> managed(c); Unit }
        h["setGameStatus"] = { c -> managed(c); Unit }
        h["sendMemeResult"] = { c -> c.me(); roomOf(c); Unit }
        h["sendGroupInvite"] = { c -> managed(c); Unit }
        h["signIn"] = { c -> c.me(); Unit }
        h["submitParam"] = { c ->
            // a manager answers an application (VoiceLiveMgr.respondMicInvite); -10001: no longer asked
            val room = managed(c)
            val t = c.long("target_mid")
            if (!room.micApplies.remove(t)) throw Fail(-10001, "申请上麦已失效")
            if (c.str("action") == "agree") takeSeat(c, room, t, c.int("pos"))
            Unit
        }
        h["getCpInfo"] = { c -> c.me(); JSONObject() }
        h["requestCpBind"] = { c ->
            // the owner's manager invite (the card's 管理邀请): the member gets a 616 of sub_type 1, answered by reply_invite
            val room = roomOf(c)
            if (c.me().mid != room.owner) throw Fail(ServerState.FAILED, "not the room owner")
            val t = c.long("target_mid")
            if (t !in room.members) throw Fail(ServerState.FAILED, "not in the room")
            room.managerInvites.add(t)
            c.server.roomSocket.unicast(room.id, t, MANAGER_CHANGE, JSONObject().put("sub_type", 1)
                .put("member", member(c, room, t)).put("op_member", member(c, room, c.mid)))
            Unit
        }
        h["unbindCp"] = { c -> c.me(); roomOf(c); Unit }
        h["replyCpRequest"] = { c -> c.me(); roomOf(c); Unit }
        h["replyCpUnbind"] = { c -> c.me(); roomOf(c); Unit }
        h["removeCp"] = { c -> c.me(); roomOf(c); Unit }
        return h
    }


    private fun vote(c: Call, target: Long) {
        val me = c.me().mid
        val room = roomOf(c)
        room.votes.getOrPut(c.long("vid")) { HashMap() }[me] = target
    }

    private fun mute(c: Call, on: Boolean) {
        val me = c.me().mid
        val room = roomOf(c)
        val t = c.long("target_mid").takeIf { it > 0 } ?: me
        if (t != me && me != room.owner && me !in room.managers) throw Fail(ServerState.FAILED, "not a room manager")
        val s = room.seats.firstOrNull { it.mid == t } ?: throw Fail(ServerState.FAILED, "not on a seat")
        s.muted = on
        micChanged(c, room, s.pos, if (on) 3 else 4, t)
    }

    private fun blockSeat(c: Call, on: Boolean) {
        val room = managed(c)
        val s = room.seats.getOrNull(c.int("pos"))?.takeIf { it.pos > 0 } ?: throw Fail(ServerState.FAILED, "no such seat")
        s.blocked = on
        micChanged(c, room, s.pos, if (on) 5 else 6, s.mid)
    }

    /** The themes of the room type by id: name and whether it is the custom one, whose topic tag the owner picks (get_topic_tags). */
    private val THEMES = mapOf(1 to ("闲聊" to 0), 2 to ("话题" to 1))
    private val TOPIC_TAGS = listOf((1L to "兴趣") to listOf(11L to "读书", 12L to "电影", 13L to "音乐"), (2L to "生活") to listOf(21L to "美食", 22L to "旅行"))

    /** A theme as the config and a room's theme_info give it, with the room's topic tag ("room_partition") when [part] is one of TOPIC_TAGS. */
    private fun theme(id: Int, part: Long): JSONObject? = THEMES[id]?.let { (name, custom) ->
        JSONObject().put("id", id).put("name", name).put("custom", custom).put("room_partition", TOPIC_TAGS.firstNotNullOfOrNull { (type, tags) ->
            tags.firstOrNull { it.first == part }?.let { JSONObject().put("id", it.first).put("name", it.second).put("par_part_id", type.first) }
        })
    }

    private fun roomConfig(c: Call): JSONObject = JSONObject().put("detail_interval", 10).put("gifts", gifts(c))
        .put("need_dedup", true).put("cp_enable", false).put("moreroom_interval", 60L).put("guide_call_interval", 60L)
        .put("auto_refresh_time_interval", 30L)
        .put("room_type_info", JSONArray().put(JSONObject().put("id", 0).put("name", "聊天").put("reddot", 0)
            .put("room_theme_info", JSONArray(THEMES.map { theme(it.key, 0L) }))))
        .put("contribute_rank_config", levelConfig(c, "level")).put("exps_rank_config", levelConfig(c, "pet"))
        .put("report_url_v2", "${c.server.baseUrl}/live/report")

    /** The room levels of ServerState.liveMember and the page that tells of them. */
    private fun levelConfig(c: Call, page: String): JSONObject = JSONObject().put("url", "${c.server.baseUrl}/live/$page")
        .put("levels", JSONArray(ServerState.LEVELS))
        .put("ui", JSONArray(ServerState.LEVELS.indices.map { JSONObject().put("level_start", it).put("level_end", it) }))

    fun register(s: StubServer) {
        s.route("/config/room") { c -> roomConfig(c) }
        // VoiceLiveService's own paths, when the interface is in the build
        val service = runCatching { Class.forName("unnamed.VoiceLiveService") }.getOrNull()
        val handlers = handlers()
        service?.methods?.forEach { m ->
            val path = m.getAnnotation(retrofit2.http.POST::class.java)?.value ?: return@forEach
            handlers[m.name]?.let { s.route(path, it) }
        }
        // which members are in a room now, and a room to recommend (LiveStatusService)
        s.route("/live/room_status") { c ->
            val status = JSONObject()
            for (mid in c.longs("mids")) {
                val room = c.state.rooms.values.firstOrNull { !it.closed && mid in it.members }
                status.put(mid.toString(), JSONObject().put("mid", mid).put("sid", room?.id ?: 0L).put("is_online", room != null))
            }
            JSONObject().put("user_living_room_status", status)
        }
        s.route("/live/recommend_room") { c ->
            val room = c.state.rooms.values.filter { !it.closed && c.mid !in it.members }.maxByOrNull { it.members.size }
            JSONObject().put("session", room?.let {
                JSONObject().put("id", it.id).put("mid", it.owner).put("ct", it.ct).put("ut", System.currentTimeMillis() / 1000)
                    .put("title", it.title).put("cover", c.state.account(it.owner)?.avatar ?: 0L).put("count", it.members.size)
            })
        }
        // the room's mini game: a login code for the game client, and its switch and end (GameService)
        s.route("/misc/mn_game_client_get_login_code") { c ->
            val me = c.me()
            val code = c.state.md5("${me.mid}:${c.state.random.nextLong()}")
            c.state.gameCodes[code] = me.mid
            JSONObject().put("login_code", code).put("expire_date", System.currentTimeMillis() / 1000 + 3600)
        }
        s.route("/misc/mn_game_client_notify_change") { c ->
            val room = managed(c)
            if (c.str("notify_type") == "switch_game") {
                room.game = c.long("mn_game_id")
                event(c, room, 619, JSONObject().put("mn_game_id", room.game))
            } else {
                room.game = 0
                event(c, room, 620, JSONObject())
            }
            Unit
        }
        // coin products and orders (ZYCoinBizData's paths)
        s.route("/trade/pay/get_products_list") { c ->
            val me = c.me()
            JSONObject().put("list", JSONArray(c.state.products)).put("coins", me.coins).put("agreement_url", "${c.server.baseUrl}/agreement")
        }
        s.route("/trade/pay/create_order") { c ->
            val me = c.me()
            val product = c.state.products.firstOrNull { it.optString("id") == c.str("product") } ?: throw Fail(ServerState.FAILED, "no such product")
            val payType = c.str("pay_type") ?: "alipay"
            val order = Order(UUID.randomUUID().toString().replace("-", ""), me.mid, product, payType)
            c.state.orders[order.id] = order
            // This alipay_info is a plain query string with no app_id, method or sign fields,
            // unlike the signed order string the Alipay app payment SDK expects, so it cannot
            // start a real payment.
            val info = "order_id=${order.id}&amount=${product.optLong("price")}&subject=${product.optString("name")}"
            // For wxpay the prepay id is the order id and the JSON holds only prepayid and
            // noncestr, without the appid, partnerid, package, timestamp and sign that a WeChat
            // Pay request needs, so no real payment follows.
            JSONObject().put("order_id", order.id).put(if (payType == "wxpay") "wxpay_info" else "alipay_info",
                if (payType == "wxpay") JSONObject().put("prepayid", order.id).put("noncestr", c.state.md5(order.id)).toString() else info)
        }
    }
}
