package unnamed

import com.live.voicebar.widget.chart.ChartPriceData
import java.math.BigDecimal
import java.math.RoundingMode

/** Texts and checks of the collection's price chart. */
object ChartPriceUtils {
    /** A period's data that has at least one sale point to draw. */
    @JvmStatic
    fun hasPriceData(data: ChartPriceData): Boolean = data.collectionSalesList.isNotEmpty()

    /** A floor price with up to four decimals, trailing zeros dropped. */
    @JvmStatic
    fun formatPrice(price: Double): String =
        BigDecimal.valueOf(price).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    /** A volume with up to two decimals, trailing zeros dropped. */
    @JvmStatic
    fun formatVolume(volume: Double): String =
        BigDecimal.valueOf(volume).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}
