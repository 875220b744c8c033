/*
 * Retrofit interface for the NFT collection endpoints. Each method is a suspending POST to its
 * /nft path, so it must be called from a coroutine, and its reply comes wrapped in BiTeaResponse.
 * Request parameters travel as the JSONObject the caller builds, and this interface fixes none of
 * their keys. Paged lists come back as a PageResult of collections, items, posts, sale items or
 * member activity; follow, unfollow and alert deletion return BiTeaEmpty.
 */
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
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * NFT collection service; every call is a suspending POST whose body is the JSONObject passed.
 */
interface CollectionService {
    /**
     * The five list calls share one result type, a PageResult of Collection. They differ only in
     * path and in the parameters the caller puts in the body.
     */
    @POST("/nft/coll_hot_list")
    suspend fun hotList(@Body param: JSONObject): BiTeaResponse<PageResult<Collection>>

    @POST("/nft/coll_favor_list")
    suspend fun collectionFavorList(@Body param: JSONObject): BiTeaResponse<PageResult<Collection>>

    @POST("/nft/coll_twitter_list")
    suspend fun getTwitterCollections(@Body param: JSONObject): BiTeaResponse<PageResult<Collection>>

    @POST("/nft/coll_list_by_mid")
    suspend fun listByMid(@Body param: JSONObject): BiTeaResponse<PageResult<Collection>>

    @POST("/nft/coll_list_by_ids")
    suspend fun listByIds(@Body param: JSONObject): BiTeaResponse<PageResult<Collection>>

    /**
     * Unlike the list calls, the detail call returns a single CollectionDetail rather than a page.
     */
    @POST("/nft/coll_detail")
    suspend fun collectionDetail(@Body param: JSONObject): BiTeaResponse<CollectionDetail>

    @POST("/nft/coll_detail_items")
    suspend fun collectionDetailItems(@Body param: JSONObject): BiTeaResponse<PageResult<Item>>

    @POST("/nft/coll_items_by_mid")
    suspend fun getCollectionItems(@Body param: JSONObject): BiTeaResponse<PageResult<Item>>

    /**
     * The three post feeds share PageResult of Post as their result type, so which feed a screen
     * reads depends only on the method it calls.
     */
    @POST("/nft/coll_detail_posts")
    suspend fun collectionDetailPosts(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>

    @POST("/nft/coll_detail_posts_twitter")
    suspend fun collectionDetailPostsTwitter(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>

    @POST("/nft/coll_detail_posts_report")
    suspend fun collectionDetailPostsReport(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>

    /**
     * Follow and unfollow are separate paths, and both return BiTeaEmpty, so no collection data
     * comes back from either.
     */
    @POST("/nft/coll_follow")
    suspend fun collectionFollow(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/nft/coll_follow_cancel")
    suspend fun cancelFollow(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/nft/coll_member_active")
    suspend fun getMemberActive(@Body param: JSONObject): BiTeaResponse<PageResult<MemberActive>>

    /**
     * There is no body parameter, so Retrofit sends this POST with an empty body.
     */
    @POST("/nft/rt_data")
    suspend fun getRtData(): BiTeaResponse<NftRt>

    @POST("/nft/item_sale_list")
    suspend fun getItemSaleList(@Body param: JSONObject): BiTeaResponse<PageResult<SaleItem>>

    @POST("/nft/item_on_sale_list")
    suspend fun getItemOnSaleList(@Body param: JSONObject): BiTeaResponse<PageResult<SaleItem>>

    /**
     * The chart calls (the on-sale curve, the sale scatter plot and the sales dataset) each return
     * their own wrapper type, not a page.
     */
    @POST("/nft/item_on_sale_curve")
    suspend fun itemOnSaleCurve(@Body param: JSONObject): BiTeaResponse<ExchangeGranularityWrapper>

    @POST("/nft/item_sale_scatter_plot")
    suspend fun saleScatterPlot(@Body param: JSONObject): BiTeaResponse<AbscissaPointWrapper>

    @POST("/nft/coll_sales_dataset")
    suspend fun salesDataset(@Body param: JSONObject): BiTeaResponse<CollectionSalesInfoWrapper>

    /**
     * Like getRtData, this call takes no parameters and posts an empty body.
     */
    @POST("/nft/floor_price_remind_list")
    suspend fun getFloorPriceRemindList(): BiTeaResponse<CollectionPriceRemindWrapper>

    /**
     * Adding an alert returns a PriceRemindWrapper, while deleting one returns only BiTeaEmpty.
     */
    @POST("/nft/floor_price_remind_add")
    suspend fun addCollectionFloorPriceRemind(@Body param: JSONObject): BiTeaResponse<PriceRemindWrapper>

    @POST("/nft/floor_price_remind_del")
    suspend fun deleteFloorPriceRemind(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
