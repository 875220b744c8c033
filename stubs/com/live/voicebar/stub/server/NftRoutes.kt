// The server stand-in's NFT endpoints: collections, tokens, items, likes, price reminders, airdrop goods and orders, and calendar entries.
package com.live.voicebar.stub.server

import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID

/**
 * Registers NFT and airdrop routes on a StubServer over JSONObjects held in c.state. collection,
 * token, item and goods copy a stored object through its JSON text and add counts taken from
 * (member id, object id) follow and like pairs, so the stored object itself is left unchanged.
 * calendarEntry is different: it writes the request's fields into the stored entry. seckill
 * creates at most one order per member for each goods, and only while that goods' order count is
 * below its stock. order_submit sets an order's status to 1, which goods then counts as a winner
 * submission.
 */
internal object NftRoutes {

    fun collection(c: Call, coll: JSONObject): JSONObject {
        val id = coll.optString("id")
        return JSONObject(coll.toString())
            .put("att_status", if (c.state.collFollows.contains(c.mid to id)) 1 else 0)
            .put("atts", c.state.collFollows.count { it.second == id }.toLong())
            .put("items", c.state.items.values.count { it.optString("contract_addr") == id })
    }

    fun token(c: Call, t: JSONObject): JSONObject {
        val id = t.optString("id")
        return JSONObject(t.toString())
            .put("att_status", if (c.state.tokenFollows.contains(c.mid to id)) 1 else 0)
            .put("atts", c.state.tokenFollows.count { it.second == id })
            .put("post_count", c.state.posts.values.count { !it.deleted && it.content.contains(t.optString("symbol"), true) })
            .put("volume_str", BigDecimal(t.optDouble("volume")).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString())
    }

    fun item(c: Call, it: JSONObject): JSONObject {
        val id = it.optString("id")
        return JSONObject(it.toString())
            .put("nft_coll", c.state.collections[it.optString("contract_addr")]?.let { coll -> collection(c, coll) })
            .put("likes", c.state.itemLikes.count { l -> l.second == id }.toLong())
            .put("like_status", if (c.state.itemLikes.contains(c.mid to id)) 1 else 0)
    }

    fun collectionsMatching(c: Call, kw: String): List<JSONObject> =
        c.state.collections.values.filter { kw.isEmpty() || it.optString("name").contains(kw, true) || it.optString("id") == kw }

    private fun collOf(c: Call): JSONObject =
        c.state.collections[c.str("coll_id") ?: ""] ?: throw Fail(ServerState.FAILED, "collection not found")

    private fun itemOf(c: Call): JSONObject = c.state.items[c.str("item_id") ?: ""] ?: throw Fail(ServerState.FAILED, "item not found")

    private fun tokenOf(c: Call): JSONObject = c.state.tokensNft[c.str("token_id", "coll_id") ?: ""] ?: throw Fail(ServerState.FAILED, "token not found")

    private fun postsAbout(c: Call, word: String, collId: String?): List<PostRec> =
        c.state.visiblePosts(c.mid) { (collId != null && collId in it.collIds) || (word.isNotEmpty() && it.content.contains(word, true)) }

    private fun postWrapper(c: Call, posts: List<PostRec>): JSONObject {
        val page = c.page(posts) { c.state.post(it, c.mid) }
        return JSONObject().put("list", page.get("list")).put("cursor", page.get("next_cb")).put("more", page.get("more"))
    }

    private fun itemsOf(c: Call, collId: String) = c.state.items.values.filter { it.optString("contract_addr") == collId }

    private fun sales(c: Call, collId: String): List<JSONObject> = itemsOf(c, collId).map {
        JSONObject().put("id", it.optString("id")).put("item_id", it.optString("id")).put("token_id", it.optString("token_id"))
            .put("avatar", it.optString("avatar")).put("price_cur_sale", it.optJSONObject("price_cur_sale"))
    }

    private fun goods(c: Call, g: JSONObject): JSONObject {
        val id = g.optLong("id")
        val orders = c.state.airdropOrders.values.filter { it.goodsId == id }
        return JSONObject(g.toString()).put("participant_count", orders.size.toLong())
            .put("winner_submit_count", orders.count { it.status == 1 }.toLong())
            .put("stock", g.optLong("stock") - orders.size)
    }

