// The server stand-in's in-memory state (accounts, posts, chats, rooms, orders, NFT data, uploads) and the JSON shapes of the app's entities.
package com.live.voicebar.stub.server

import com.sun.net.httpserver.HttpExchange
import org.json.JSONArray
import org.json.JSONObject
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

class Account(val mid: Long, val did: String) {
    var password: String = ""
    var pwdHash: String? = null
    var phone: String? = null
    var email: String = ""
    var name: String = "user$mid"
    var gender: Int = 0
    var age: Int = 0
    var avatar: Long = 0
    var sign: String = ""
    var registered: Boolean = false
    var profileFilled: Boolean = false
    var destroyed: Boolean = false
    var status: Int = 0
    var tags: List<String> = emptyList()
    var matchType: Int = 0
    var expectGender: Int = 0
    var chatPush: Int = 1
    var coins: Long = 0
    var happyCoins: Long = 0
    /** The voice card (duration in ms, url) and its review status: -1 waiting, -2 refused. */
    var voiceCard: Pair<Long, String>? = null
    var voiceCardStatus: Int = 0
    val ct: Long = System.currentTimeMillis() / 1000
}

class PostRec(val id: Long, val mid: Long, val content: String, val title: String, val cType: String, val emotion: Boolean) {
    val ct: Long = System.currentTimeMillis() / 1000
    var topicIds: List<Long> = emptyList()
    var collIds: List<String> = emptyList()
    var imgIds: List<Long> = emptyList()
    var link: String? = null
    val likes = LinkedHashSet<Long>()
    val dislikes = LinkedHashSet<Long>()
    var deleted = false
}

/** parent: the review replied to (0 for a top-level one); root: the top-level review of its thread. */
class ReviewRec(val id: Long, val pid: Long, val mid: Long, val content: String, val parent: Long, val root: Long = parent) {
    val ct: Long = System.currentTimeMillis() / 1000
    val likes = LinkedHashSet<Long>()
    var top = false
    var deleted = false
    var imgIds: List<Long> = emptyList()
}

class TopicRec(val id: Long, val name: String, val desc: String, val mid: Long) {
    val ct: Long = System.currentTimeMillis() / 1000
    val followers = LinkedHashSet<Long>()
}

class ChatSession(val id: Long, val type: Int, val a: Long, val b: Long) {
    var source: String? = null
    val hiddenUpTo = HashMap<Long, Long>()
    val readUpTo = HashMap<Long, Long>()
    fun other(mid: Long) = if (mid == a) b else a
}

class ChatMsg(val id: Long, val session: Long, val type: Int, val from: Long, val to: Long, var content: String, var mtype: Int, val ext: String?) {
    val time: Long = System.currentTimeMillis() / 1000
    val hiddenFor = HashSet<Long>()
}

class BottleRec(val bid: Long, val mid: Long, val content: String, val xMember: JSONObject) {
    val ct: Long = System.currentTimeMillis() / 1000
    val readBy = HashSet<Long>()
}

class BottleSessionRec(val id: Long, val bid: Long, val bottleMid: Long, val pickMid: Long, val pickX: JSONObject) {
    val ct: Long = System.currentTimeMillis() / 1000
    var ut: Long = ct
    var bottleOpen = false
    var pickOpen = false
    var quit = false
    var chatSession = 0L
}

class Seat(val pos: Int) {
    var mid: Long = 0
    var locked = false
    var muted = false
    var blocked = false
}

class Room(val id: Long, val owner: Long) {
    var title: String = ""
    var type: Int = 0
    var theme: Int = 0
    /** the topic tag (part_id) picked for a custom theme, 0 for none */
    var part: Long = 0
    var template: Int = 0
    var micMode: Int = 0
    var announcement: String = ""
    var desc: String = ""
    var closed = false
    var game: Long = 0
    val ct: Long = System.currentTimeMillis() / 1000
    val members = LinkedHashSet<Long>()
    val managers = LinkedHashSet<Long>()
    val chatBanned = LinkedHashSet<Long>()
    val kicked = LinkedHashSet<Long>()
    val micApplies = LinkedHashSet<Long>()
    /** members the owner invited to be managers (request_cp_bind), until they reply (reply_invite) */
    val managerInvites = LinkedHashSet<Long>()
    /** 0 the owner's, 1 to 8, and 999 the managers' seat (VLFixedMicView's) */
    val seats = (0..8).map { Seat(it) } + Seat(999)
    val chat = ArrayList<JSONObject>()
    val gifts = ArrayList<JSONObject>()
    val votes = HashMap<Long, HashMap<Long, Long>>()
}

