package unnamed

import android.graphics.Color
import android.net.Uri
import com.live.voicebar.api.entity.ExchangeGranularity
import com.live.voicebar.api.entity.ExchangeInfo
import com.live.voicebar.api.entity.TokenListConfig
import com.live.voicebar.widget.chart.ListingInfo

/** The exchange's id, as the listing data names it. */
fun ExchangeInfo.exchangeId(): Int = exchange ?: 0

/** The exchange's colour as "#rrggbb"; empty when the server sends none. */
fun ExchangeInfo.colorHex(): String = color.orEmpty()

/** The icon of the coin the listing prices are in. */
fun TokenListConfig.granularityIconUri(): Uri? = coinIcon?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }

/** The colours of the exchanges that come without one, in turn. */
fun listingColors(): List<Int> = listOf(
    Color.parseColor("#FFFED211"),
    Color.parseColor("#FF4E8CFF"),
    Color.parseColor("#FF2EC985"),
    Color.parseColor("#FFFF6B6B"),
)

/** Each price step's listings: their count in all and by exchange id. */
fun List<ExchangeGranularity>.toListingInfoList(): List<ListingInfo> = map { granularity ->
    val detail = LinkedHashMap<Int, Int>()
    granularity.exchangeDataList.orEmpty().forEach { bean ->
        val id = bean.exchangeId ?: 0
        detail[id] = (detail[id] ?: 0) + (bean.nums ?: 0)
    }
    ListingInfo(
        num = detail.values.sum(),
        detailMap = detail,
        granularityStart = granularity.granularityStart.orEmpty(),
        granularityEnd = granularity.granularityEnd.orEmpty(),
    )
}
