package unnamed

import com.live.voicebar.api.entity.AirdropWallGoods
import com.live.voicebar.api.entity.ItemRank

/** A rank without text is not shown. */
fun ItemRank?.isEmpty(): Boolean = this?.rank.isNullOrEmpty()

/** Goods from the server count only with a real id. */
fun AirdropWallGoods.isValid(): Boolean = id > 0L
