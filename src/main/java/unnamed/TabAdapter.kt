package unnamed

import android.content.Context
import android.database.DataSetObserver
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Text tabs for a CommonNavigator, one per page: the titles given, or without them the page titles
 * of the bound pager. A tap on a tab shows its page.
 */
class TabAdapter(private val titles: Array<String> = emptyArray()) : CommonNavigatorAdapter() {
    private var viewPager: ViewPager? = null
    private var observedAdapter: PagerAdapter? = null
    private var itemWidth = 0
    private var normalColor = 0
    private var selectedColor = 0
    private var paddingLeft = 0
    private var paddingRight = 0

    private val pagerObserver = object : DataSetObserver() {
        override fun onChanged() = notifyDataSetChanged()
    }

    /** Width of each tab in px. */
    fun setItemWidth(width: Int) {
        itemWidth = width
    }

    /** Colour resource of a tab that is not selected. */
    fun setNormalColor(colorRes: Int) {
        normalColor = colorRes
    }

    /** Colour resource of the selected tab. */
    fun setSelectedColor(colorRes: Int) {
        selectedColor = colorRes
    }

    /** Left and right padding of each tab in px. */
    fun setPadding(left: Int, right: Int) {
        paddingLeft = left
        paddingRight = right
    }

    fun setViewPager(pager: ViewPager?) {
        viewPager = pager
        notifyDataSetChanged()
    }

    /** Follows the pages of [pager] until [onPause]. */
    fun onResume(pager: ViewPager) {
        onPause()
        viewPager = pager
        observedAdapter = pager.adapter?.also { it.registerDataSetObserver(pagerObserver) }
        notifyDataSetChanged()
    }

    fun onPause() {
        observedAdapter?.unregisterDataSetObserver(pagerObserver)
        observedAdapter = null
    }

    override fun getCount(): Int = if (titles.isNotEmpty()) titles.size else viewPager?.adapter?.count ?: 0

    override fun getTitleView(context: Context, index: Int): IPagerTitleView = TitleView(context).apply {
        text = titles.getOrNull(index) ?: viewPager?.adapter?.getPageTitle(index)?.toString().orEmpty()
        gravity = Gravity.CENTER
        if (itemWidth > 0) width = itemWidth
        setPadding(paddingLeft, 0, paddingRight, 0)
        setOnClickListener { viewPager?.currentItem = index }
    }

    override fun getIndicator(context: Context): IPagerIndicator? = null

    private inner class TitleView(context: Context) : TextView(context), IPagerTitleView {
        override fun onSelected(index: Int, totalCount: Int) = applyColor(selectedColor)

        override fun onDeselected(index: Int, totalCount: Int) = applyColor(normalColor)

        private fun applyColor(colorRes: Int) {
            if (colorRes != 0) setTextColor(ContextCompat.getColor(context, colorRes))
        }
    }
}