class Order(val id: String, val mid: Long, val product: JSONObject, val payType: String) {
    var paid = false
}

class AirdropOrder(val id: String, val goodsId: Long, val mid: Long) {
    var address: String? = null
    var discord: String? = null
    var twitter: String? = null
    var status = 0
    val ct: Long = System.currentTimeMillis() / 1000
}

class ServerState(val server: StubServer) {
    companion object {
        const val UNKNOWN_TOKEN = -11
        const val WRONG_CODE = -7
        const val FAILED = -1
        const val FILES = "/files/"
        /** The coins from which each room level starts, and the pet of each exps level. */
        val LEVELS = listOf(0L, 100L, 1000L, 10000L)
        val PETS = listOf("萤火虫", "小萤", "萤光", "萤王")
    }

    private val ids = AtomicLong(1000)
    fun nextId(): Long = ids.incrementAndGet()
    val random = SecureRandom()

    // accounts, devices and tokens
    val accounts = LinkedHashMap<Long, Account>()
    val deviceGuests = HashMap<String, Long>()
    val devices = HashMap<String, JSONObject>()
    val tokens = HashMap<String, Long>()
    val nonces = HashMap<Long, String>()
    val smsCodes = HashMap<String, String>()
    val emailCodes = HashMap<String, String>()
    val clientIds = HashMap<String, Long>()
    val gameCodes = HashMap<String, Long>()
    val pushTokens = HashMap<Long, JSONObject>()
    val stats = ArrayList<JSONObject>()

    // relations
    val follows = LinkedHashSet<Pair<Long, Long>>()
    val blocks = LinkedHashSet<Pair<Long, Long>>()
    val shields = LinkedHashSet<Pair<Long, Long>>()

    // feed
    val posts = LinkedHashMap<Long, PostRec>()
    val reviews = LinkedHashMap<Long, ReviewRec>()
    val topics = LinkedHashMap<Long, TopicRec>()
    val drafts = ArrayList<JSONObject>()
    val interacts = ArrayList<JSONObject>()

    // chat, bottles and matching
    val sessions = LinkedHashMap<Long, ChatSession>()
    val messages = LinkedHashMap<Long, ChatMsg>()
    val bottles = LinkedHashMap<Long, BottleRec>()
    val bottleSessions = LinkedHashMap<Long, BottleSessionRec>()
    val matchWaiting = LinkedHashMap<Long, Int>()
    val voiceMatchWaiting = LinkedHashMap<Long, Int>()
    val voiceCalls = LinkedHashMap<String, VoiceCall>()
    val maskLeft = HashMap<Long, Int>()
    val stickers = HashMap<Long, LinkedHashMap<Long, JSONObject>>()
    val matchTagCatalog = linkedMapOf(
        "兴趣" to listOf("音乐", "电影", "游戏", "旅行"),
        "性格" to listOf("开朗", "安静", "幽默")
    )

    // voice rooms and coins
    val rooms = LinkedHashMap<Long, Room>()
    val giftCatalog = listOf(
        JSONObject().put("id", "1").put("name", "花").put("coin", 1).put("type", 0),
        JSONObject().put("id", "2").put("name", "星").put("coin", 10).put("type", 1),
        JSONObject().put("id", "3").put("name", "船").put("coin", 100).put("type", 2),
        // paid in happy beans (coin_type 1)
        JSONObject().put("id", "4").put("name", "欢乐糖").put("coin", 5).put("type", 0).put("coin_type", 1)
    )
    val products = listOf(
        JSONObject().put("id", "coin_6").put("name", "60").put("price", 600L).put("coins", 60L),
        JSONObject().put("id", "coin_30").put("name", "300").put("price", 3000L).put("coins", 300L),
        JSONObject().put("id", "coin_98").put("name", "980").put("price", 9800L).put("coins", 980L)
    )
    val orders = LinkedHashMap<String, Order>()

