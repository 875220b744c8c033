package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.AbscissaPointWrapper
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.CollectionDetail
import com.live.voicebar.api.entity.CollectionPriceRemindWrapper
import com.live.voicebar.api.entity.CollectionSalesInfoWrapper
import com.live.voicebar.api.entity.ExchangeGranularityWrapper
import com.live.voicebar.api.entity.Item
import com.live.voicebar.api.entity.MemberActive
import com.live.voicebar.api.entity.NftRt
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.PriceRemindWrapper
import com.live.voicebar.api.entity.SaleItem
import com.live.voicebar.api.model.PageResult
import org.json.JSONObject
import retrofit2.http.Body as RequestBody
import retrofit2.http.POST as Endpoint

/**
 * NFT collection service; every call is a suspending POST whose body is the JSONObject passed.
 */
interface CollectionService {
    @Endpoint("/nft/coll_hot_list")
    suspend fun hotList(@RequestBody param: JSONObject): BiTeaResponse<PageResult<Collection>>

    @Endpoint("/nft/coll_favor_list")
    suspend fun collectionFavorList(@RequestBody param: JSONObject): BiTeaResponse<PageResult<Collection>>

    @Endpoint("/nft/coll_twitter_list")
    suspend fun getTwitterCollections(@RequestBody param: JSONObject): BiTeaResponse<PageResult<Collection>>

    @Endpoint("/nft/coll_list_by_mid")
    suspend fun listByMid(@RequestBody param: JSONObject): BiTeaResponse<PageResult<Collection>>

    @Endpoint("/nft/coll_list_by_ids")
    suspend fun listByIds(@RequestBody param: JSONObject): BiTeaResponse<PageResult<Collection>>

    @Endpoint("/nft/coll_detail")
    suspend fun collectionDetail(@RequestBody param: JSONObject): BiTeaResponse<CollectionDetail>

    @Endpoint("/nft/coll_detail_items")
    suspend fun collectionDetailItems(@RequestBody param: JSONObject): BiTeaResponse<PageResult<Item>>

    @Endpoint("/nft/coll_items_by_mid")
    suspend fun getCollectionItems(@RequestBody param: JSONObject): BiTeaResponse<PageResult<Item>>

    @Endpoint("/nft/coll_detail_posts")
    suspend fun collectionDetailPosts(@RequestBody param: JSONObject): BiTeaResponse<PageResult<Post>>

    @Endpoint("/nft/coll_detail_posts_twitter")
    suspend fun collectionDetailPostsTwitter(@RequestBody param: JSONObject): BiTeaResponse<PageResult<Post>>

    @Endpoint("/nft/coll_detail_posts_report")
    suspend fun collectionDetailPostsReport(@RequestBody param: JSONObject): BiTeaResponse<PageResult<Post>>

    @Endpoint("/nft/coll_follow")
    suspend fun collectionFollow(@RequestBody param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @Endpoint("/nft/coll_follow_cancel")
    suspend fun cancelFollow(@RequestBody param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @Endpoint("/nft/coll_member_active")
    suspend fun getMemberActive(@RequestBody param: JSONObject): BiTeaResponse<PageResult<MemberActive>>

    @Endpoint("/nft/rt_data")
    suspend fun getRtData(): BiTeaResponse<NftRt>

    @Endpoint("/nft/item_sale_list")
    suspend fun getItemSaleList(@RequestBody param: JSONObject): BiTeaResponse<PageResult<SaleItem>>

    @Endpoint("/nft/item_on_sale_list")
    suspend fun getItemOnSaleList(@RequestBody param: JSONObject): BiTeaResponse<PageResult<SaleItem>>

    @Endpoint("/nft/item_on_sale_curve")
    suspend fun itemOnSaleCurve(@RequestBody param: JSONObject): BiTeaResponse<ExchangeGranularityWrapper>

    @Endpoint("/nft/item_sale_scatter_plot")
    suspend fun saleScatterPlot(@RequestBody param: JSONObject): BiTeaResponse<AbscissaPointWrapper>

    @Endpoint("/nft/coll_sales_dataset")
    suspend fun salesDataset(@RequestBody param: JSONObject): BiTeaResponse<CollectionSalesInfoWrapper>

    @Endpoint("/nft/floor_price_remind_list")
    suspend fun getFloorPriceRemindList(): BiTeaResponse<CollectionPriceRemindWrapper>

    @Endpoint("/nft/floor_price_remind_add")
    suspend fun addCollectionFloorPriceRemind(@RequestBody param: JSONObject): BiTeaResponse<PriceRemindWrapper>

    @Endpoint("/nft/floor_price_remind_del")
    suspend fun deleteFloorPriceRemind(@RequestBody param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
