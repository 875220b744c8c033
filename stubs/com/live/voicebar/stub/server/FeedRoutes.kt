// The server stand-in's feed endpoints: posts, emotion records, reviews, likes, topics, drafts, search, tags and interactions.
package com.live.voicebar.stub.server

import org.json.JSONArray
import org.json.JSONObject

/**
 * Registers feed routes on a StubServer. Each handler reads and changes the shared in-memory
 * c.state, which holds posts, reviews, topics and follows, and answers with JSON built by
 * c.state.post, review, member and topic. Lists go through c.page, which pages a list that has
 * already been filtered and ordered. postOf and reviewOf treat deleted records as not found, and
 * every failure is thrown as Fail with ServerState.FAILED. Likes, reviews and replies call notify,
 * which stores the message in c.state.interacts and pushes it to the target member, skipping the
 * caller and ids of zero or below.
 */
internal object FeedRoutes {

    private fun postOf(c: Call): PostRec =
        c.state.posts[c.long("pid", "obj_id", "id")]?.takeIf { !it.deleted } ?: throw Fail(ServerState.FAILED, "post not found")

    private fun reviewOf(c: Call, key: String = "rid"): ReviewRec =
        c.state.reviews[c.long(key)]?.takeIf { !it.deleted } ?: throw Fail(ServerState.FAILED, "review not found")

    private fun wrapper(c: Call, posts: List<PostRec>): JSONObject {
        val page = c.page(posts) { c.state.post(it, c.mid) }
        return JSONObject().put("list", page.get("list")).put("cursor", page.get("next_cb")).put("more", page.get("more"))
    }

    private fun checkContent(c: Call, content: String) {
        if (content.isBlank() && c.longs("img_ids").isEmpty() && (c.body.optJSONArray("imgs")?.length() ?: 0) == 0)
            throw Fail(ServerState.FAILED, "empty content")
    }

    private fun create(c: Call, emotion: Boolean): PostRec {
        val me = c.me()
        val content = c.str("content") ?: ""
        checkContent(c, content)
        val p = PostRec(c.state.nextId(), me.mid, content, c.str("title") ?: "", c.str("c_type") ?: if (emotion) "emotion" else "post", emotion)
        p.topicIds = c.longs("tids").filter { c.state.topics.containsKey(it) }
        p.collIds = c.strings("coll_ids").filter { c.state.collections.containsKey(it) }
        p.imgIds = c.longs("img_ids").ifEmpty { c.longs("imgs") }
        p.link = c.str("link_url")?.takeIf { it.isNotEmpty() }
        c.state.posts[p.id] = p
        return p
    }

    /** Tells [to] of an interaction over the push socket (biz type 2). */
    private fun notify(c: Call, to: Long, type: Int, subType: Int, extra: JSONObject) {
        if (to == c.mid || to <= 0) return
        val msg = extra.put("type", type).put("stype", subType).put("ct", System.currentTimeMillis() / 1000)
            .put("member", c.state.member(c.mid, to))
        c.state.interacts.add(msg)
        c.server.pushSocket.sendInteract(to, msg)
    }

    private fun like(c: Call, p: PostRec, on: Boolean) {
        val me = c.me()
        if (on) {
            p.dislikes.remove(me.mid)
            if (p.likes.add(me.mid)) notify(c, p.mid, 2, 1, JSONObject().put("post", c.state.post(p, p.mid)).put("target_id", p.id))
        } else p.likes.remove(me.mid)
    }