    // NFT data, airdrops and calendars
    val collections = LinkedHashMap<String, JSONObject>()
    val collFollows = LinkedHashSet<Pair<Long, String>>()
    val tokensNft = LinkedHashMap<String, JSONObject>()
    val tokenFollows = LinkedHashSet<Pair<Long, String>>()
    val items = LinkedHashMap<String, JSONObject>()
    val itemLikes = LinkedHashSet<Pair<Long, String>>()
    val priceReminds = LinkedHashMap<Long, JSONObject>()
    val airdropGoods = LinkedHashMap<Long, JSONObject>()
    val airdropOrders = LinkedHashMap<String, AirdropOrder>()
    val calendars = LinkedHashMap<Long, JSONObject>()

    // versions, config and uploads
    val versions = ArrayList<JSONObject>()
    val uploads = LinkedHashMap<String, ByteArray>()
    val uploadSigs = HashSet<String>()
    val resIds = HashMap<String, Long>()

    init {
        for (name in listOf("每日心情", "音乐", "夜聊")) {
            val t = TopicRec(nextId(), name, "#$name", 0)
            topics[t.id] = t
        }
        for (n in 1..3) {
            val id = "0xcoll$n"
            collections[id] = JSONObject().put("id", id).put("name", "Collection $n").put("desc", "collection $n")
                .put("avatar", "").put("background", "").put("items", 3).put("holders", 3L * n)
                .put("home_page", "").put("verify_status", 1)
                .put("opensea", JSONObject().put("web_url", "https://opensea.example/collection/collection-$n"))
                .put("price", price("p$n", 0.1 * n))
            for (k in 1..3) {
                val itemId = "$id-$k"
                items[itemId] = JSONObject().put("id", itemId).put("token_id", k.toString()).put("contract_addr", id)
                    .put("token_standards", "ERC721").put("blockchain", "ETH").put("likes", 0L).put("like_status", 0).put("hide", 0)
                    .put("price_cur_sale", price("i$itemId", 0.1 * n + 0.01 * k))
            }
            val tokenId = "tk$n"
            tokensNft[tokenId] = JSONObject().put("id", tokenId).put("symbol", "TK$n").put("desc", "token $n")
                .put("new_price", 1.5f * n).put("new_price_str", (1.5 * n).toString()).put("volume", 1000f * n)
                .put("att_status", 0).put("atts", 0).put("post_count", 0)
        }
        for (n in 1..2) {
            val id = nextId()
            airdropGoods[id] = JSONObject().put("id", id).put("name", "Airdrop $n").put("desc", "airdrop $n")
                .put("stock", 10L * n).put("st", System.currentTimeMillis() / 1000).put("visible_status", 1)
                .put("process_status", 1).put("killed", 0).put("participant_count", 0L).put("winner_submit_count", 0L)
                .put("task_list", JSONArray())
        }
    }

    fun price(id: String, eth: Double): JSONObject = JSONObject().put("id", id).put("avatar", "")
        .put("price", String.format("%.3f", eth)).put("origin_floor_price", eth).put("volume", "0").put("deals", 0L).put("change", 0L).put("exchange", "stub")

    fun md5(s: String): String = MessageDigest.getInstance("MD5").digest(s.toByteArray())
        .joinToString("") { String.format("%02x", it) }

    fun newToken(mid: Long): String {
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = mid
        return token
    }

    fun code(): String = String.format("%06d", random.nextInt(1_000_000))

    fun newAccount(did: String): Account {
        val a = Account(nextId(), did)
        a.password = md5(UUID.randomUUID().toString()).substring(0, 16)
        accounts[a.mid] = a
        return a
    }

    fun account(mid: Long): Account? = accounts[mid]

