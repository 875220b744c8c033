/*
 * Converts between Collection and a 24-key JSON object, passing each value to a Moshi adapter for
 * its type. fromJson keeps one local per key and throws on an explicit null for any required
 * string, int or long field. For each key met it clears one mask bit, placed at that property's
 * constructor position. If every key was seen it calls the constructor directly; otherwise a
 * cached reflective constructor fills defaults for set bits, including two parameters that no key
 * supplies. toJson writes all 24 keys in options order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Constructor

class CollectionJsonAdapter(moshi: Moshi) : JsonAdapter<Collection>() {

    /**
     * Order matters: selectName returns a key's index in this list, and both the when branches in
     * fromJson and the bit each one clears rely on it. Adding a key therefore needs a new branch,
     * a new mask bit and a new toJson entry.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "desc", "avatar", "background", "att_status", "items", "holders", "price", "atts",
        "home_page", "twitter", "discord", "opensea", "etherscan", "instagram", "gem", "verify_status",
        "share_url", "is_fake_addr", "twitter_index", "user_owned_item_overview", "stats", "token_list_config"
    )

    /**
     * Shared by every required string field. A null it returns becomes a JsonDataException through
     * Util.unexpectedNull in fromJson, whereas nulls from shareUrlAdapter are kept.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * One Int adapter reads att_status, items and verify_status; likewise longAdapter reads both
     * holders and atts.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "followStatus")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "holders")

    private val priceAdapter: JsonAdapter<Price?> =
        moshi.adapter(Price::class.java, emptySet(), "price")

    private val shareLinkAdapter: JsonAdapter<ShareLink?> =
        moshi.adapter(ShareLink::class.java, emptySet(), "twitter")

    private val shareUrlAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "shareUrl")

    /**
     * Uses the boxed Integer type, so is_fake_addr may be null and reaches a nullable Int
     * constructor parameter.
     */
    private val isFakeAddressAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "isFakeAddress")

    private val twitterIndexAdapter: JsonAdapter<TwitterIndex?> =
        moshi.adapter(TwitterIndex::class.java, emptySet(), "twitterIndex")

    private val userOwnedItemOverViewAdapter: JsonAdapter<UserOwnedItemOverView?> =
        moshi.adapter(UserOwnedItemOverView::class.java, emptySet(), "userOwnedItemOverview")

    private val statsAdapter: JsonAdapter<CollectionStats?> =
        moshi.adapter(CollectionStats::class.java, emptySet(), "stats")

    private val tokenListConfigAdapter: JsonAdapter<TokenListConfig?> =
        moshi.adapter(TokenListConfig::class.java, emptySet(), "tokenListConfig")

    @Volatile
    private var constructorRef: Constructor<Collection>? = null

    override fun fromJson(reader: JsonReader): Collection {
        // Each bit cleared marks a constructor parameter read from JSON
        var mask = -1
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var avatar: String? = null
        var background: String? = null
        // Primitive parameters start at 0 or 0L rather than null because reflective newInstance
        // unboxes them and would throw on null. When a key is missing, the set bit still makes the
        // constructor use its own default instead of this 0.
        var followStatus: Int? = 0
        var itemCount: Int? = 0
        var holderCount: Long? = 0L
        var price: Price? = null
        var attCount: Long? = 0L
        var homePage: String? = null
        var twitter: ShareLink? = null
        var discord: ShareLink? = null
        var opensea: ShareLink? = null
        var etherscan: ShareLink? = null
        var instagram: ShareLink? = null
        var gem: ShareLink? = null
        var verifyStatus: Int? = 0
        var shareUrl: String? = null
        var twitterIndex: TwitterIndex? = null
        var fakeAddress: Int? = null
        var userOwnedItemOverview: UserOwnedItemOverView? = null
        var stats: CollectionStats? = null
        var tokenListConfig: TokenListConfig? = null

        while (reader.hasNext()) {
            // Each branch assigns its local and then clears the bit for that property, so a
            // duplicate key overwrites the earlier value and clears the same bit again.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit null for a required field throws and names both the property and
                    // the JSON key; for example, "id": null fails the read. A key that is absent
                    // is not checked here and is handled by the mask path instead.
                    id ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    name ?: throw Util.unexpectedNull("name", "name", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    description = stringAdapter.fromJson(reader)
                    description ?: throw Util.unexpectedNull("desc", "desc", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    avatar = stringAdapter.fromJson(reader)
                    avatar ?: throw Util.unexpectedNull("avatar", "avatar", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    background = stringAdapter.fromJson(reader)
                    background ?: throw Util.unexpectedNull("background", "background", reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    followStatus = intAdapter.fromJson(reader)
                    followStatus ?: throw Util.unexpectedNull("followStatus", "att_status", reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    itemCount = intAdapter.fromJson(reader)
                    itemCount ?: throw Util.unexpectedNull("items", "items", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    holderCount = longAdapter.fromJson(reader)
                    holderCount ?: throw Util.unexpectedNull("holders", "holders", reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    // price, the share links, share_url, is_fake_addr and the later objects accept
                    // null, so they clear their bit without any check.
                    price = priceAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    attCount = longAdapter.fromJson(reader)
                    attCount ?: throw Util.unexpectedNull("atts", "atts", reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    homePage = stringAdapter.fromJson(reader)
                    homePage ?: throw Util.unexpectedNull("homePage", "home_page", reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    twitter = shareLinkAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    discord = shareLinkAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    opensea = shareLinkAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                14 -> {
                    etherscan = shareLinkAdapter.fromJson(reader)
                    mask = mask and 0xffffbfff.toInt()
                }
                15 -> {
                    instagram = shareLinkAdapter.fromJson(reader)
                    mask = mask and 0xffff7fff.toInt()
                }
                16 -> {
                    gem = shareLinkAdapter.fromJson(reader)
                    mask = mask and 0xfffeffff.toInt()
                }
                17 -> {
                    verifyStatus = intAdapter.fromJson(reader)
                    verifyStatus ?: throw Util.unexpectedNull("verifyStatus", "verify_status", reader)
                    mask = mask and 0xfffdffff.toInt()
                }
                18 -> {
                    shareUrl = shareUrlAdapter.fromJson(reader)
                    mask = mask and 0xfffbffff.toInt()
                }
                19 -> {
                    fakeAddress = isFakeAddressAdapter.fromJson(reader)
                    mask = mask and 0xfff7ffff.toInt()
                }
                20 -> {
                    twitterIndex = twitterIndexAdapter.fromJson(reader)
                    mask = mask and 0xffefffff.toInt()
                }
                // Index 21 clears bit 22, not bit 21. Bit 21 belongs to the CollectionSortType
                // constructor parameter, which has no JSON key, so from here on each bit is one
                // higher than the JSON index.
                21 -> {
                    userOwnedItemOverview = userOwnedItemOverViewAdapter.fromJson(reader)
                    mask = mask and 0xffbfffff.toInt()
                }
                22 -> {
                    stats = statsAdapter.fromJson(reader)
                    mask = mask and 0xff7fffff.toInt()
                }
                23 -> {
                    tokenListConfig = tokenListConfigAdapter.fromJson(reader)
                    mask = mask and 0xfeffffff.toInt()
                }
                -1 -> {
                    // An unknown key is consumed together with its whole value, so the reader
                    // stays lined up on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xfe200000 is the mask once bits 0 to 20 and 22 to 24 are cleared; bit 21 and bits 25
        // and up stay set because no key clears them. An object lacking only stats keeps bit 23,
        // giving 0xfea00000, so the reflective path runs.
        return if (mask == 0xfe200000.toInt()) {
            // Each !! holds because this branch means every required key was read and passed its
            // null check. The sort type and trailing list parameters keep their defaults.
            Collection(
                id!!,
                name!!,
                description!!,
                avatar!!,
                background!!,
                followStatus!!,
                itemCount!!,
                holderCount!!,
                price,
                attCount!!,
                homePage!!,
                twitter,
                discord,
                opensea,
                etherscan,
                instagram,
                gem,
                verifyStatus!!,
                shareUrl,
                fakeAddress,
                twitterIndex,
                userOwnedItemOverview = userOwnedItemOverview,
                stats = stats,
                tokenListConfig = tokenListConfig
            )
        } else {
            // Missing properties fall back to their defaults through the synthetic constructor
            val localConstructor: Constructor<Collection> = this.constructorRef
                ?: Collection::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Price::class.java,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    ShareLink::class.java,
                    ShareLink::class.java,
                    ShareLink::class.java,
                    ShareLink::class.java,
                    ShareLink::class.java,
                    ShareLink::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaObjectType,
                    TwitterIndex::class.java,
                    CollectionSortType::class.java,
                    UserOwnedItemOverView::class.java,
                    CollectionStats::class.java,
                    TokenListConfig::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments follow the constructor's order. The first null goes to the
            // CollectionSortType parameter and the second to the List parameter; both take
            // defaults because bits 21 and 25 stay set. The mask and a null marker come last.
            localConstructor.newInstance(
                id,
                name,
                description,
                avatar,
                background,
                followStatus,
                itemCount,
                holderCount,
                price,
                attCount,
                homePage,
                twitter,
                discord,
                opensea,
                etherscan,
                instagram,
                gem,
                verifyStatus,
                shareUrl,
                fakeAddress,
                twitterIndex,
                null,
                userOwnedItemOverview,
                stats,
                tokenListConfig,
                null,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Collection?) {
        // Only non-null values are accepted; callers writing nullable values wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Some Collection property names differ from their keys, such as desc, items, holders and
        // atts. Each value is written under the key that fromJson reads for it.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("desc")
        stringAdapter.toJson(writer, value.desc)
        writer.name("avatar")
        stringAdapter.toJson(writer, value.avatar)
        writer.name("background")
        stringAdapter.toJson(writer, value.background)
        writer.name("att_status")
        intAdapter.toJson(writer, value.followStatus)
        writer.name("items")
        intAdapter.toJson(writer, value.items)
        writer.name("holders")
        longAdapter.toJson(writer, value.holders)
        writer.name("price")
        priceAdapter.toJson(writer, value.price)
        writer.name("atts")
        longAdapter.toJson(writer, value.atts)
        writer.name("home_page")
        stringAdapter.toJson(writer, value.homePage)
        writer.name("twitter")
        shareLinkAdapter.toJson(writer, value.twitter)
        writer.name("discord")
        shareLinkAdapter.toJson(writer, value.discord)
        writer.name("opensea")
        shareLinkAdapter.toJson(writer, value.opensea)
        writer.name("etherscan")
        shareLinkAdapter.toJson(writer, value.etherscan)
        writer.name("instagram")
        shareLinkAdapter.toJson(writer, value.instagram)
        writer.name("gem")
        shareLinkAdapter.toJson(writer, value.gem)
        writer.name("verify_status")
        intAdapter.toJson(writer, value.verifyStatus)
        writer.name("share_url")
        shareUrlAdapter.toJson(writer, value.shareUrl)
        writer.name("is_fake_addr")
        isFakeAddressAdapter.toJson(writer, value.isFakeAddress)
        writer.name("twitter_index")
        twitterIndexAdapter.toJson(writer, value.twitterIndex)
        writer.name("user_owned_item_overview")
        userOwnedItemOverViewAdapter.toJson(writer, value.userOwnedItemOverview)
        writer.name("stats")
        statsAdapter.toJson(writer, value.stats)
        writer.name("token_list_config")
        tokenListConfigAdapter.toJson(writer, value.tokenListConfig)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Collection)"
}
