package com.live.voicebar.voicelive.data

import com.solvevio.voice_live.base.bean.MemberJson
import unnamed.rr2
import unnamed.vr2

/**
 * Each rank pairs a member with its page URL: charm and contribution.
 */
@vr2(generateAdapter = true)
class UserRankItem(
    @rr2(name = "charm_member")
    var charmUser: MemberJson? = null,
    @rr2(name = "contribution_member")
    var contributeUser: MemberJson? = null,
    @rr2(name = "charm_url")
    var charmUrl: String? = null,
    @rr2(name = "contribution_url")
    var contributeUrl: String? = null,
)