    // relations
    fun follows(a: Long, b: Long) = follows.contains(a to b)
    /** As the app reads it: 0 not followed, 1 followed, 2 mutual. */
    fun followStatus(viewer: Long, mid: Long) = if (!follows(viewer, mid)) 0 else if (follows(mid, viewer)) 2 else 1
    fun blocked(a: Long, b: Long) = blocks.contains(a to b) || blocks.contains(b to a)
    fun hidden(viewer: Long, author: Long) = blocked(viewer, author) || shields.contains(viewer to author)

    // entity JSON

    fun member(mid: Long, viewer: Long): JSONObject {
        val a = accounts[mid] ?: return JSONObject().put("id", mid).put("name", "")
        return JSONObject()
            .put("id", a.mid).put("zyid", a.mid).put("name", a.name).put("isreg", if (a.registered) 1 else 0)
            .put("gender", a.gender).put("sign", a.sign).put("avatar", a.avatar).put("age", a.age)
            .put("atts", follows.count { it.first == mid }.toLong()).put("fans", follows.count { it.second == mid }.toLong())
            .put("atted", followStatus(viewer, mid))
            .put("gotlikes", posts.values.filter { it.mid == mid && !it.deleted }.sumOf { it.likes.size })
            .put("email", a.email).put("is_shield", if (shields.contains(viewer to mid)) 1 else 0)
            .put("init_profile_status", if (a.registered && a.profileFilled) 1 else 0)
            .put("is_destroy_requesting", a.destroyed)
            .put("block", if (blocks.contains(viewer to mid)) 1 else 0)
            .put("tag_list", JSONArray(a.tags.map { JSONObject().put("tid", it).put("tag_name", it).put("status", 1) }))
            .put("live_member_info", liveMember(mid))
            .put("voice_card_status", a.voiceCardStatus)
            .apply {
                // others hear a card only once it has passed review
                a.voiceCard?.takeIf { viewer == mid || a.voiceCardStatus >= 0 }?.let { (dur, url) ->
                    put("voice_card", JSONObject().put("dur", dur).put("url", url))
                }
                if (a.avatar > 0) {
                    val urls = JSONObject().put("urls", JSONArray().put(fileUrl(a.avatar)))
                    put("avatar_urls", JSONObject().put("aspect_low", urls).put("origin", urls))
                }
            }
    }

    /** A member's room levels: contribute counts the coins of the gifts it sent, exps its share of those it got. */
    fun liveMember(mid: Long): JSONObject {
        val gifts = rooms.values.flatMap { it.gifts }
        val sent = gifts.filter { it.optLong("from") == mid }.sumOf { it.optLong("cost") }
        val got = gifts.sumOf { g -> g.getJSONArray("to").let { to -> (0 until to.length()).count { to.getLong(it) == mid } * g.optLong("cost") / to.length() } }
        val rank = { v: Long -> LEVELS.indexOfLast { v >= it } }
        return JSONObject().put("contribute", sent).put("contribute_rank", rank(sent))
            .put("exps", got).put("exps_rank", rank(got)).put("pet_name", PETS[rank(got)])
    }

    /** Where an uploaded resource id is served. */
    fun fileUrl(id: Long): String = "${server.baseUrl}$FILES${resIds.entries.firstOrNull { it.value == id }?.key ?: id}"

    fun topic(t: TopicRec, viewer: Long): JSONObject = JSONObject()
        .put("id", t.id).put("mid", t.mid).put("name", t.name).put("ct", t.ct).put("desc", t.desc)
        .put("posts", posts.values.count { !it.deleted && t.id in it.topicIds }.toLong())
        .put("att_status", if (viewer in t.followers) 1 else 0).put("atts", t.followers.size)

    fun image(id: Long): JSONObject {
        val url = fileUrl(id)
        val data = JSONObject().put("w", 0).put("h", 0).put("urls", JSONArray().put(url))
        return JSONObject().put("id", id).put("w", 0).put("h", 0).put("video", 0).put("fmt", "jpeg")
            .put("urls", JSONObject().put("origin", data).put("540", data).put("360", data))
    }

