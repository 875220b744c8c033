package unnamed

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Text titles for a CommonNavigator bound to a ViewPager: the selected title is drawn at the text
 * size in the selected colour, the others at the small size in the normal colour; a tap on a title
 * shows its page. Subclasses give the indicator.
 */
abstract class CommonPagerTitleAdapter(private var titles: Array<String>) : CommonNavigatorAdapter() {
    private var viewPager: ViewPager? = null
    private var textSizePx = 0
    private var smallTextSizePx = 0f
    private var paddingLeft = 0
    private var paddingRight = 0
    private var normalColor = 0
    private var selectedColor = 0
    private var gravity = Gravity.CENTER

    abstract fun createIndicator(context: Context?): IPagerIndicator?

    /** Text size of the selected title, in px. */
    fun setTextSize(size: Int) {
        textSizePx = size
    }

    /** Text size of the titles that are not selected, in px. */
    fun setSmallTextSize(size: Float) {
        smallTextSizePx = size
    }

    /** Left and right padding of each title, in px. */
    fun setTitlePadding(left: Int, right: Int) {
        paddingLeft = left
        paddingRight = right
    }

    /** Colour resource of a title that is not selected. */
    fun setNormalColor(colorRes: Int) {
        normalColor = colorRes
    }

    /** Colour resource of the selected title. */
    fun setSelectedColor(colorRes: Int) {
        selectedColor = colorRes
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    fun setTitles(titles: Array<String>) {
        this.titles = titles
    }

    fun bindViewPager(pager: ViewPager?) {
        viewPager = pager
    }

    /** Lets go of the bound pager. */
    fun release() {
        viewPager = null
    }

    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView = TitleView(context).apply {
        text = titles.getOrNull(index).orEmpty()
        gravity = this@CommonPagerTitleAdapter.gravity
        setPadding(this@CommonPagerTitleAdapter.paddingLeft, 0, this@CommonPagerTitleAdapter.paddingRight, 0)
        applyStyle(false)
        setOnClickListener { viewPager?.currentItem = index }
    }

    override fun getIndicator(context: Context): IPagerIndicator? = createIndicator(context)

    private inner class TitleView(context: Context) : TextView(context), IPagerTitleView {
        override fun onSelected(index: Int, totalCount: Int) = applyStyle(true)

        override fun onDeselected(index: Int, totalCount: Int) = applyStyle(false)

        fun applyStyle(selected: Boolean) {
            val size = if (selected) textSizePx.toFloat() else smallTextSizePx
            if (size > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
            val colorRes = if (selected) selectedColor else normalColor
            if (colorRes != 0) setTextColor(ContextCompat.getColor(context, colorRes))
        }
    }
}
