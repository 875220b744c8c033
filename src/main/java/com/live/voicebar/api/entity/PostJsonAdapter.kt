/*
 * Converts Post objects to and from JSON objects through Moshi, handing each property to a child
 * adapter fetched once in the constructor. toJson writes all twenty-three keys in a fixed order.
 * fromJson matches each key against the options table, stores the value in a local variable and
 * clears one bit in a mask for each property it reads. When every property except id was read,
 * Post is built directly; otherwise a cached reflective constructor receives the mask, so the
 * declared defaults fill in the missing properties. A missing id, or a JSON null in a non-nullable
 * property, makes Moshi's Util helpers raise an error that names both the property and the JSON
 * key.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

class PostJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Post>() {
    @Volatile
    private var constructorRef: Constructor<Post>? = null

    /**
     * A key's position in this list is the index selectName returns and the when branch in
     * fromJson that handles it. Index n (n ≥ 1) owns mask bit 1 shl n, so adding or reordering a
     * key means renumbering the branches, the bits and the expected mask together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "ct", "c_type",
        "ptype", "title", "content", "likes", "rises", "falls", "member", "web_page",
        "media_type", "collection_list", "topic_list", "shares", "reviews", "liked",
        "rise_status", "share_card", "is_top", "source", "source_link", "imgs")

    /**
     * Shared by every Long property: id, ct, likes, rises, falls, shares and reviews. The third
     * argument is only a property label for Moshi's lookup errors.
     */
    private val idAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(),
            "id"
        ) 

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(),
            "ctype"
        ) 

    /**
     * Backs the non-null Int properties ptype, liked and rise_status; a JSON null for any of them
     * fails instead of being stored.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(),
            "postOriginType"
        ) 

    private val memberAdapter: JsonAdapter<Member?> =
        moshi.adapter(Member::class.java, emptySet(),
            "member"
        ) 

    private val linkAdapter: JsonAdapter<Link?> =
        moshi.adapter(Link::class.java, emptySet(),
            "link"
        ) 

    private val collectionsAdapter: JsonAdapter<List<Collection>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            Collection::class.java), emptySet(), "collections"
        ) 

    private val topicsAdapter: JsonAdapter<ArrayList<Topic>> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Topic::class.java), emptySet(), "topics") 

    private val shareCardAdapter: JsonAdapter<ShareCard?> =
        moshi.adapter(ShareCard::class.java, emptySet(),
            "shareCard"
        ) 

    /**
     * Uses the boxed Integer type so that is_top can hold null, unlike the primitive intAdapter.
     */
    private val isTopAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(),
            "isTop"
        ) 

    private val sourceAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(),
            "source"
        ) 

    private val sourceLinksAdapter: JsonAdapter<SourceLink?> =
        moshi.adapter(SourceLink::class.java, emptySet(),
            "sourceLinks"
        ) 

    private val imagesAdapter: JsonAdapter<List<ServerImage>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ServerImage::class.java), emptySet(), "images") 

    override fun toString(): String {
        // 26 is the exact length of the resulting text, so the builder never has to grow.
        return buildString(26) {
            append("GeneratedJsonAdapter(")
            append("Post")
            append(')')
        }
    }

    override fun toJson(writer: JsonWriter, value_: Post?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table. ct is written from the Post
        // property ct, which fromJson reads into the local createTime.
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, value_.id)
        writer.name("ct")
        this.idAdapter.toJson(writer, value_.ct)
        writer.name("c_type")
        this.stringAdapter.toJson(writer, value_.ctype)
        writer.name("ptype")
        this.intAdapter.toJson(writer, value_.postOriginType)
        writer.name("title")
        this.stringAdapter.toJson(writer, value_.title)
        writer.name("content")
        this.stringAdapter.toJson(writer, value_.content)
        writer.name("likes")
        this.idAdapter.toJson(writer, value_.likeCount)
        writer.name("rises")
        this.idAdapter.toJson(writer, value_.rises)
        writer.name("falls")
        this.idAdapter.toJson(writer, value_.falls)
        writer.name("member")
        this.memberAdapter.toJson(writer, value_.member)
        writer.name("web_page")
        this.linkAdapter.toJson(writer, value_.link)
        writer.name("media_type")
        this.stringAdapter.toJson(writer, value_.mediaType)
        writer.name("collection_list")
        this.collectionsAdapter.toJson(writer, value_.collections)
        writer.name("topic_list")
        this.topicsAdapter.toJson(writer, value_.topics)
        writer.name("shares")
        this.idAdapter.toJson(writer, value_.shareCount)
        writer.name("reviews")
        this.idAdapter.toJson(writer, value_.reviewCount)
        writer.name("liked")
        this.intAdapter.toJson(writer, value_.likeStatus)
        writer.name("rise_status")
        this.intAdapter.toJson(writer, value_.riseStatus)
        writer.name("share_card")
        this.shareCardAdapter.toJson(writer, value_.shareCard)
        writer.name("is_top")
        this.isTopAdapter.toJson(writer, value_.isTop)
        writer.name("source")
        this.sourceAdapter.toJson(writer, value_.source)
        writer.name("source_link")
        this.sourceLinksAdapter.toJson(writer, value_.sourceLinks)
        writer.name("imgs")
        this.imagesAdapter.toJson(writer, value_.images)
        writer.endObject()
    }

    /**
     * Keys may arrive in any order. If a key appears twice, its last value wins, because the
     * branch reassigns the local and clears the same bit again.
     */
    override fun fromJson(reader: JsonReader): Post {
        var id: Long? = null
        // Primitive-typed properties start at 0 rather than null because the reflective path
        // passes these locals straight to constructor parameters of primitive type, and a null
        // there cannot be unboxed. The placeholder is ignored while its mask bit stays set.
        var createTime: Long? = 0L
        var ctype: String? = null
        var postOriginType: Int? = 0
        var title: String? = null
        var content: String? = null
        var likeCount: Long? = 0L
        var rises: Long? = 0L
        var falls: Long? = 0L
        var member: Member? = null
        var link: Link? = null
        var mediaType: String? = null
        var collections: List<Collection>? = null
        var topics: ArrayList<Topic>? = null
        var shareCount: Long? = 0L
        var reviewCount: Long? = 0L
        var likeStatus: Int? = 0
        var riseStatus: Int? = 0
        var shareCard: ShareCard? = null
        var isTop: Int? = null
        var source: String? = null
        var sourceLinks: SourceLink? = null
        var images: List<ServerImage>? = null
        // A set bit marks a property that was not read and keeps its default value
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values, including nested
                    // objects or arrays, and leave the mask unchanged.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // id has no default, so reading it clears no bit. Bit 0 always stays set, and
                    // a missing id is caught only after the loop.
                    id = this.idAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    createTime = this.idAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("ct", "ct", reader)
                    // Clears bit 1 (0x2), matching index 1 in options. For example, a body holding
                    // only id and ct ends with mask0 = 0xfffffffd, which fails the check below and
                    // uses the reflective path.
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    ctype = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("ctype", "c_type", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    postOriginType = this.intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("postOriginType", "ptype", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    title = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("title", "title", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    content = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("content", "content", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    likeCount = this.idAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("likeCount", "likes", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    rises = this.idAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("rises", "rises", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    falls = this.idAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("falls", "falls", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    // member may be JSON null, and the branch still clears its bit. An explicit
                    // null therefore replaces the default, while an absent key keeps it; link,
                    // share_card, is_top, source and source_link behave the same way.
                    member = this.memberAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    link = this.linkAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    mediaType = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("mediaType", "media_type", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    collections = this.collectionsAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("collections", "collection_list", reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    // The ArrayList type here must agree with Post's ArrayList parameter, which
                    // the reflective lookup below also names.
                    topics = this.topicsAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("topics", "topic_list", reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    shareCount = this.idAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("shareCount", "shares", reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    reviewCount = this.idAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("reviewCount", "reviews", reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    likeStatus = this.intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("likeStatus", "liked", reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    riseStatus = this.intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("riseStatus", "rise_status", reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    shareCard = this.shareCardAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    isTop = this.isTopAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    source = this.sourceAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> {
                    sourceLinks = this.sourceLinksAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200000.inv()
                }
                22 -> {
                    images = this.imagesAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("images", "imgs", reader)
                    mask0 = mask0 and 0x400000.inv()
                }
            }
        }
        reader.endObject()
        // All properties with defaults were read, so the primary constructor can be used
        if (mask0 == 0xff800001.toInt()) {
            // The !! operators cannot fail here, because each cleared bit means its branch either
            // stored a non-null value or threw. Only id still needs the missing-property check.
            return Post(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                ct = createTime!!,
                ctype = ctype!!,
                postOriginType = postOriginType!!,
                title = title!!,
                content = content!!,
                likeCount = likeCount!!,
                rises = rises!!,
                falls = falls!!,
                member = member,
                link = link,
                mediaType = mediaType!!,
                collections = collections!!,
                topics = topics!!,
                shareCount = shareCount!!,
                reviewCount = reviewCount!!,
                likeStatus = likeStatus!!,
                riseStatus = riseStatus!!,
                shareCard = shareCard,
                isTop = isTop,
                source = source,
                sourceLinks = sourceLinks,
                images = images!!
            )
        } else {
            // Copied into a local so that the volatile field is read only once and the non-null
            // smart cast holds.
            var constructorRef = this.constructorRef
            if (constructorRef == null)  {
                // The parameter types must match Post's mask-taking constructor exactly. They are
                // the twenty-three properties, one more List parameter that no JSON key fills, the
                // Int mask and the marker class. Int::class.javaObjectType matches the nullable
                // isTop, and any mismatch makes getDeclaredConstructor throw
                // NoSuchMethodException.
                constructorRef = Post::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType, String::class.java,
                    String::class.java, Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Member::class.java,
                    Link::class.java, String::class.java, List::class.java, java.util.ArrayList::class.java,
                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    ShareCard::class.java, Int::class.javaObjectType, String::class.java, SourceLink::class.java,
                    List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                    this.constructorRef = it
                }
            }
            // Arguments follow the getDeclaredConstructor order. The null after images fills the
            // extra List parameter, whose mask bit 23 is never cleared, so Post's default applies
            // to it. The last null stands in the marker position.
            val `localConstructor`: Constructor<Post> = constructorRef

            // The synthetic constructor fills in defaults for the bits still set in mask0
            return `localConstructor`.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                createTime,
                ctype,
                postOriginType,
                title,
                content,
                likeCount,
                rises, 
                falls, 
                member, 
                link, 
                mediaType, 
                collections, 
                topics,
                shareCount, 
                reviewCount, 
                likeStatus, 
                riseStatus, 
                shareCard, 
                isTop, 
                source,
                sourceLinks, 
                images, 
                null,
                mask0, 
                null
            )
        }
    }
}