    fun post(p: PostRec, viewer: Long): JSONObject = JSONObject()
        .put("id", p.id).put("ct", p.ct).put("c_type", p.cType).put("ptype", if (p.emotion) 1 else 0)
        .put("title", p.title).put("content", p.content)
        .put("likes", p.likes.size.toLong()).put("falls", p.dislikes.size.toLong()).put("rises", 0L)
        .put("member", member(p.mid, viewer)).put("media_type", if (p.imgIds.isEmpty()) "text" else "img")
        .put("collection_list", JSONArray(p.collIds.mapNotNull { collections[it] }))
        .put("topic_list", JSONArray(p.topicIds.mapNotNull { topics[it]?.let { t -> topic(t, viewer) } }))
        .put("shares", 0L).put("reviews", reviews.values.count { it.pid == p.id && !it.deleted }.toLong())
        .put("liked", if (viewer in p.likes) 1 else if (viewer in p.dislikes) 2 else 0)
        .put("is_top", 0).put("imgs", JSONArray(p.imgIds.map { image(it) }))
        .put("share_card", JSONObject().put("url", "${server.baseUrl}/share/post?pid=${p.id}"))
        .apply { p.link?.let { put("web_page", JSONObject().put("url", it).put("status", "ok")) } }

    /** The replies, at any depth, under the top-level review [root] that are not deleted. */
    fun thread(root: Long): List<ReviewRec> = reviews.values.filter { it.root == root && !it.deleted }

    fun review(r: ReviewRec, viewer: Long): JSONObject {
        val a = accounts[r.mid]
        val parent = reviews[r.parent]
        val subs = thread(r.id)
        return JSONObject()
            .put("id", r.id).put("pid", r.pid).put("mid", r.mid).put("member", member(r.mid, viewer))
            .put("mname", a?.name ?: "").put("gender", a?.gender ?: 0).put("avatar", a?.avatar ?: 0L)
            .put("ct", r.ct).put("likes", r.likes.size.toLong()).put("like_status", if (viewer in r.likes) 1 else 0)
            .put("content", r.content).put("review", r.content).put("subreviewcnt", subs.size)
            .put("imgs", JSONArray(r.imgIds.map { image(it) }))
            .put("prid", r.root).put("sid", parent?.id ?: 0L).put("smid", parent?.mid ?: 0L)
            .put("sname", parent?.let { accounts[it.mid]?.name } ?: "").put("user_type", 0L)
            .put("is_top", if (r.top) 1 else 0)
            .put("subreview", JSONArray(subs.take(3).map { review(it, viewer) }))
    }

    fun visiblePosts(viewer: Long, filter: (PostRec) -> Boolean): List<PostRec> =
        posts.values.filter { !it.deleted && !hidden(viewer, it.mid) && filter(it) }.sortedByDescending { it.id }

    // uploads: GET serves a stored file; PUT stores an object (or one part of a multipart upload) when it carries an issued signature
    val multipart = HashMap<String, java.util.TreeMap<Int, ByteArray>>()

    /** A reply of the object store: status, headers under the names the storage SDK reads, body. */
    class FileReply(val status: Int, val headers: Map<String, String> = emptyMap(), val body: ByteArray? = null)

    /** The CRC-64/ECMA of [bytes] as the storage SDK computes and reads it (unsigned decimal). */
    private fun crc64(bytes: ByteArray): String =
        java.lang.Long.toUnsignedString(com.alibaba.sdk.android.oss.common.utils.CRC64().apply { update(bytes, bytes.size) }.value)

