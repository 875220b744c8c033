/*
 * Rank block JSON model with a charm member and a contribution member, each paired with a URL;
 * every field is nullable and defaults to null.
 */
package com.live.voicebar.voicelive.data

import com.solvevio.voice_live.base.bean.MemberJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserRankItem(
    @Json(name = "charm_member")
    var charmUser: MemberJson? = null,
    @Json(name = "contribution_member")
    var contributeUser: MemberJson? = null,
    @Json(name = "charm_url")
    var charmUrl: String? = null,
    @Json(name = "contribution_url")
    var contributeUrl: String? = null,
)
