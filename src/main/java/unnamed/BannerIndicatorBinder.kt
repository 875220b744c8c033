/*
 * Keeps a banner indicator in step with a ViewPager. Scroll events pass straight through, and the
 * page count and current item are pushed again on each selection, on each adapter change and once
 * at bind time.
 */
package unnamed

import androidx.viewpager.widget.ViewPager
import com.youth.banner.indicator.BaseIndicator

/** Makes the indicator follow the pages of [pager]: page count, selection and scrolling. */
fun BaseIndicator.bind(pager: ViewPager) {
    // A pager without an adapter counts as 0 pages.
    val update = { onPageChanged(pager.adapter?.count ?: 0, pager.currentItem) }
    pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
            this@bind.onPageScrolled(position, positionOffset, positionOffsetPixels)

        override fun onPageSelected(position: Int) {
            update()
            this@bind.onPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) = this@bind.onPageScrollStateChanged(state)
    })
    pager.addOnAdapterChangeListener { _, _, _ -> update() }
    update()
}
