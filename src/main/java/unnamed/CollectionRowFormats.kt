package unnamed

import com.live.voicebar.api.entity.Collection

/** The number of sales the list row shows for the deal sorts; "-" without a price. */
fun Collection?.getTrendCountText(): String = this?.price?.let { FormatUtils.formatCount(it.deals) } ?: "-"
