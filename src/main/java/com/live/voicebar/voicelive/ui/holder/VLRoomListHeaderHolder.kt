/*
 * Shows the room list header as an image banner with a dot indicator, or collapses it to zero
 * height when there are no banners. Tapping a banner records a click event and opens the item's
 * url through SchemeUtils. A banner that appears while the page is visible records an expose event
 * once per item, guarded by the item's exposed flag. The adapter's extras supply isPageVisible and
 * lifecycleOwner, and lifecycleOwner falls back to the context.
 */
package com.live.voicebar.voicelive.ui.holder

import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.flow.adapter.FlowHolder
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import com.live.voicebar.voicelive.data.RoomListBannerItem
import com.live.voicebar.voicelive.extra_ref.SchemeUtils
import com.live.voicebar.voicelive.viewmodel.VoiceLiveHomeTabViewModel
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnPageChangeListener
import unnamed.ItemRoomListBannerBinding
import unnamed.ThemeUtils
import unnamed.VoiceLiveRoomListHeaderBinding
import unnamed.VoiceLiveTrackHelper
import unnamed.ViewUtils
import unnamed.extra
import unnamed.matchesItem

class VLRoomListHeaderHolder(view: View) : FlowHolder<VoiceLiveHomeTabViewModel.RoomListHeader>(view) {

    /**
     * Keeps the bound item so that a click always acts on the banner currently shown in this view.
     */
    private class BannerItemHolder(view: View) : RecyclerView.ViewHolder(view) {

        var item: RoomListBannerItem? = null

        fun onItemClick(view: View) {
            // A banner without a url records no click and opens nothing.
            val url = this.item?.url ?: return
            VoiceLiveTrackHelper.trackEvent(itemView.context, "click", this.item!!.id)
            SchemeUtils.openUri(itemView.context, Uri.parse(url), "")
        }

        private val binding = ItemRoomListBannerBinding.bind(view)

        fun bindItem(item: RoomListBannerItem) {
            this.item = item
            binding.image.setImageURI(item.img)
            binding.image.setOnClickListener { onItemClick(it) }
        }
    }

    /**
     * The adapter starts with no data, and onBind fills it through setDatas.
     */
    private class RoomListBannerAdapter : BannerAdapter<RoomListBannerItem, BannerItemHolder>(null) {
        override fun onBindView(holder: BannerItemHolder?, data: RoomListBannerItem, position: Int, pageSize: Int) {
            holder?.bindItem(data)
        }

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerItemHolder {
            return BannerItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_vl_room_list_header_banner_item, parent, false))
        }
    }

    private val binding = VoiceLiveRoomListHeaderBinding.bind(view)

    /**
     * A missing extra counts as not visible, so no expose event is recorded.
     */
    private val isPageVisible: Boolean
        get() = parentAdapter.extra<() -> Boolean>("isPageVisible")?.invoke() == true

    private val lifecycleOwner: LifecycleOwner?
        get() = parentAdapter.extra<LifecycleOwner>("lifecycleOwner") ?: context as? LifecycleOwner

    init {
        // The indicator colours are chosen from dark mode when the holder is built, so a later
        // theme change keeps the old colours.
        binding.banner.setIndicator(binding.indicator, false)
        val indicatorConfig = binding.indicator.indicatorConfig
        val isDarkMode = ThemeUtils.isDarkMode()
        indicatorConfig.setNormalColor(Color.parseColor(if (isDarkMode) "#1F1F2A" else "#EAEAEA"))
        indicatorConfig.setSelectedColor(Color.parseColor(if (isDarkMode) "#8F0E76BF" else "#8F149EFF"))
        indicatorConfig.setNormalWidth(ViewUtils.dpToPx(11.0f))
        indicatorConfig.setSelectedWidth(ViewUtils.dpToPx(11.0f))
        indicatorConfig.setRadius(ViewUtils.dpToPx(3.0f))
        indicatorConfig.setIndicatorSpace(ViewUtils.dpToPx(8.0f))
        binding.banner.addOnPageChangeListener(object : OnPageChangeListener {
            // Each page change exposes the newly shown banner, and exposeBanner ignores items
            // already reported.
            override fun onPageSelected(position: Int) {
                exposeBanner(getBannerItem(position))
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
            override fun onPageScrollStateChanged(state: Int) = Unit
        })
        binding.banner.setAdapter(RoomListBannerAdapter())
    }

    private fun getBannerItem(pos: Int): RoomListBannerItem? {
        // The cast gives null when the data at pos isn't a RoomListBannerItem.
        return binding.banner.adapter.getData(pos) as? RoomListBannerItem
    }

    override fun onBind(data: VoiceLiveHomeTabViewModel.RoomListHeader) {
        val banners = data.banners
        // With no banners the header takes no height and stops scrolling.
        if (banners.isNullOrEmpty()) {
            binding.root.layoutParams.height = 0
            binding.root.visibility = View.INVISIBLE
            binding.banner.stop()
        } else if (binding.root.visibility != View.VISIBLE || banners != List(binding.banner.realCount) { binding.banner.adapter.getData(it) }) {
            binding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.root.visibility = View.VISIBLE
            binding.banner.setDatas(banners)
            // The first banner is exposed here because it is shown as soon as the data is set.
            exposeBanner(banners[0])
            // A single banner doesn't auto-scroll. With more than one, the banner is tied to the
            // lifecycle owner and started.
            if (banners.size == 1) {
                binding.banner.stop()
            } else {
                binding.banner.addBannerLifecycleObserver(lifecycleOwner)
                binding.banner.start()
            }
        }
    }

    override fun matches(data: VoiceLiveHomeTabViewModel.RoomListHeader): Boolean {
        return matchesItem(data)
    }

    /**
     * The exposed flag lives on the item, so each item object is reported once. A freshly loaded
     * item object can be reported again.
     */
    private fun exposeBanner(item: RoomListBannerItem?) {
        if (item != null && !item.exposed && isPageVisible) {
            item.exposed = true
            VoiceLiveTrackHelper.trackEvent(itemView.context, "expose", item.id)
        }
    }
}
