package unnamed

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

/**
 * Plain text titles with no indicator under them, for a CommonNavigator that follows a pager.
 */
class PagerTitleAdapter(titles: Array<String>) : CommonPagerTitleAdapter(titles) {
    override fun createIndicator(context: Context?): IPagerIndicator? = null

    /** Text sizes of the selected title and of the others, in dp. */
    fun setTextSizes(selectedDp: Int, normalDp: Int) {
        setTextSize(DensityUtils.dp2px(selectedDp.toFloat()))
        setSmallTextSize(DensityUtils.dp2px(normalDp.toFloat()).toFloat())
    }
}
