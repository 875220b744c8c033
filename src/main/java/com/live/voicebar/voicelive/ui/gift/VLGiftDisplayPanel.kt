/*
 * Paged gift grid that shows eight items per page in a ViewPager with an indicator, or an empty
 * view when there are no items. It owns the item list and the single selected item. Pages come
 * from a cache and share its select action and selected getter, so a tap on any page goes through
 * selectItem and then to the outside listener. A selection change redraws the old and new items on
 * every cached page and moves the pager to the chosen item's page.
 */
package com.live.voicebar.voicelive.ui.gift

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.norlavio.mojito.R
import unnamed.BaseLayout
import unnamed.DimenUtils
import unnamed.GiftPage
import unnamed.PageCache
import unnamed.ResUtils
import unnamed.VlGiftDisplayPanelBinding
import unnamed.bind
import unnamed.bindPagerCallbacks

class VLGiftDisplayPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseLayout(context, attrs, defStyle) {

    /**
     * Compared with ==, so equal items count as the same selection.
     */
    private var selectedItem: Any? = null
    private var onSelectChangedListener: ((Any?) -> Unit)? = null
    private val items = ArrayList<Any>()
    /**
     * Caches GiftPage views by page index so the adapter can reuse them.
     */
    private val pageFactory = PageFactory(context, this)

    private val binding: VlGiftDisplayPanelBinding =
        View.inflate(context, R.layout.layout_vl_gift_display_panel, this).run {
            VlGiftDisplayPanelBinding.bind(this)
        }

    private val pagerAdapter get() = binding.vGridPagerGift.adapter as PanelAdapter

    /**
     * Handed to every page. selectItem runs first, and then the listener gets the item as it was
     * passed in.
     */
    private val selectAction: (Any?) -> Unit = {
        selectItem(it)
        getOnSelectChangedListener()?.invoke(it)
    }
    private val selectedGetter: (Any) -> Boolean = {
        it == selectedItem
    }

    init {
        setupPager()
        setupIndicator()
    }

    fun getOnSelectChangedListener(): ((Any?) -> Unit)? = onSelectChangedListener

    fun findItem(selector: (Any) -> Boolean): Any? {
        items.forEach {
            if (selector(it)) {
                return it
            }
        }
        return null
    }

    fun setupPager() {
        binding.vGridPagerGift.run {
            adapter = PanelAdapter()
            layoutParams.also {
                it.height = pageHeight
            }
        }
    }

    fun setupIndicator() {
        binding.indicator.indicatorConfig.also {
            it.setSelectedColor(ResUtils.color(context, R.color.CW_10))
            it.setNormalColor(ResUtils.color(context, R.color.CM_80))
            it.setNormalWidth(DimenUtils.dp(30f)).setSelectedWidth(DimenUtils.dp(30f))
            it.setRadius(DimenUtils.dp(3f))
            it.setIndicatorSpace(DimenUtils.dp(8f))
        }
        binding.indicator.bind(binding.vGridPagerGift)
    }

    fun refreshCurrentPage() {
        if (pagerAdapter.count == 0) {
            return
        }
        // Only the page at the current pager position is refreshed.
        pageFactory[binding.vGridPagerGift.currentItem]?.refresh()
    }

    fun notifyItemChanged(item: Any) {
        pageFactory.values()?.forEach {
            it.notifyItemChanged(item)
        }
    }

    /**
     * An item that is not in the list is treated as null, which clears the selection; repeating
     * the current selection does nothing.
     */
    fun selectItem(item: Any?) {
        var newItem = item
        val index = newItem?.let { items.indexOf(it) } ?: -1
        if (index < 0) {
            newItem = null
        }
        if (newItem == selectedItem) {
            return
        }
        val oldItem = selectedItem
        selectedItem = newItem
        // Both the old and the new item are notified so every page redraws its highlight.
        oldItem?.let { originItem ->
            notifyItemChanged(originItem)
        }
        newItem?.let {
            notifyItemChanged(it)
        }

        if (index >= 0) {
            // With eight items per page, index 17 lands on page 17 / 8 = 2.
            binding.vGridPagerGift.setCurrentItem(index / 8)
        }
    }

    fun setCurrPage(page: Int) {
        binding.vGridPagerGift.setCurrentItem(page, false)
    }

    fun <T : Any> setData(list: List<T>?) {
        items.clear()
        if (list != null) {
            items.addAll(list)
        }
        // On invalidation the adapter is told to rebuild its pages; on onPageCleared the pager
        // jumps to the first page without animation.
        binding.vGridPagerGift.bindPagerCallbacks(onInvalidated = {
            pagerAdapter.notifyDataSetChanged()
        }, onPageCleared = {
            //移动到第一页
            binding.vGridPagerGift.setCurrentItem(0, false)
        })
        if (items.isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
            binding.vGridPagerGift.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.vGridPagerGift.visibility = View.VISIBLE
        }
    }

    fun setEmptyUI(emptyText: String) {
        binding.emptyText.text = emptyText
    }

    fun setOnSelectChangedListener(listener: ((Any?) -> Unit)?) {
        this.onSelectChangedListener = listener
    }

    inner class PanelAdapter : PagerAdapter() {

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = pageFactory[position]
            container.addView(page)
            page.bindGifts(items, position)
            return page
        }

        override fun getItemPosition(obj: Any): Int {
            // POSITION_NONE makes the ViewPager drop and re-instantiate every page on
            // notifyDataSetChanged, so each page gets bindGifts with the new list.
            return POSITION_NONE
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            (obj as? GiftPage)?.let {
                container.removeView(it)
                // Pages past the new page count are dropped from the cache; pages still in range
                // stay cached for reuse.
                if (position >= count) {
                    pageFactory.evict(position)
                }
            }
        }

        override fun getCount(): Int {
            return if (items.size == 0) {
                0
            } else {
                (items.size - 1) / 8 + 1
            }
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

    }

    private class PageFactory(
        private val ctx: Context,
        private val panel: VLGiftDisplayPanel
    ) : PageCache<Int, GiftPage>() {
        override fun create(key: Int): GiftPage {
            return GiftPage(ctx).apply {
                setSelectAction(panel.selectAction)
                setSelectedGetter(panel.selectedGetter)
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                layoutParams = ViewGroup.LayoutParams(-1, -2)
            }
        }
    }

    companion object {
        val pageHeight: Int
            get() = (ResUtils.dimenPx(R.dimen.voicelive_panel_gift_item_h) * 2) + (VoiceLiveGiftSheet.getCornerRadius() * 1) + 2

        /**
         * Adds the extra panel dimension on top of pageHeight.
         */
        val panelHeight: Int get() = pageHeight + ResUtils.dimenPx(R.dimen.voicelive_panel_gift_extra_h)
    }
}