    fun register(s: StubServer) {
        s.route("/post/create") { c -> c.state.post(create(c, false), c.mid) }
        s.route("/post/create_emotion") { c -> JSONObject().put("post", c.state.post(create(c, true), c.mid)) }
        s.route("/post/check_content") { c ->
            c.me()
            checkContent(c, c.str("content") ?: "")
            c.state.drafts.add(c.body)
            Unit
        }
        s.route("/review/check_content") { c ->
            c.me()
            checkContent(c, c.str("content", "review") ?: "")
            c.state.drafts.add(c.body)
            Unit
        }
        s.route("/post/delete") { c ->
            val p = postOf(c)
            if (p.mid != c.me().mid) throw Fail(ServerState.FAILED, "not your post")
            p.deleted = true
            Unit
        }
        s.route("/topic/remove_post") { c ->
            val p = postOf(c)
            val tid = c.long("tid")
            if (p.mid != c.me().mid && c.state.topics[tid]?.mid != c.mid) throw Fail(ServerState.FAILED, "not allowed")
            p.topicIds = p.topicIds - tid
            Unit
        }
        // feeds
        s.route("/post/list_feed") { c -> c.page(c.state.visiblePosts(c.mid) { !it.emotion }) { c.state.post(it, c.mid) } }
        s.route("/post/list_feed_news") { c -> c.page(c.state.visiblePosts(c.mid) { !it.emotion }) { c.state.post(it, c.mid) } }
        s.route("/post/list_feed_discuss") { c ->
            c.page(c.state.visiblePosts(c.mid) { p -> !p.emotion && c.state.reviews.values.any { it.pid == p.id && !it.deleted } }) { c.state.post(it, c.mid) }
        }
        s.route("/post/list_feed_tab") { c ->
            val tab = c.str("feed_tab_id") ?: ""
            c.page(c.state.visiblePosts(c.mid) { !it.emotion && (tab.isEmpty() || it.cType == tab || it.topicIds.any { t -> t.toString() == tab }) }) { c.state.post(it, c.mid) }
        }
        s.route("/post/list_att") { c ->
            val me = c.me()
            c.page(c.state.visiblePosts(me.mid) { c.state.follows(me.mid, it.mid) }) { c.state.post(it, me.mid) }
        }
        // emotion records
        s.route("/record/get_records_with_condition") { c ->
            val followed = c.str("source") == "attention" // the follow feed: followed members' records only
            c.page(c.state.visiblePosts(c.mid) { it.emotion && (!followed || c.state.follows(c.mid, it.mid)) }) { c.state.post(it, c.mid) }
        }
        s.route("/record/detail") { c ->
            val p = postOf(c)
            val hot = c.state.reviews.values.filter { it.pid == p.id && !it.deleted && it.parent == 0L }.sortedByDescending { it.likes.size }
            JSONObject().put("post", c.state.post(p, c.mid))
                .put("likedusers", JSONArray(p.likes.reversed().map { c.state.member(it, c.mid) })) // the latest liker first, as liked_users
                .put("hotreviews", JSONArray(hot.take(3).map { c.state.review(it, c.mid) }))
                .put("next_cb", "0").put("morehot", if (hot.size > 3) 1 else 0)
        }
        s.route("/record/like") { c -> like(c, postOf(c), true) }
        s.route("/record/cancel_like") { c -> like(c, postOf(c), false) }
        s.route("/record/liked_users") { c -> c.page(postOf(c).likes.toList().reversed()) { c.state.member(it, c.mid) } }
        // reviews
        s.route("/review/post_review_v2") { c -> addReview(c, false) }
        s.route("/review/reply_review_v2") { c -> addReview(c, true) }
        s.route("/review/reviews") { c -> reviewList(c) { it.sortedWith(compareByDescending<ReviewRec> { r -> r.top }.thenByDescending { r -> r.likes.size }) } }
        s.route("/review/list_new") { c -> reviewList(c) { it.sortedByDescending { r -> r.id } } }
        s.route("/review/sub_reviews") { c ->
            val rid = c.long("rid")
            c.page(c.state.thread(rid)) { c.state.review(it, c.mid) }
        }
        s.route("/review/del_review") { c ->
            val r = reviewOf(c)
            val me = c.me()
            if (r.mid != me.mid && c.state.posts[r.pid]?.mid != me.mid) throw Fail(ServerState.FAILED, "not allowed")
            r.deleted = true
            Unit
        }
        s.route("/review/like_add") { c ->
            val r = reviewOf(c)
            if (r.likes.add(c.me().mid)) {
                notify(c, r.mid, 2, 2, JSONObject().put("review", c.state.review(r, r.mid)).put("target_id", r.id)
                    .put("post", c.state.posts[r.pid]?.let { c.state.post(it, r.mid) }))
            }
            Unit
        }
        s.route("/review/like_del") { c ->
            reviewOf(c).likes.remove(c.me().mid)
            Unit
        }
        s.route("/review/add_top") { c -> setTop(c, true) }
        s.route("/review/del_top") { c -> setTop(c, false) }
        s.route("/interact/op") { c ->
            val me = c.me()
            val id = c.long("obj_id")
            val op = c.int("op_type")
            if (c.int("obj_type") == 2) {
                val r = c.state.reviews[id]?.takeIf { !it.deleted } ?: throw Fail(ServerState.FAILED, "review not found")
                if (op == 1) r.likes.add(me.mid) else r.likes.remove(me.mid)
            } else {
                val p = c.state.posts[id]?.takeIf { !it.deleted } ?: throw Fail(ServerState.FAILED, "post not found")
                when (op) {
                    1 -> like(c, p, true)
                    2 -> {
                        p.likes.remove(me.mid)
                        p.dislikes.add(me.mid)
                    }
                    else -> {
                        p.likes.remove(me.mid)
                        p.dislikes.remove(me.mid)
                    }
                }
            }
            Unit
        }
        // topics
        s.route("/topic/detail") { c ->
            val t = c.state.topics[c.long("tid")] ?: throw Fail(ServerState.FAILED, "topic not found")
            JSONObject().put("topic", c.state.topic(t, c.mid))
                .put("hot_posts", wrapper(c, hotPosts(c, t.id)))
                .put("new_posts", wrapper(c, c.state.visiblePosts(c.mid) { t.id in it.topicIds }))
        }
        s.route("/topic/follow") { c ->
            (c.state.topics[c.long("tid")] ?: throw Fail(ServerState.FAILED, "topic not found")).followers.add(c.me().mid)
            Unit
        }
        s.route("/topic/cancel_follow") { c ->
            c.state.topics[c.long("tid")]?.followers?.remove(c.me().mid)
            Unit
        }
        s.route("/topic/list_hot_posts") { c -> c.page(hotPosts(c, c.long("tid"))) { c.state.post(it, c.mid) } }
        s.route("/topic/list_new_posts") { c ->
            val tid = c.long("tid")
            c.page(c.state.visiblePosts(c.mid) { tid in it.topicIds }) { c.state.post(it, c.mid) }
        }
        // search and tags
        s.route("/search/topic_rec") { c -> c.page(topicsByPosts(c)) { c.state.topic(it, c.mid) } }
        s.route("/search/marquee_topic_rec") { c -> c.page(topicsByPosts(c)) { c.state.topic(it, c.mid) } }
        s.route("/tag/rec_tags") { c -> c.page(topicsByPosts(c)) { c.state.topic(it, c.mid) } }
        s.route("/search/topic") { c -> c.page(topicsByPosts(c).filter { it.name.contains(kw(c), true) }) { c.state.topic(it, c.mid) } }
        s.route("/tag/search_tag") { c -> c.page(topicsByPosts(c).filter { it.name.contains(kw(c), true) }) { c.state.topic(it, c.mid) } }
        s.route("/search/member") { c ->
            val kw = kw(c)
            c.page(c.state.accounts.values.filter { !it.destroyed && kw.isNotEmpty() && (it.name.contains(kw, true) || it.mid.toString() == kw) && !c.state.blocked(c.mid, it.mid) }) {
                c.state.member(it.mid, c.mid)
            }
        }
        s.route("/search/post") { c ->
            val kw = kw(c)
            c.page(c.state.visiblePosts(c.mid) { kw.isNotEmpty() && (it.content.contains(kw, true) || it.title.contains(kw, true)) }) { c.state.post(it, c.mid) }
        }
        s.route("/search/collection") { c -> c.page(NftRoutes.collectionsMatching(c, kw(c))) { NftRoutes.collection(c, it) } }
        s.route("/tag/search_nft") { c -> c.page(NftRoutes.collectionsMatching(c, kw(c))) { NftRoutes.collection(c, it) } }
        s.route("/tag/post_coll_list") { c ->
            val used = c.state.posts.values.filter { !it.deleted }.flatMap { it.collIds }
            c.page(c.state.collections.values.sortedByDescending { coll -> used.count { it == coll.optString("id") } }) { NftRoutes.collection(c, it) }
        }
        s.route("/search/token") { c ->
            val kw = kw(c)
            c.page(c.state.tokensNft.values.filter { kw.isEmpty() || it.optString("symbol").contains(kw, true) }) { NftRoutes.token(c, it) }
        }
    }