    fun serveFile(method: String, path: String, rawQuery: String?, auth: String, raw: ByteArray): FileReply {
        // an uploaded object's url names its bucket in the host: https://<bucket>.<endpoint>/<key>
        val key = (if (path.startsWith(FILES)) path.removePrefix(FILES) else path.trimStart('/'))
            // the config's small-image address names an uploaded resource by its id
            .let { k -> synchronized(this) { resIds.entries.firstOrNull { it.value.toString() == k }?.key } ?: k }
            .let { k -> if ("://" in k) k.substringAfter("://").let { it.substringBefore('.') + "/" + it.substringAfter('/') } else k }
        val query = (rawQuery ?: "").split('&').associate { it.substringBefore('=') to it.substringAfter('=', "") }
        if (method == "GET" || method == "HEAD") {
            // an object PUT under its bucket is found by its key as well
            val bytes = synchronized(this) { uploads[key] ?: uploads.entries.firstOrNull { it.key.endsWith("/$key") }?.value }
            // A missing object gives 404 with no body here, unlike OSS, which answers a GET for a
            // missing key with an XML NoSuchKey error document.
            return if (bytes == null) FileReply(404) else FileReply(200, body = bytes)
        }
        // the answer's XML and the object's bytes (none when a multipart upload starts)
        val done: Pair<String, ByteArray?>? = synchronized(this) {
            // A write is accepted when the Authorization header merely contains one of the issued
            // signature strings. OSS instead checks an HMAC signature computed over the request.
            if (uploadSigs.none { auth.contains(it) }) null
            else if (query.containsKey("uploads")) {
                val id = UUID.randomUUID().toString().replace("-", "")
                multipart[id] = java.util.TreeMap()
                "<InitiateMultipartUploadResult><Bucket>${key.substringBefore('/')}</Bucket><Key>${key.substringAfter('/')}</Key>" +
                    "<UploadId>$id</UploadId></InitiateMultipartUploadResult>" to null
            } else if (query.containsKey("partNumber")) {
                // An unknown uploadId gives null and so 403 here, whereas OSS answers 404
                // NoSuchUpload. A missing or non-numeric partNumber is stored as part 0, while OSS
                // accepts only part numbers 1 to 10000.
                multipart[query["uploadId"]]?.let { parts ->
                    parts[query["partNumber"]?.toIntOrNull() ?: 0] = raw
                    "" to raw
                }
            } else if (query.containsKey("uploadId")) {
                // Completion ignores the part list in the request body and joins every uploaded
                // part in part-number order. OSS assembles only the parts that the request lists.
                multipart.remove(query["uploadId"])?.let { parts ->
                    val all = java.io.ByteArrayOutputStream()
                    parts.values.forEach { all.write(it) }
                    val bytes = all.toByteArray()
                    // The completion ETag below is the MD5 of the whole joined object. OSS does
                    // not give multipart objects the MD5 of their content as their ETag.
                    uploads[key] = bytes
                    "<CompleteMultipartUploadResult><Location>${server.baseUrl}/$key</Location><Bucket>${key.substringBefore('/')}</Bucket>" +
                        "<Key>${key.substringAfter('/')}</Key><ETag>\"${md5(String(bytes, Charsets.ISO_8859_1)).uppercase()}\"</ETag></CompleteMultipartUploadResult>" to bytes
                }
            } else {
                uploads[key] = raw
                "" to raw
            }
        }
        // A refused write gives 403 with no body, unlike OSS, which sends an XML error document.
        if (done == null) return FileReply(403)
        val (xml, stored) = done
        val headers = linkedMapOf("ETag" to "\"${md5(String(raw, Charsets.ISO_8859_1)).uppercase()}\"", "x-oss-request-id" to md5(key + System.nanoTime()))
        stored?.let { headers["x-oss-hash-crc64ecma"] = crc64(it) }
        if (xml.isEmpty()) return FileReply(200, headers)
        headers["Content-Type"] = "application/xml"
        return FileReply(200, headers, xml.toByteArray())
    }

    /** Writes [serveFile]'s reply through the JDK server (which capitalises header names). */
    fun serveFile(ex: HttpExchange, path: String, raw: ByteArray) {
        val reply = serveFile(ex.requestMethod, path, ex.requestURI.rawQuery, ex.requestHeaders.getFirst("Authorization") ?: "", raw)
        reply.headers.forEach { (k, v) -> ex.responseHeaders.set(k, v) }
        val body = reply.body
        if (body == null) {
            ex.sendResponseHeaders(reply.status, -1)
        } else if (ex.requestMethod == "HEAD") {
            ex.responseHeaders.set("Content-Length", body.size.toString())
            ex.sendResponseHeaders(reply.status, -1)
        } else {
            ex.sendResponseHeaders(reply.status, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        ex.close()
    }

    fun markPaid(orderId: String): Boolean = synchronized(this) {
        val o = orders[orderId] ?: return false
        if (o.paid) return false
        o.paid = true
        accounts[o.mid]?.let { it.coins += o.product.optLong("coins") }
        true
    }
}
