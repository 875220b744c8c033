/*
 * Puts the given goods item into an intent under the "__intent_data" extra while that intent is
 * being built.
 */
package com.live.voicebar.ui.airdropwall.detail

import android.content.Intent
import com.live.voicebar.api.entity.AirdropWallGoods

internal class AirdropWallDetailActivityCompanionOpenAirdropWallDetailClosure(private val goods: AirdropWallGoods) :
    Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        intent.putExtra("__intent_data", goods)
    }
}
