package com.live.voicebar.api.service

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.api.model.PageResult
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * What a post can be tagged with: the collections and the recommended topics offered when
 * publishing, and the search over both by keyword.
 */
interface TagService {
    @POST("/tag/post_coll_list")
    suspend fun getPostCollList(): BiTeaResponse<PageResult<Collection>>

    @POST("/tag/rec_tags")
    suspend fun getRecTags(): BiTeaResponse<PageResult<Topic>>

    @POST("/tag/search_nft")
    suspend fun searchNFTs(@Body param: JSONObject): BiTeaResponse<PageResult<Collection>>

    @POST("/tag/search_tag")
    suspend fun searchTags(@Body param: JSONObject): BiTeaResponse<PageResult<Topic>>
}
