/*
 * Converts Item objects to and from JSON with Moshi, mapping snake_case keys such as nft_coll and
 * contract_addr onto Item's constructor parameters. Reading walks the object's names once and
 * hands each value to a per-type adapter obtained from the Moshi instance. It also clears one bit
 * of a 14-bit mask for each recognized key. When every key was seen, Item's constructor is called
 * directly; otherwise a cached reflective constructor receives the mask so Item's own defaults
 * fill the absent parameters. Writing emits all 14 keys in a fixed order through the same
 * adapters.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "UnnecessaryParentheses", "UnnecessaryVariable", "UnnecessaryAnnotationUseSiteTarget", "UnnecessaryInheritDelegate", "MaxLineLength", "RemoveExplicitSuperQualifier", "PropertyName", "SENSELESS_COMPARISON", "USELESS_CAST", "ClassName", "unused")
class ItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Item>() {
    /**
     * Names are matched by position: index 0 through 13 here is both the branch number in fromJson
     * and the bit cleared in mask0, so inserting or reordering a name means renumbering both the
     * branches and their mask constants.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "nft_coll",
            "photo", "price_cur_sale", "price_last_sale", "likes", "like_status", "hide", "token_id",
            "contract_addr", "token_standards", "blockchain", "properties", "rank")
    /**
     * One String adapter serves id, token_id, contract_addr, token_standards and blockchain, both
     * when reading and when writing.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "id")
    private val collectionAdapter: JsonAdapter<Collection> =
            moshi.adapter<Collection>(Collection::class.java, emptySet(), "collection")
    private val photoAdapter: JsonAdapter<Media> = moshi.adapter<Media>(Media::class.java,
            emptySet(), "photo")
    /**
     * Shared by price_cur_sale and price_last_sale.
     */
    private val priceAdapter: JsonAdapter<Price> = moshi.adapter<Price>(Price::class.java,
            emptySet(), "priceCurSale")
    private val likesAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
            "likes")
    /**
     * Also used for hide, which is read and written as an Int like like_status.
     */
    private val likeStatusAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
            emptySet(), "likeStatus")
    /**
     * Built for a parameterized List of ItemProperty, so each array element goes through the
     * adapter Moshi resolves for ItemProperty.
     */
    private val propertiesAdapter: JsonAdapter<List<ItemProperty>> =
            moshi.adapter<List<ItemProperty>>(Types.newParameterizedType(MutableList::class.java,
            ItemProperty::class.java), emptySet(), "properties")
    private val rankAdapter: JsonAdapter<ItemRank> = moshi.adapter<ItemRank>(ItemRank::class.java,
            emptySet(), "rank")

    @Volatile
    private var constructorRef: Constructor<Item>? = null

    /**
     * A key whose parameter is non-null fails through Util.unexpectedNull when it carries a JSON
     * null, while collection, photo, both prices, properties and rank accept null; a repeated key
     * overwrites the earlier value, and its bit is already clear.
     */
    override fun fromJson(reader: JsonReader): Item {
        var id: String? = null
        var collection: Collection? = null
        var photo: Media? = null
        var priceCurSale: Price? = null
        var priceLastSale: Price? = null
        // The 0 starting values for likes, likeStatus and hide are placeholders: if their key
        // never appears, their mask bit stays set and the reflective constructor uses Item's
        // default instead of the passed value.
        var likes: Long? = 0L
        var likeStatus: Int? = 0
        var hide: Int? = 0
        var tokenId: String? = null
        var contractAddress: String? = null
        var tokenStandards: String? = null
        var blockchain: String? = null
        var properties: List<ItemProperty>? = null
        var rank: ItemRank? = null
        // All bits start set, and bit n is cleared when option n is read, so after the loop any
        // set bit among the low 14 marks an absent key; for example, JSON with only id and likes
        // ends at -1 and not 1 and not 0x20, which is 0xffffffde.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = idAdapter.fromJson(reader)
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                    // Bit 0 belongs to id; each later branch clears the bit matching its option
                    // index.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    collection = collectionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    photo = photoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    priceCurSale = priceAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    priceLastSale = priceAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    likes = likesAdapter.fromJson(reader)
                    if (likes == null) throw Util.unexpectedNull("likes", "likes", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    likeStatus = likeStatusAdapter.fromJson(reader)
                    if (likeStatus == null) throw Util.unexpectedNull("likeStatus", "like_status",
                            reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    // hide shares the Int adapter with like_status.
                    hide = likeStatusAdapter.fromJson(reader)
                    if (hide == null) throw Util.unexpectedNull("hide", "hide", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    tokenId = idAdapter.fromJson(reader)
                    if (tokenId == null) throw Util.unexpectedNull("tokenId", "token_id", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    contractAddress = idAdapter.fromJson(reader)
                    if (contractAddress == null) throw Util.unexpectedNull("contractAddress",
                            "contract_addr", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    tokenStandards = idAdapter.fromJson(reader)
                    if (tokenStandards == null) throw Util.unexpectedNull("tokenStandards",
                            "token_standards", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    blockchain = idAdapter.fromJson(reader)
                    if (blockchain == null) throw Util.unexpectedNull("blockchain", "blockchain",
                            reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    properties = propertiesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    rank = rankAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffc000 has exactly the low 14 bits clear, so this holds only when every key
        // appeared; the !! casts below cannot fail because each non-null branch already rejected
        // null.
        if (mask0 == 0xffffc000.toInt()) {
            // Every parameter was read from the JSON
            return Item(
                    id = id!!,
                    collection = collection,
                    photo = photo,
                    priceCurSale = priceCurSale,
                    priceLastSale = priceLastSale,
                    likes = likes!!,
                    likeStatus = likeStatus!!,
                    hide = hide!!,
                    tokenId = tokenId!!,
                    contractAddress = contractAddress!!,
                    tokenStandards = tokenStandards!!,
                    blockchain = blockchain!!,
                    properties = properties,
                    rank = rank
                    )
        } else {
            // Reflection with default constructor marker parameter
            @Suppress("UNCHECKED_CAST") var localConstructor: Constructor<Item>? = constructorRef
            if (localConstructor == null) {
                // Matches Kotlin's synthetic defaults constructor: the 14 parameter types in
                // order, then an Int bitmask and the marker type; the list slot is looked up as
                // the raw java.util.List class that MutableList::class.java maps to.
                localConstructor = Item::class.java.getDeclaredConstructor(String::class.java,
                        Collection::class.java, Media::class.java, Price::class.java,
                        Price::class.java, Long::class.java, Int::class.java, Int::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        MutableList::class.java as Class<*>, ItemRank::class.java, Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // mask0 tells the constructor which parameters to replace with their defaults, and the
            // trailing null fills the marker slot.
            val localConstructor2 = localConstructor
            // Call the constructor with the same parameters
            return localConstructor2.newInstance(
                    id,
                    collection,
                    photo,
                    priceCurSale,
                    priceLastSale,
                    likes,
                    likeStatus,
                    hide,
                    tokenId,
                    contractAddress,
                    tokenStandards,
                    blockchain,
                    properties,
                    rank,
                    mask0,
                    null
            )
        }
    }

    /**
     * Writes every key even when its value is null, leaving null handling to the nested adapters,
     * so the output names mirror those fromJson reads; a null Item throws instead of producing
     * JSON null.
     */
    override fun toJson(writer: JsonWriter, value: Item?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("nft_coll")
        collectionAdapter.toJson(writer, value.collection)
        writer.name("photo")
        photoAdapter.toJson(writer, value.photo)
        writer.name("price_cur_sale")
        priceAdapter.toJson(writer, value.priceCurSale)
        writer.name("price_last_sale")
        priceAdapter.toJson(writer, value.priceLastSale)
        writer.name("likes")
        likesAdapter.toJson(writer, value.likes)
        writer.name("like_status")
        likeStatusAdapter.toJson(writer, value.likeStatus)
        writer.name("hide")
        likeStatusAdapter.toJson(writer, value.hide)
        writer.name("token_id")
        idAdapter.toJson(writer, value.tokenId)
        writer.name("contract_addr")
        idAdapter.toJson(writer, value.contractAddress)
        writer.name("token_standards")
        idAdapter.toJson(writer, value.tokenStandards)
        writer.name("blockchain")
        idAdapter.toJson(writer, value.blockchain)
        writer.name("properties")
        propertiesAdapter.toJson(writer, value.properties)
        writer.name("rank")
        rankAdapter.toJson(writer, value.rank)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Item)"
}