    private fun airdropOrder(c: Call, o: AirdropOrder): JSONObject = JSONObject().put("id", o.id).put("goods_id", o.goodsId).put("mid", o.mid)
        .put("member_name", c.state.account(o.mid)?.name).put("address", o.address).put("discord", o.discord).put("twitter", o.twitter)
        .put("ct", o.ct).put("submit_et", o.ct + 3 * 86400).put("status", o.status).put("goods", c.state.airdropGoods[o.goodsId]?.let { goods(c, it) })

    private fun calendarEntry(c: Call, id: Long): JSONObject {
        val e = c.state.calendars[id] ?: JSONObject()
        for (k in listOf("avatar_id", "mt", "need_remind")) if (c.body.has(k)) e.put(k, c.long(k))
        for (k in listOf("name", "premint", "remark")) c.str(k)?.let { e.put(k, it) }
        e.put("id", id).put("ut", System.currentTimeMillis() / 1000).put("status", 1)
        if (!e.has("ct")) e.put("ct", System.currentTimeMillis() / 1000)
        c.state.calendars[id] = e
        return JSONObject().put("user_coll", e)
    }

    fun register(s: StubServer) {
        // collections
        s.route("/nft/coll_hot_list") { c -> c.page(c.state.collections.values.sortedByDescending { coll -> c.state.collFollows.count { it.second == coll.optString("id") } }) { collection(c, it) } }
        s.route("/nft/coll_twitter_list") { c -> c.page(c.state.collections.values.toList()) { collection(c, it) } }
        s.route("/nft/coll_favor_list") { c ->
            val me = c.me().mid
            c.page(c.state.collections.values.filter { c.state.collFollows.contains(me to it.optString("id")) }) { collection(c, it) }
        }
        s.route("/nft/coll_list_by_ids") { c ->
            val ids = c.strings("ids")
            c.page(ids.mapNotNull { c.state.collections[it] }) { collection(c, it) }
        }
        s.route("/nft/coll_list_by_mid") { c ->
            val uid = c.long("uid").takeIf { it > 0 } ?: c.me().mid
            c.page(c.state.collections.values.filter { c.state.collFollows.contains(uid to it.optString("id")) }) { collection(c, it) }
        }
        s.route("/nft/coll_detail") { c ->
            val coll = collOf(c)
            val id = coll.optString("id")
            val page = c.page(itemsOf(c, id)) { item(c, it) }
            JSONObject().put("coll", collection(c, coll))
                .put("items", JSONObject().put("list", page.get("list")).put("cursor", page.get("next_cb")).put("more", page.get("more")))
                .put("posts", postWrapper(c, postsAbout(c, coll.optString("name"), id)))
        }
        s.route("/nft/coll_detail_items") { c -> c.page(itemsOf(c, collOf(c).optString("id"))) { item(c, it) } }
        s.route("/nft/coll_items_by_mid") { c -> c.page(itemsOf(c, collOf(c).optString("id"))) { item(c, it) } }
        for (path in listOf("/nft/coll_detail_posts", "/nft/coll_detail_posts_report", "/nft/coll_detail_posts_twitter")) {
            s.route(path) { c ->
                val coll = collOf(c)
                c.page(postsAbout(c, coll.optString("name"), coll.optString("id"))) { c.state.post(it, c.mid) }
            }
        }
        s.route("/nft/coll_follow") { c ->
            c.state.collFollows.add(c.me().mid to collOf(c).optString("id"))
            Unit
        }
        s.route("/nft/coll_follow_cancel") { c ->
            c.state.collFollows.remove(c.me().mid to (c.str("coll_id") ?: ""))
            Unit
        }
        s.route("/nft/coll_member_active") { c ->
            val coll = collOf(c)
            c.page(c.state.itemLikes.filter { l -> c.state.items[l.second]?.optString("contract_addr") == coll.optString("id") }) { l ->
                JSONObject().put("coll", collection(c, coll)).put("item", c.state.items[l.second]?.let { item(c, it) }).put("activity_type", 1)
            }
        }
        s.route("/nft/coll_sales_dataset") { c ->
            val coll = collOf(c)
            val now = System.currentTimeMillis() / 1000
            JSONObject().put("list", JSONArray().put(JSONObject().put("volume", 0.0).put("point_time", now)
                .put("floor_price", coll.optJSONObject("price")?.optString("price")?.toDoubleOrNull() ?: 0.0)))
                .put("start", now - 86400).put("end", now)
        }
        s.route("/nft/item_sale_scatter_plot") { c ->
            val coll = collOf(c)
            val now = System.currentTimeMillis() / 1000
            // the collection's sales fall in the current bucket of the asked period, one sale point each
            val span = mapOf("15m" to 900L, "1h" to 3600L, "4h" to 14400L, "1d" to 86400L, "1w" to 604800L)[c.str("period")] ?: 900L
            val prices = sales(c, coll.optString("id")).mapNotNull { it.optJSONObject("price_cur_sale")?.optString("price")?.toDoubleOrNull() }
            val list = JSONArray()
            if (prices.isNotEmpty()) list.put(JSONObject().put("start", now - now % span).put("x", now - now % span + span / 2)
                .put("volume", prices.sum()).put("avg_price", prices.average())
                .put("sale_point_list", JSONArray(prices.map { JSONObject().put("avg_price", it).put("min_price", it).put("max_price", it).put("avg_time", now).put("nums", 1L) })))
            JSONObject().put("list", list).put("start", now - 86400).put("end", now).put("price", coll.optJSONObject("price"))
        }
        s.route("/nft/item_on_sale_curve") { c ->
            collOf(c)
            JSONObject().put("list", JSONArray())
        }
        s.route("/nft/item_on_sale_list") { c -> c.page(sales(c, collOf(c).optString("id"))) { it } }
        s.route("/nft/item_sale_list") { c -> c.page(sales(c, collOf(c).optString("id"))) { it } }
        s.route("/nft/rt_data") { c -> JSONObject().put("eth_gas", (10 + c.state.random.nextInt(40)).toString()) }
        // price reminders
        s.route("/nft/floor_price_remind_add") { c ->
            val me = c.me().mid
            val coll = collOf(c)
            val id = c.state.nextId()
            val r = JSONObject().put("id", id).put("mid", me).put("coll_id", coll.optString("id"))
                .put("floor_price", c.body.optDouble("floor_price", 0.0)).put("direction", c.str("direction"))
                .put("ct", System.currentTimeMillis() / 1000).put("status", 1)
            c.state.priceReminds[id] = r
            JSONObject().put("remind", r)
        }
        s.route("/nft/floor_price_remind_del") { c ->
            val me = c.me().mid
            if (c.state.priceReminds[c.long("remind_id")]?.optLong("mid") == me) c.state.priceReminds.remove(c.long("remind_id"))
            Unit
        }
        s.route("/nft/floor_price_remind_list") { c ->
            val me = c.me().mid
            val mine = c.state.priceReminds.values.filter { it.optLong("mid") == me }.groupBy { it.optString("coll_id") }
            JSONObject().put("list", JSONArray(mine.map { (coll, list) ->
                JSONObject().put("coll", c.state.collections[coll]?.let { collection(c, it) }).put("remind_list", JSONArray(list))
            }))
        }
        // items
        s.route("/nft/item_detail") { c -> JSONObject().put("item", item(c, itemOf(c))) }
        s.route("/nft/item_like_add") { c ->
            c.state.itemLikes.add(c.me().mid to itemOf(c).optString("id"))
            Unit
        }
        s.route("/nft/item_like_del") { c ->
            c.state.itemLikes.remove(c.me().mid to (c.str("item_id") ?: ""))
            Unit
        }
        s.route("/nft/item_like_list") { c ->
            val uid = c.long("uid").takeIf { it > 0 } ?: c.me().mid
            c.page(c.state.itemLikes.filter { it.first == uid }.mapNotNull { c.state.items[it.second] }) { item(c, it) }
        }
        s.route("/nft/item_list_by_mid") { c ->
            val uid = c.long("uid").takeIf { it > 0 } ?: c.me().mid
            c.page(c.state.itemLikes.filter { it.first == uid }.mapNotNull { c.state.items[it.second] }) { item(c, it) }
        }
        s.route("/nft/item_list_for_avatar") { c ->
            val me = c.me().mid
            c.page(c.state.itemLikes.filter { it.first == me }.mapNotNull { c.state.items[it.second] }) { item(c, it) }
        }
        // tokens
        s.route("/nft/token_hot_list") { c -> c.page(c.state.tokensNft.values.sortedByDescending { it.optDouble("volume") }) { token(c, it) } }
        s.route("/nft/token_list_by_ids") { c -> c.page(c.strings("ids").mapNotNull { c.state.tokensNft[it] }) { token(c, it) } }
        s.route("/nft/token_follow_list") { c ->
            val me = c.me().mid
            c.page(c.state.tokensNft.values.filter { c.state.tokenFollows.contains(me to it.optString("id")) }) { token(c, it) }
        }
        s.route("/nft/token_follow") { c ->
            c.state.tokenFollows.add(c.me().mid to tokenOf(c).optString("id"))
            Unit
        }
        s.route("/nft/token_follow_cancel") { c ->
            c.state.tokenFollows.remove(c.me().mid to (c.str("token_id") ?: ""))
            Unit
        }
        s.route("/nft/token_detail") { c ->
            val t = tokenOf(c)
            JSONObject().put("token_detail", token(c, t)).put("posts", postWrapper(c, postsAbout(c, t.optString("symbol"), null)))
        }
        s.route("/nft/token_detail_hot_list") { c ->
            val t = tokenOf(c)
            c.page(postsAbout(c, t.optString("symbol"), null).sortedByDescending { it.likes.size }) { c.state.post(it, c.mid) }
        }
        s.route("/nft/token_detail_twitter_list") { c -> c.page(postsAbout(c, tokenOf(c).optString("symbol"), null)) { c.state.post(it, c.mid) } }
        // calendar entries
        s.route("/nft/golden_dog_user_calendar_add") { c ->
            c.me()
            calendarEntry(c, c.state.nextId())
        }
        s.route("/nft/golden_dog_user_calendar_update") { c ->
            c.me()
            val id = c.long("user_coll_id")
            if (!c.state.calendars.containsKey(id)) throw Fail(ServerState.FAILED, "entry not found")
            calendarEntry(c, id)
        }
        // airdrop goods and orders
        s.route("/airdrop/goods_list") { c -> c.page(c.state.airdropGoods.values.filter { it.optInt("process_status") == 1 }) { goods(c, it) } }
        s.route("/airdrop/goods_history_list") { c -> c.page(c.state.airdropGoods.values.filter { it.optInt("process_status") != 1 }) { goods(c, it) } }
        s.route("/airdrop/goods_detail") { c ->
            val g = c.state.airdropGoods[c.long("goods_id")] ?: throw Fail(ServerState.FAILED, "goods not found")
            JSONObject().put("goods", goods(c, g))
        }
        s.route("/airdrop/member_info") { c -> JSONObject().put("member_info", c.state.member(c.me().mid, c.mid)) }
        s.route("/airdrop/my_order_list") { c ->
            val me = c.me().mid
            c.page(c.state.airdropOrders.values.filter { it.mid == me }.reversed()) { airdropOrder(c, it) }
        }
        s.route("/airdrop/seckill") { c ->
            val me = c.me().mid
            val g = c.state.airdropGoods[c.long("goods_id")] ?: throw Fail(ServerState.FAILED, "goods not found")
            val taken = c.state.airdropOrders.values.count { it.goodsId == g.optLong("id") }
            c.state.airdropOrders.values.firstOrNull { it.goodsId == g.optLong("id") && it.mid == me }?.let {
                throw Fail(ServerState.FAILED, "already taken")
            }
            if (taken >= g.optLong("stock")) throw Fail(ServerState.FAILED, "sold out")
            val o = AirdropOrder(UUID.randomUUID().toString().replace("-", ""), g.optLong("id"), me)
            c.state.airdropOrders[o.id] = o
            JSONObject().put("is_success", true).put("order_id", o.id).put("goods_id", o.goodsId)
        }
        s.route("/airdrop/order_submit") { c ->
            val o = c.state.airdropOrders[c.str("order_id") ?: ""]?.takeIf { it.mid == c.me().mid } ?: throw Fail(ServerState.FAILED, "order not found")
            o.address = c.str("address")
            o.discord = c.str("discord")
            o.twitter = c.str("twitter")
            o.status = 1
            Unit
        }
        s.route("/airdrop/check_task") { c ->
            c.me()
            val g = c.state.airdropGoods[c.long("goods_id")] ?: throw Fail(ServerState.FAILED, "goods not found")
            val tasks = g.optJSONArray("task_list") ?: JSONArray()
            if ((0 until tasks.length()).none { tasks.optJSONObject(it)?.optLong("id") == c.long("task_id") }) throw Fail(ServerState.FAILED, "task not found")
            Unit
        }
        s.route("/airdrop/twitter_unbind") { c ->
            val me = c.me().mid
            c.state.airdropOrders.values.filter { it.mid == me }.forEach { it.twitter = null }
            Unit
        }
    }
}
