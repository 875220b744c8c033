/*
 * Holds one intimacy relation from JSON: the member, intimacy value, level, icon, days and
 * relation type.
 */
package com.live.voicebar.voicelive.net.bean

import com.solvevio.voice_live.base.bean.MemberJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 亲密值列表
 */
@JsonClass(generateAdapter = true)
class VLRelationItem(
    @Json(name = "member") val member: MemberJson? = null,
    @Json(name = "intimacy") val intimacy: Int = 0,
    @Json(name = "relation_type") val relationType: String? = null,
    @Json(name = "days") val durDays: Int = 0,
    //亲密度等级
    @Json(name = "level") val level: Int = 0,
    //亲密度图标
    @Json(name = "intimacy_icon") val intimacyIcon: String? = null
) {

    /**
     * cpType is a getter that returns a constant, and isCp compares against it.
     */
    companion object {
        //cp关系
        val cpType: String
            get() = "cp"
    }

    /**
     * True only when relationType equals "cp"; a null type gives false.
     */
    val isCp: Boolean
        get() = cpType == relationType

}