    private fun kw(c: Call) = (c.str("kw", "content") ?: "").trim()

    private fun topicsByPosts(c: Call): List<TopicRec> =
        c.state.topics.values.sortedByDescending { t -> c.state.posts.values.count { !it.deleted && t.id in it.topicIds } }

    private fun hotPosts(c: Call, tid: Long): List<PostRec> =
        c.state.visiblePosts(c.mid) { tid in it.topicIds }.sortedByDescending { it.likes.size * 2 + c.state.reviews.values.count { r -> r.pid == it.id } }

    private fun setTop(c: Call, top: Boolean) {
        val r = reviewOf(c)
        if (c.state.posts[r.pid]?.mid != c.me().mid) throw Fail(ServerState.FAILED, "not your post")
        if (top) c.state.reviews.values.filter { it.pid == r.pid }.forEach { it.top = false }
        r.top = top
    }

    private fun addReview(c: Call, reply: Boolean): JSONObject {
        val me = c.me()
        val p = postOf(c)
        val text = c.str("review", "content") ?: ""
        val imgs = c.longs("imgs")
        if (text.isBlank() && imgs.isEmpty()) throw Fail(ServerState.FAILED, "empty review")
        val parent = if (reply) reviewOf(c).id else c.long("rid").takeIf { c.state.reviews.containsKey(it) } ?: 0L
        val r = ReviewRec(c.state.nextId(), p.id, me.mid, text, parent, c.state.reviews[parent]?.let { if (it.root > 0) it.root else it.id } ?: 0L)
        r.imgIds = imgs
        c.state.reviews[r.id] = r
        val to = c.state.reviews[parent]?.mid ?: p.mid
        notify(c, to, 1, if (parent > 0) 2 else 1, JSONObject().put("review", c.state.review(r, to))
            .put("post", c.state.post(p, to)).put("reply", c.state.reviews[parent]?.let { c.state.review(it, to) }))
        return JSONObject().put("review", c.state.review(r, me.mid))
            .put("reviews", c.state.reviews.values.count { it.pid == p.id && !it.deleted })
    }

    private fun reviewList(c: Call, order: (List<ReviewRec>) -> List<ReviewRec>): JSONObject {
        val p = postOf(c)
        val top = order(c.state.reviews.values.filter { it.pid == p.id && it.parent == 0L && !it.deleted && !c.state.hidden(c.mid, it.mid) })
        val page = c.page(top) { c.state.review(it, c.mid) }
        val children = JSONObject()
        for (r in top) {
            val subs = c.state.thread(r.id)
            if (subs.isNotEmpty()) {
                children.put(r.id.toString(), JSONObject().put("list", JSONArray(subs.take(3).map { c.state.review(it, c.mid) }))
                    .put("cursor", "3").put("cnt_more", (subs.size - 3).coerceAtLeast(0)))
            }
        }
        return JSONObject().put("list", page.get("list")).put("next_cb", page.get("next_cb")).put("more", page.get("more"))
            .put("child_reviews", children)
    }
}
