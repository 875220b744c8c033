/*
 * Shows a non-draggable gift sheet for a voice room, with a pager of category panels, a row of
 * recipients and actions for count, recharge and send. bindRoom shows the sheet and calls
 * fetchPageData, which stores the room's gift result, resets the category list and reloads the
 * pager. Each page's panel is built lazily by ensurePanel. When a page is selected,
 * onGiftPanelSelected refreshes its panel once and applies any pending initial gift. Every panel
 * reports picks through one shared listener that clears the other panels and updates selectedItem,
 * selectedCategory and selectedCnt. sendGift reads that state and the chosen recipients, checks
 * bag stock and coin balance, then calls the send API.
 */
package com.live.voicebar.voicelive.ui.gift

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.norlavio.mojito.R
import com.common.AbstractPageView
import com.common.tools.anim.ViewAnimHelper
import com.solvevio.voice_live.base.bean.GiftCntInfo
import com.solvevio.voice_live.base.bean.GiftJson
import com.solvevio.voice_live.base.bean.GiftPkg
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.RoomGiftResult
import com.solvevio.voice_live.base.room.RoomData
import com.live.voicebar.pay.view.LiveBuySheet
import com.live.voicebar.pay.view.ZYCoinBizData
import com.live.voicebar.voicelive.extra_ref.subscribeResult
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.extra_ref.WebRouter
import com.live.voicebar.voicelive.net.bean.VLBagGiftItem
import com.live.voicebar.voicelive.net.bean.account.VLWalletJson
import com.live.voicebar.voicelive.ui.coin.VLHappyCoinBuySheet
import com.live.voicebar.voicelive.ui.gift.VoiceLiveGiftTargetItemHolder.SelectableMember
import com.live.voicebar.voicelive.ui.gift.floating.VLGiftCntPopup
import com.live.voicebar.voicelive.utils.VoiceLiveHelper
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import java.util.LinkedList
import unnamed.AppConfig
import unnamed.BaseSheet
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import unnamed.DensityUtils
import unnamed.GiftPanelBinding
import unnamed.MainHandler
import unnamed.PagerTitleAdapter
import unnamed.ToastUtils
import unnamed.VoiceLiveTrackHelper
import unnamed.getMemberAvatarUrl
import unnamed.balanceOf
import unnamed.findGiftByCoinType
import unnamed.getGiftCoinRawType
import unnamed.doThenPost
import unnamed.isTouchInside
import unnamed.updateCoin

/**
 * A BaseSheet whose content comes from GiftPanelBinding; all per-show state lives in the fields
 * below and is reset through bindRoom, fetchPageData and setSelectedItem.
 */
class VoiceLiveGiftSheet(context: Context) : BaseSheet(context) {

    companion object {
        /**
         * Computed once from 5dp when the companion is first used; getCornerRadius only returns
         * it.
         */
        private val CORNER_RADIUS = DensityUtils.dp2px(5f)

        fun getCornerRadius(): Int = CORNER_RADIUS
        /**
         * Category keys: the bag and games keys are fixed local strings, while other keys are
         * matched against GiftPkg.pkgId by findPkgById. resetCategoryList puts back only the
         * default key.
         */
        fun getExtraCategory(): String = "1002"
        fun getBagCategory(): String = "pkgId_bag"
        fun getGamesCategory(): String = "pkgId_games"
        fun getDefaultCategory(): String = "1000"
    }

    private var roomData: RoomData? = null
    /**
     * Latest room gift result, holding coin balances, the packages used for category names and the
     * self member. setMGiftResult replaces it only when a different instance arrives.
     */
    internal var giftResult: RoomGiftResult? = null

    // Set when the sheet is shown; the cached gift result is not handed to panels until it is refreshed
    private var dataReady = false

    /**
     * Full recipient list built by bindRoom. refreshTargets falls back to it whenever the selected
     * gift has no fixed targetMembers.
     */
    private var targetItems: List<SelectableMember>? = null
    /**
     * Category eName requested by bindRoom. getInitCategoryIndex uses it, and fetchPageData clears
     * it after the first sync, so it applies to one load only.
     */
    private var initCategory: String? = null
    /**
     * Gift id to preselect. checkInitSelectedGiftId clears it after its first check whether or not
     * it matched, so a missing or locked gift is simply dropped.
     */
    private var initGiftId: String? = null

    /**
     * Kept null whenever selectedItem is null; setSelectedItem enforces this.
     */
    private var selectedCategory: String? = null
    /**
     * Either a GiftJson or a VLBagGiftItem, as handed over by a panel. getSelectedGift and
     * getSelectedBagItem unwrap it.
     */
    private var selectedItem: Any? = null
    /**
     * Count per recipient. -1 means the whole bag stack, which getSelectedGiftRealCnt resolves to
     * the bag item's count.
     */
    private var selectedCnt = 1

    /**
     * Non-null while the count popup is open; the popup's dismiss listener sets it back to null.
     */
    private var cntPopup: VLGiftCntPopup? = null

    private val bizCoinLazy = lazy(VoiceLiveGiftSheetMBizCoinClosure2)

    /**
     * Order equals pager position: page i shows categories[i], and the adapter and indicator
     * titles both read this list.
     */
    private val categories = ArrayList<String>()
    /**
     * Panel cache keyed by category. Entries outlive category resets, so a key that comes back
     * reuses its panel.
     */
    private val categoryPanels = HashMap<String, BaseVLGiftPanel>()

    /**
     * Categories whose panel must reload the next time its page is selected. fetchPageData fills
     * it, and onGiftPanelSelected removes a key on its first visit.
     */
    private val needRefreshCategoryLazy = lazy(VoiceLiveGiftSheetMNeedRefreshCategoryClosure2)

    private var categoryAdapter: PagerTitleAdapter? = null
    /**
     * True only while notifyDataSetChanged runs inside syncCategories, so page-selected callbacks
     * fired by the pager during that reload are ignored by onGiftPanelSelected.
     */
    private var syncing = false

    /**
     * Built on first use, so every panel and checkInitSelectedGiftId share the same listener
     * instance.
     */
    private val onGiftSelectChangedLazy = lazy {
        buildSelectChangedListener()
    }

    /**
     * Handed to the target item holders through the adapter extra "selectListener". It keeps the
     * level row and the select-all label in step after a recipient's selection changes.
     */
    private val targetSelectListener: () -> Unit = {
        refreshUserLevel()
        updateSelectAllState()
    }

    /**
     * One Runnable instance, so schedule and cancel post and remove the same callback on
     * MainHandler.
     */
    private val secondTimerLazy = lazy {
        BagRefreshTask()
    }

    private val cntArrowAnimLazy = lazy {
        buildGiftCntArrowAnim()
    }

    /**
     * Inflated with sheetContainer only as the layout-params parent and not attached; init
     * attaches it through setContentView.
     */
    internal var binding = GiftPanelBinding.bind(
        LayoutInflater.from(context).inflate(
            R.layout.sheet_voicelive_gift,
            sheetContainer, false
        )
    )

    /**
     * Wires views and adapters only. No data is loaded here; bindRoom shows the sheet and starts
     * the fetch.
     */
    init {
        setContentView(
            binding.root
        )

        setEnableXDrag(false)
        setEnableYDrag(false)

        // Lets the sheet close the count popup on an outside tap; see buildRootTouchListener.
        sheetContainer.touchListener = buildRootTouchListener()

        // A tap on the root outside the content dismisses the sheet.
        binding.root.setOnClickListener(
            this::onCloseClick
        )

        // The empty click listener makes the background consume taps, so touches on the panel area
        // never reach the root's close handler.
        binding.vBg.setOnClickListener { }

        initSelectAll()

        initBanner()

        initHelp()

        initTargetList()

        initIndicator()

        initViewPager()

        initActions()
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    fun getRoom(): RoomData? {
        return roomData
    }

    /**
     * Null and empty keys are never reported as present.
     */
    fun hasCategory(category: String?): Boolean {
        return !category.isNullOrEmpty() &&
                categories.contains(category)
    }

    fun indexOfCategory(category: String?): Int {
        return if (category.isNullOrEmpty()) {
            -1
        } else categories.indexOf(category)
    }

    /**
     * Returns -1 for a null or empty name. Otherwise returns the index of the first category the
     * closure accepts, or -1 when none does.
     */
    fun indexOfCategoryEName(
        eName: String?,
    ): Int {
        if (eName.isNullOrEmpty()) return -1
        return categories.indexOfFirst(
            VoiceLiveGiftSheetIndexOfCategoryENameClosure(eName, this)
        )
    }

    /**
     * Only categories currently listed are answered, so a cached panel of a category no longer in
     * the list yields null.
     */
    fun getPanelOf(category: String): BaseVLGiftPanel? {
        return if (hasCategory(category)) {
            categoryPanels[category]
        } else null
    }

    /**
     * Translates the pager's current position into a key. It returns null when that position is
     * out of range, for example while categories is still empty before the first fetch.
     */
    private fun getCurrCategory(): String? {
        return binding.vPanelGifts.currentItem.let {
            if (it in categories.indices) {
                categories[it]
            } else {
                null
            }
        }
    }

    fun isCategorySelected(category: String?): Boolean {
        return getCurrCategory() == category
    }

    private fun getCurrPanel(): BaseVLGiftPanel? {
        return getCurrCategory()?.let { getPanelOf(it) }
    }

    /**
     * A width-to-height ratio of 3.75 makes, for example, a 375px-wide banner 100px tall.
     */
    fun initBanner() {
        binding.wivBanner.apply {
            aspectRatioWH = 3.75f
            hideInvisible = true
            setScaleType(ImageView.ScaleType.CENTER_CROP)
            requestLayout()
        }

        binding.wivBanner.setOnClickListener(
            this::onBannerClick
        )
    }

    /**
     * The banner is read from whatever gift is selected at click time. With no gift selected,
     * openUrl receives a null url.
     */
    private fun onBannerClick(v: View) {
        val banner = getSelectedGift()?.banner
        VoiceLiveHelper.openUrl(
            context,
            banner?.targetUrl
        )
        VoiceLiveTrackHelper.trackBanner(
            context,
            getSelectedGift(),
            "click"
        )
    }

    /**
     * Rebinds the banner to the selected gift's image, or to nulls when there is none. An exposure
     * is tracked only when the caller asks for it and the banner ended up visible.
     */
    fun refreshBanner(exposed: Boolean) {
        val gift = getSelectedGift()
        val banner = gift?.banner
        binding.wivBanner.bindDataFull(
            banner?.imgInfo,
            banner?.imgUrl
        )

        if (!exposed) return
        if (binding.wivBanner.visibility == View.VISIBLE) {
            VoiceLiveTrackHelper.trackBanner(
                context,
                getSelectedGift(),
                "expose"
            )
        }
    }

    fun initSelectAll() {
        binding.ctnrMicSelect.setOnClickListener(
            this::onSelectAllClick
        )
    }

    /**
     * Sets every host and mic-seat member found in the recipient list to the opposite of the
     * current select-all state. Members who are not on a mic keep their state. Each row that
     * changes is redrawn on its own. Nothing happens without a room detail.
     */
    private fun onSelectAllClick(v: View) {
        val shouldSelected = !binding.ctnrMicSelect.isSelected
        val room = roomData ?: return
        val detail = room.roomDetail ?: return

        val items = getMTargetAdapter().allItems()
        val roomMic = detail.micInfo
        // The host is looked up separately from the seats because it lives in anchorMic, not in
        // micSeats.
        val hostMember = roomMic.anchorMic?.resolveMember(detail)
        if (hostMember != null) {
            val item = items.firstOrNull {
                it is SelectableMember && it.member.id == hostMember.id
            } as? SelectableMember
            if (item != null && item.selected != shouldSelected) {
                item.selected = shouldSelected
                notifyItemChanged(
                    binding.rvListTarget,
                    item
                )
            }
        }
        if (!roomMic.micSeats.isNullOrEmpty()) {
            for (mic in roomMic.micSeats!!) {
                val member = mic.resolveMember(detail) ?: continue
                val item = items.firstOrNull {
                    it is SelectableMember && it.member.id == member.id
                } as? SelectableMember
                if (item != null && item.selected != shouldSelected) {
                    item.selected = shouldSelected
                    notifyItemChanged(
                        binding.rvListTarget,
                        item
                    )
                }
            }
        }
        // Recomputed from the items rather than set directly, so the label matches whatever
        // members were actually found.
        updateSelectAllState()
    }

    fun initHelp() {
        binding.ctnrLevelInfo.ivLevelHelp.setOnClickListener(this::onHelpClick)
    }

    private fun onHelpClick(v: View) {
        VoiceLiveHelper.openLevelWebPage(
            context,
            "giftpage"
        )
    }

    /**
     * Page events are forwarded to the indicator by hand, and a page selection also drives
     * onGiftPanelSelected. That method is the only place panels are refreshed on switching.
     */
    fun initViewPager() {
        binding.vPanelGifts.apply {
            addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrolled(i: Int, f: Float, i1: Int) {
                    binding.vIndicator.onPageScrolled(
                        i, f, i1
                    )
                }

                override fun onPageScrollStateChanged(i: Int) {
                    binding.vIndicator.onPageScrollStateChanged(i)
                }

                override fun onPageSelected(i: Int) {
                    binding.vIndicator.onPageSelected(i)
                    onGiftPanelSelected(i)
                }
            })

            adapter = GiftCategoryPagerAdapter()

            // Pages get a fixed height taken from VLGiftDisplayPanel.panelHeight.
            layoutParams.height =
                VLGiftDisplayPanel.panelHeight
        }
    }

    /**
     * Titles come from categories at init time; syncCategories replaces them after each fetch. The
     * indicator is configured but left GONE.
     */
    fun initIndicator() {
        categoryAdapter = PagerTitleAdapter(
            categoryNames()
        ).apply {
            setNormalColor(R.color.CW_50)
            setSelectedColor(R.color.CM)
            setTextSizes(14, 14)

            bindViewPager(binding.vPanelGifts)
        }

        binding.vIndicator.apply {
            setNavigator(
                CommonNavigator(
                    this@VoiceLiveGiftSheet.context
                ).apply {
                    setAdjustMode(false)

                    setSpace(
                        DensityUtils.dp2px(15f)
                    )

                    setItemPadding(
                        DensityUtils.dp2px(1f),
                        DensityUtils.dp2px(1f)
                    )

                    setAdapter(categoryAdapter)

                    setSmoothScroll(false)
                }
            )
        }

        binding.vIndicator.visibility = View.GONE
    }

    fun initActions() {
        binding.ctnrSumCoin.setOnClickListener(
            this::onRechargeClick
        )

        // The coin icon comes from the lazily resolved bizCoin data.
        binding.vIconSumMoney.setImageResource(getMBizCoin().coinImg)

        binding.tvBagRecord.setOnClickListener(
            this::onBagEntryClick
        )

        binding.root.setPadding(
            0, 0, 0,
            AppConfig.getBottomInset()
        )

        binding.ctnrCntInfo.setOnClickListener(
            this::onCntArrowClick
        )

        binding.vBtnSend.setOnClickListener(
            this::onSendClick
        )
    }

    private fun onRechargeClick(v: View) {
        showBuySheet()
    }

    /**
     * Opens the record url from the bag panel's last result. Nothing happens if the bag panel was
     * never created or has no url.
     */
    private fun onBagEntryClick(v: View) {
        VoiceLiveTrackHelper.trackBagEntryClick(
            context
        )

        val bagPanel = getPanelOf(
            getBagCategory()
        ) as? VLBagGiftPanel
        val url = bagPanel?.result?.recordUrl
        if (!url.isNullOrEmpty()) {
            WebRouter.openUrl(url)
        }
    }

    /**
     * The arrow's shown state decides between closing the popup and opening it. Dismissing the
     * popup also hides the arrow through its dismiss listener.
     */
    private fun onCntArrowClick(v: View) {
        if (getMAnimGiftCntArrow().isShown()) {
            cntPopup?.dismiss()
            getMAnimGiftCntArrow().animateHide()
        } else {
            showCntOptionsPopup()
        }
    }

    private fun onSendClick(v: View) {
        sendGift()
    }

    fun initTargetList() {
        binding.rvListTarget.apply {
            adapter = createTargetAdapter()

            layoutManager =
                LinearLayoutManager(
                    context,
                    RecyclerView.HORIZONTAL,
                    false
                )
        }
    }

    /**
     * Titles are updated first. doThenPost then receives the reload block and a closure built from
     * index and this sheet. syncing brackets notifyDataSetChanged, so selection callbacks fired
     * during the reload are skipped.
     */
    fun syncCategories(
        index: Int,
    ) {
        categoryAdapter?.setTitles(
            categoryNames()
        )
        val vp = binding.vPanelGifts
        vp.doThenPost({
            syncing = true
            getMGiftAdapter().notifyDataSetChanged()
            syncing = false
        }, VoiceLiveGiftSheetSyncCategoriesClosure2(index, this))
    }

    /**
     * Looks in the panel for an item whose unwrapped gift id equals initGiftId. A match that is
     * not locked is selected, and the shared listener is then called so the sheet's selection
     * follows the panel's.
     */
    fun checkInitSelectedGiftId(
        panel: BaseVLGiftPanel,
        categoryId: String,
    ) {
        if (initGiftId.isNullOrEmpty()) return

        panel.displayPanel?.findItem { item: Any ->
            val gift = asGiftJson(item)

            gift?.id == initGiftId
        }?.also {
            val giftGift = asGiftJson(
                it
            )
            // 礼物锁定
            val locked = giftGift?.lockInfo?.locked == true

            if (!locked) {
                panel.displayPanel?.selectItem(it)
                getOnGiftSelectChangedListener().invoke(
                    categoryId, it
                )
            }
        }

        initGiftId = null
    }

    /**
     * True only if every host or seat member present in the recipient list is selected. Members
     * missing from the list are skipped, so a room with nobody on the mics counts as all selected.
     * It is false without a room detail. Example: host selected and one seated member unselected
     * gives false.
     */
    fun isMicAllSelected(): Boolean {
        val room = roomData ?: return false
        val detail = room.roomDetail ?: return false

        val items = getMTargetAdapter().allItems()
        val roomMic = detail.micInfo
        val hostMember = roomMic.anchorMic?.resolveMember(detail)
        if (hostMember != null) {
            val item = items.firstOrNull {
                it is SelectableMember && it.member.id == hostMember.id
            } as? SelectableMember
            if (item != null && !item.selected) {
                return false
            }
        }
        if (!roomMic.micSeats.isNullOrEmpty()) {
            for (mic in roomMic.micSeats!!) {
                val member = mic.resolveMember(detail) ?: continue
                val item = items.firstOrNull {
                    it is SelectableMember && it.member.id == member.id
                } as? SelectableMember
                if (item != null && !item.selected) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Switches the label text and pins it left or right. The container's isSelected mirrors the
     * result, and onSelectAllClick inverts that flag on the next tap.
     */
    fun updateSelectAllState() {
        val selectAll = isMicAllSelected()

        binding.ctnrMicSelect.apply {
            if (selectAll) {
                binding.tvMicSelectState.text = "已全选"
                (
                        binding.tvMicSelectState.layoutParams as? FrameLayout.LayoutParams
                        )?.gravity = Gravity.RIGHT
            } else {
                binding.tvMicSelectState.text = "麦上全选"
                (
                        binding.tvMicSelectState.layoutParams as? FrameLayout.LayoutParams
                        )?.gravity = Gravity.LEFT
            }

            isSelected = selectAll
        }
    }

    /**
     * Unwraps bag items to their gift; anything else gives null.
     */
    fun asGiftJson(
        it: Any?,
    ): GiftJson? {
        return when (it) {
            is GiftJson -> {
                it
            }

            is VLBagGiftItem -> {
                it.gift
            }

            else -> {
                null
            }
        }
    }

    /**
     * Validation runs in order: room, gift, recipients, bag stock, then balance. Each failure
     * shows a toast or a purchase sheet and returns without calling the API.
     */
    fun sendGift(
        safeGap: Boolean = false,
    ) {
        if (isRoomValid().not()) return

        val gift = getSelectedGift()
        val bagItem = getSelectedBagItem()
        // Count per recipient, already resolved for the whole-bag option -1.
        val realCnt = getSelectedGiftRealCnt()

        if (gift == null) {
            ToastUtils.show("请先选择礼物")
            return
        }

        val targets = getSelectedTarget()
        if (targets.isEmpty()) {
            ToastUtils.show("请选择要送礼的用户")
            return
        }

        // Total units needed. Example: 3 recipients at 10 each need 30, so a bag stack of 25 fails
        // the check below.
        val realCount = targets.size * realCnt
        if (bagItem != null) {
            // An expired bag item is redrawn so its panel shows the new state before the user
            // picks again.
            if (bagItem.isExpired) {
                ToastUtils.show("已失效，请重新选择！")
                getPanelOf(
                    getBagCategory()
                )?.displayPanel?.notifyItemChanged(
                    bagItem
                )
                return
            } else if (bagItem.count < realCount) {
                ToastUtils.show("数量不足，请重新选择！")
                return
            }
        }

        // getSelectedCntPrice returns 0 for the bag category, so bag sends cost nothing here.
        val totalPrice = getSelectedCntPrice() * realCount
        // Shortfall is the price minus the balance of the gift's coin type; without a gift result
        // the whole price counts as short. Example: price 52 for 30 units gives 1560, and with a
        // balance of 1000 the shortfall is 560.
        val coinShort = giftResult?.let {
            totalPrice - it.balanceOf(gift.coinType)
        } ?: totalPrice.toLong()
        if (coinShort > 0L) {
            // Gifts priced in the happy-bean coin go to the happy-coin sheet instead of the
            // general recharge sheet.
            if (getGiftCoinRawType(gift) ==
                ZYCoinBizData.HAPPY_BEAN_COIN_TYPE
            ) {
                toChargeHappyCoin(totalPrice.toLong())
                return
            }

            ToastUtils.show("余额不足，请先充值")
            showBuySheet(
                true, totalPrice
            )
            return
        }

        if (!safeGap) {
            gift.comboEnable
        }

        // isRoomValid at the top proved roomData non-null with a positive id. The API gets the
        // per-recipient count, not the total, plus whether this is a bag send, the bag expiry and
        // whether the gift has count options.
        VoiceLiveMgr
            .apiService.sendGift(
                roomData!!.roomId,
                gift.id,
                targets.mapTo(ArrayList(targets.size)) {
                    it.id
                },
                realCnt,
                gift.coinType,
                bagItem != null,
                bagItem?.expiryTime,
                gift.comboEnable,
                gift.cntOptions
                    .isNullOrEmpty().not(),
            ).subscribeFlowNext(
                onNext = VoiceLiveGiftSheetSendGiftClosure2(bagItem, realCount, this)
            )
    }

    private fun notifyItemChanged(
        list: RecyclerView,
        item: SelectableMember,
    ) {
        getMTargetAdapter()
            .updateItem(
                list, item
            )
    }

    /**
     * All three recipient views are hidden first, then one is shown. The single-target row is used
     * only for exactly one member who is already selected. That row stores the member in its tag,
     * which getSelectedTarget reads back.
     */
    fun setTargets(
        members: List<SelectableMember>?,
        needSelectAll: Boolean = true,
    ) {
        binding.rvListTarget.visibility = View.GONE
        binding.ctnrSingleTarget.visibility = View.GONE
        binding.ctnrMicSelect.visibility = View.GONE

        // One unselected member, or any other size including null, goes to the list instead.
        if (members?.size == 1
            &&
            members!![0].selected
        ) {
            binding.ctnrSingleTarget.apply {
                visibility = View.VISIBLE

                setTag(
                    R.id.tag_data,
                    members[0]
                )

                val member = members[0].member

                binding.wivSingleTargetAvatar.setImageURI(
                    getMemberAvatarUrl(member)
                )

                binding.tvSingleTargetName.text =
                    member.name
            }
        } else {
            getMTargetAdapter()
                .setData(
                    members
                )

            binding.rvListTarget.visibility = View.VISIBLE

            if (needSelectAll) {
                binding.ctnrMicSelect.visibility = View.VISIBLE
            }
        }

        binding.vShadeMicSelectLeft.visibility = binding.ctnrMicSelect.visibility
        binding.vShadeMicSelectLeft.visibility = View.GONE
        binding.ctnrMicSelect.visibility = View.GONE
    }

    private fun getMHappyCoin(): ZYCoinBizData {
        return ZYCoinBizData.getBizData(
            ZYCoinBizData.HAPPY_BEAN_COIN_TYPE
        )
    }

    /**
     * A gift with fixed targetMembers replaces the recipient list with those members, with only
     * the first preselected. With exactly one fixed member, setTargets shows the single-target
     * row. Otherwise the room list saved by bindRoom comes back.
     */
    fun refreshTargets() {
        val fixedTargets = getSelectedGift()?.targetMembers
        if (fixedTargets.isNullOrEmpty().not()) {
            val members = getSelectedGift()?.targetMembers
            val newMembers = members?.map {
                SelectableMember(
                    it,
                    false
                )
            }

            newMembers?.firstOrNull()?.selected = true

            setTargets(newMembers, false)
        } else {
            setTargets(targetItems)
        }
    }

    /**
     * The sheet is shown and data is fetched only if it is not already showing. Binding again
     * while it is open only updates the initial values and the recipients, without a new fetch.
     */
    fun bindRoom(
        room: RoomData,
        initTarget: List<MemberJson>?,
        initGiftId: String?,
        initCategory: String?,
    ) {
        this.roomData = room
        this.initGiftId = initGiftId
        this.initCategory = initCategory
        if (isShowing().not()) {
            super.show()
            // Set before the fetch, so normal panels' data provider returns null until
            // setMGiftResult stores a fresh result and clears the flag.
            dataReady = true
            // When pages remain from an earlier show, the pager jumps to the initial category at
            // once and that panel goes back to its first page before the new data arrives.
            if (getMGiftAdapter().count > 0) {
                val position = getInitCategoryIndex()
                binding.vPanelGifts.setCurrentItem(position, false)
                getCurrPanel()?.displayPanel?.setCurrPage(0)
            }
            fetchPageData()
        }
        getMTargetAdapter()
            .putExtra("roomData", room)
        // Exactly one initial target is shown preselected on its own. Otherwise the full list is
        // built around the given targets, with an empty list treated as null so the room host is
        // used instead.
        val members = if (initTarget?.size == 1) {
            val member = initTarget!![0]
            listOf(
                SelectableMember(
                    member,
                    true
                )
            )
        } else {
            buildAllTargetList(
                initTarget?.ifEmpty { null } ?: room.roomInfo?.host
                    ?.let {
                        listOf(it)
                    }
            )
        }
        this.targetItems = members
        refreshTargets()
        refreshUserLevel()
        updateSelectAllState()
    }

    private fun getSelfId() = VoiceLiveMgr.member.id

    /**
     * Prefers the self member from the gift result and falls back to the room detail's member.
     */
    private fun getSelf(): MemberJson? {
        return giftResult?.self
            ?: roomData?.roomDetail?.selfMember
    }

    /**
     * Identity comparison, so a panel reporting the same result instance again triggers nothing. A
     * new result updates the engine's member and the coin texts, and clears dataReady so panels
     * may read it.
     */
    private fun setMGiftResult(
        result: RoomGiftResult?,
    ) {
        if (result !== giftResult) {
            giftResult = result

            VoiceLiveMgr.requireEngine()
                .updateMember(result?.self)

            refreshUserLevel()

            updateCoinText()
            dataReady = false
        }
    }

    /**
     * False for a null room or a room id of 0 or less; sendGift relies on this before using
     * roomData!!.
     */
    fun isRoomValid(): Boolean {
        return roomData?.run {
            roomId > 0L
        } == true
    }

    @SuppressLint("SetTextI18n")
    fun refreshUserLevel() {
        VoiceLiveMgr
            .currentConfig?.contributeConfig?.findUiConfig(
                getSelf()?.contributeRank
            )

        binding.ctnrLevelInfo.root.visibility = View.GONE
    }

    /**
     * Initial targets come first, all preselected. collectMembers then appends to the same list
     * using the two closures. The seat count only sizes the list at first; it grows as needed.
     */
    fun buildAllTargetList(
        initTarget: List<MemberJson>?,
    ): List<SelectableMember> {
        val capacity = roomData?.roomDetail?.micInfo?.micSeats?.size ?: 0

        val allItems = ArrayList<SelectableMember>(
            capacity
        )

        initTarget?.forEach {
            allItems.add(
                SelectableMember(
                    it,
                    true
                )
            )
        }

        roomData?.roomDetail?.also {
            it.collectMembers(
                VoiceLiveGiftSheetBuildAllTargetListClosure2,
                VoiceLiveGiftSheetBuildAllTargetListClosure3(initTarget),
                allItems
            )
        }

        return allItems
    }

    /**
     * Each text shows 0 when there is no gift result or the value is null.
     */
    fun updateCoinText() {
        binding.tvSumCoin.text =
            "${giftResult?.restCoin ?: 0L}"

        binding.tvHappyCoin.text =
            "${giftResult?.vlHappyCoin ?: 0L}"
    }

    /**
     * Built in category order, so title i labels page i.
     */
    fun categoryNames(): Array<String> {
        return Array(
            categories.size
        ) {
            getCategoryName(
                categories[it]
            )
        }
    }

    /**
     * The fixed keys get fixed labels. Other keys use their package name, with a generic label
     * when the package or its name is missing.
     */
    fun getCategoryName(
        category: String,
    ): String {
        return when (category) {
            getGamesCategory() -> {
                "玩法"
            }

            getBagCategory() -> {
                "背包"
            }

            else -> {
                findPkgById(category)?.name
                    ?: "礼物"
            }
        }
    }

    /**
     * Returns null for a package key whose package is not in the current result.
     */
    fun getCategoryType(
        category: String,
    ): String? {
        return when (category) {
            getGamesCategory() -> {
                "activity"
            }

            getBagCategory() -> {
                "bag"
            }

            else -> {
                findPkgById(category)?.eName
            }
        }
    }

    /**
     * Returns the first package with a matching id, or null when there is no result yet.
     */
    fun findPkgById(
        pkgId: String,
    ): GiftPkg? {
        return giftResult?.gifts?.firstOrNull {
            it.pkgId == pkgId
        }
    }

    /**
     * Leaves only the default key, so any earlier list is dropped before the pager reloads.
     */
    fun resetCategoryList() {
        categories.clear()
        categories.add(
            getDefaultCategory()
        )
    }

    /**
     * roomData!! requires bindRoom to have run. On success the result is stored, the list is
     * reset, and every category is marked for one reload. The pager is then synced to the initial
     * index and initCategory is cleared, so later fetches open on the default page.
     */
    fun fetchPageData() {
        VoiceLiveMgr.apiService
            .getRoomGifts(
                roomData!!.roomId
            ).subscribeFlowNext(VoiceLiveGiftSheetFetchPageDataClosure) { result: RoomGiftResult? ->
                setMGiftResult(
                    result
                )

                resetCategoryList()

                getMNeedRefreshCategory().addAll(
                    categories
                )

                syncCategories(
                    getInitCategoryIndex()
                )

                initCategory = null

                // Reports which of the games, bag and extra categories ended up in the list.
                VoiceLiveTrackHelper.trackPanelShow(
                    context,
                    hasCategory(getGamesCategory()),
                    hasCategory(getBagCategory()),
                    hasCategory(getExtraCategory())
                )
            }
    }

    /**
     * The order is: the eName match, then the default category's index, then 0. Example: a null
     * initCategory gives -1, then the default key, which is at 0 after resetCategoryList, gives 0.
     */
    private fun getInitCategoryIndex(): Int {
        val initPosition = indexOfCategoryEName(
            initCategory
        ).let {
            if (it < 0) {
                indexOfCategory(
                    getDefaultCategory()
                )
            } else it
        }.let {
            if (it < 0) 0 else {
                it
            }
        }

        return initPosition
    }

    private fun getMBizCoin(): ZYCoinBizData {
        return bizCoinLazy.value
    }

    private fun getMNeedRefreshCategory(): HashSet<String> {
        return needRefreshCategoryLazy.value
    }

    /**
     * A cached panel is reused, and its view is rebuilt if it has been dropped. Otherwise a panel
     * is created by kind and cached. Only normal gift panels get the result listener and the data
     * provider. Every new panel gets the shared select listener. A position outside categories
     * throws.
     */
    fun ensurePanel(position: Int): BaseVLGiftPanel {
        val categoryId = categories[position]
        categoryPanels[categoryId]?.let {
            if (it.getView() == null) {
                it.createView()
            }
            return it
        }

        val panel = if (categoryId == getGamesCategory()) {
            createGamePanel()
        } else if (categoryId == getBagCategory()) {
            createBagPanel()
        } else {
            createGiftPanel(
                categoryId
            )
                .apply {
                    // A normal panel's fresh result becomes the sheet's result through
                    // setMGiftResult.
                    setResultListener { result: RoomGiftResult? -> setMGiftResult(result) }
                    // While dataReady is true the panel gets null instead of a stale result; after
                    // that it gets the sheet's current result.
                    setDataProvider {
                        giftResult?.takeUnless {
                            dataReady
                        }
                    }
                }
        }
        categoryPanels[categoryId] = panel
        panel.createView()
        panel.setOnSelectChangedListener(getOnGiftSelectChangedListener())
        return panel
    }

    private fun createBagPanel(): VLBagGiftPanel {
        return VLBagGiftPanel(
            context,
            getBagCategory()
        )
    }

    private fun createGiftPanel(
        category: String,
    ): VLNormalGiftPanel {
        return VLNormalGiftPanel(
            context,
            category
        )
    }

    private fun createGamePanel(): VLGiftGamePanel {
        return VLGiftGamePanel(
            context,
            getGamesCategory()
        )
    }

    private fun getOnGiftSelectChangedListener(): (String, Any?) -> Unit {
        return onGiftSelectChangedLazy.value
    }

    /**
     * A change is detected by comparing both category and item. On a change, the other panels'
     * selections are cleared so only one item is selected across all pages, and the new choice is
     * stored.
     */
    fun buildSelectChangedListener(): (String, Any?) -> Unit {
        return { categoryId: String,
                 giftItem: Any? ->
            val itemChanged =
                (categoryId != selectedCategory) ||
                        (giftItem != selectedItem)

            if (itemChanged) {
                categoryPanels.values.forEach(
                    {
                        if (it.category != categoryId) {
                            it.displayPanel?.selectItem(
                                null
                            )
                        }
                    }
                )

                setSelectedItem(
                    giftItem,
                    categoryId
                )
            }
        }
    }

    /**
     * Returns early when both item and category are unchanged. The previous gift is captured
     * before overwriting, so a switch away from a fixed-target gift can still restore the room
     * recipients.
     */
    fun setSelectedItem(
        newItem: Any?,
        newCategory: String?,
    ) {
        if (newItem === selectedItem && newCategory == selectedCategory) return

        val prevGift = getSelectedGift()

        selectedItem = newItem

        selectedCategory = if (newItem == null) null else newCategory

        // Starts at the gift's first count option, capped at the bag stack. Example: first option
        // 10 with 3 in the bag gives 3. With no options the count is 1.
        selectedCnt = getSelectedGift()?.cntOptions?.firstOrNull()?.let {
            var safeIt = it.cnt

            getSelectedBagItem()?.also { bagItem ->
                safeIt = safeIt.coerceAtMost(bagItem.count)
            }

            safeIt
        } ?: 1

        // Recipients are rebuilt if either the old or the new gift has fixed targetMembers;
        // otherwise the current recipient selection is kept.
        if (prevGift?.targetMembers.isNullOrEmpty().not()) {
            refreshTargets()
        } else if (getSelectedGift()?.targetMembers.isNullOrEmpty().not()) {
            refreshTargets()
        }

        refreshBanner(true)
        refreshUserLevel()

        hideCntInfo()
    }

    /**
     * On ACTION_DOWN the popup is closed only when it is showing and the touch lands outside both
     * the popup and the count container. Touches on the container are left to its own click
     * handler, which toggles the popup.
     */
    fun buildRootTouchListener(): (MotionEvent) -> Unit {
        return { event: MotionEvent ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN &&
                (cntPopup?.let { popup ->
                    (popup.isShowing
                            && event.isTouchInside(popup.rootView).not()
                            && event.isTouchInside(binding.ctnrCntInfo).not())
                } == true)
            ) {
                cntPopup!!.dismiss()
            }
        }
    }

    fun hideCntInfo() {
        binding.ctnrCntInfo.visibility = View.GONE
    }

    private fun getSelectedGift(): GiftJson? {
        return selectedItem?.run {
            when (this) {
                is GiftJson -> {
                    this
                }

                is VLBagGiftItem -> {
                    gift
                }

                else -> {
                    null
                }
            }
        }
    }

    /**
     * Returns a bag item only while the bag category is selected, so a bag item is never charged
     * as a normal gift.
     */
    private fun getSelectedBagItem(): VLBagGiftItem? {
        return selectedCategory.takeIf {
            it == getBagCategory()
        }?.run {
            selectedItem?.run {
                when (this) {
                    is VLBagGiftItem -> {
                        this
                    }

                    else -> {
                        null
                    }
                }
            }
        }
    }

    /**
     * Bag items cost 0 unless isActual asks for the listed price. A missing gift or price gives 0.
     */
    fun getSelectedCntPrice(
        isActual: Boolean = false,
    ): Int {
        return if (!isActual &&
            selectedCategory == getBagCategory()
        ) {
            0
        } else getSelectedGift()?.price
            ?: 0
    }

    /**
     * -1 is the whole-stack option and becomes the bag count, or 1 with no bag item. Example: a
     * bag count of 7 with -1 selected gives 7.
     */
    private fun getSelectedGiftRealCnt(): Int {
        return selectedCnt.let {
            if (it == -1) {
                getSelectedBagItem()?.let {
                    it.count
                } ?: 1
            } else {
                it
            }
        }
    }

    private fun getSelectedTarget(): List<MemberJson> {
        // The single-target row stores its SelectableMember in the tag; when visible, only that member
        // is sent to, ignoring the list adapter.
        return if (binding.ctnrSingleTarget.visibility == View.VISIBLE) {
            // setTargets sets this tag whenever it makes the row visible, so the cast finds a
            // SelectableMember.
            val member = binding.ctnrSingleTarget.getTag(
                R.id.tag_data
            ) as SelectableMember

            listOf(
                member.member
            )
        } else {
            // Keeps the adapter's order and takes only selected members.
            val targets = LinkedList<MemberJson>()
            getMTargetAdapter().allItems().forEach {
                if (it is SelectableMember) {
                    if (it.selected) {
                        targets.add(
                            it.member
                        )
                    }
                }
            }
            targets
        }
    }

    /**
     * Ignored before bindRoom, during syncCategories, or with no categories. The panel is built or
     * reused and told it is shown, then the selection is cleared, data is loaded if needed, and
     * the action bar is adjusted for the page kind.
     */
    fun onGiftPanelSelected(position: Int) {
        if (roomData == null || syncing || categories.isEmpty()) return

        val newCategory = categories[
            position
        ]
        val newPanel = ensurePanel(
            position
        )
        newPanel.onPanelShow()

        // Any selection is dropped on a page change, both in the sheet and in every panel.
        if (selectedItem != null) {
            setSelectedItem(
                null, null
            )

            categoryPanels.values.forEach(
                {
                    it.displayPanel?.selectItem(null)
                }
            )
        }

        // A marked category reloads once, and the initial gift is checked only after that load
        // finishes. The key is removed right away, so later visits go straight to the check.
        if (getMNeedRefreshCategory().contains(
                newCategory
            )) {
            newPanel.refreshData(
                roomData!!.roomId,
                true,
                finishListener = {
                    checkInitSelectedGiftId(
                        newPanel,
                        newCategory
                    )
                }
            )
            getMNeedRefreshCategory()
                .remove(newCategory)
        } else {
            checkInitSelectedGiftId(
                newPanel,
                newCategory
            )
        }

        // The bag reloads on every visit, even just after the one-time reload above, and the
        // once-a-second refresh starts.
        if (newCategory == getBagCategory()) {
            getPanelOf(
                getBagCategory()
            )?.also {
                it.refreshData(
                    roomData!!.roomId,
                    true,
                    finishListener = null
                )
            }

            getMSecondTime().schedule()
        }

        // The action row is INVISIBLE on the games page, so it keeps its space. The coin counter
        // is hidden on the bag page, where the record link is shown instead.
        binding.ctnrOps.visibility =
            if (newCategory == getGamesCategory()) View.INVISIBLE else View.VISIBLE
        binding.ctnrSumCoin.visibility =
            if (newCategory == getBagCategory()) View.GONE else View.VISIBLE
        binding.tvBagRecord.visibility =
            if (newCategory == getBagCategory()) View.VISIBLE else View.GONE
    }

    /**
     * A null wallet is ignored. Coins are merged into the existing gift result, so without a
     * result the texts still show 0.
     */
    fun fetchCoin() {
        VoiceLiveMgr
            .apiService.getWallet()
            .subscribeFlowNext(VoiceLiveGiftSheetFetchCoinClosure) { wallet: VLWalletJson? ->
                if (wallet == null) return@subscribeFlowNext
                giftResult?.updateCoin(
                    wallet
                )
                updateCoinText()
            }
    }

    fun toChargeHappyCoin(
        coinShort: Long,
    ) {
        // Unit price for the sheet is the happy gift's price times 10, or 100 when no such gift
        // exists. Example: a price of 5 gives 50.
        val happyGift: GiftJson? = giftResult
            ?.findGiftByCoinType(
                ZYCoinBizData.HAPPY_BEAN_COIN_TYPE
            )
        val sheet = VLHappyCoinBuySheet(
            context
        ).apply {
            // A successful purchase reloads the wallet. A failed payment for lack of funds opens
            // the general recharge sheet with the shortfall that sheet reports.
            onBuySuccessListener = {
                fetchCoin()
            }
            onPayNotEnoughListener = { short: Long ->
                showBuySheet(
                    true, coinShort = short
                )
            }
        }
        sheet.showCoinInfo(
            giftResult?.vlHappyCoin ?: 0L,
            coinShort,
            if (happyGift == null) 100 else (happyGift.price * 10),
            happyGift?.imageUrl
        )
    }

    /**
     * Opens the general recharge sheet for the default coin type. With showShort set, it also gets
     * a shortfall title, the target amount and the shortfall; every successful purchase reloads
     * the wallet.
     */
    fun showBuySheet(
        showShort: Boolean = false,
        amount: Int = 0,
        coinShort: Long = 0L,
    ) {
        LiveBuySheet(
            context,
            "party",
            ZYCoinBizData.getDefaultCoinType(),
            object : LiveBuySheet.OnBuySuccessListener {
                override fun onBuySuccess(
                    before: Long,
                    after: Long,
                ) {
                    fetchCoin()
                }
            }
        ).apply {
            if (showShort) {
                setTitle(
                    "当前" + getMBizCoin()
                        .name + "不足"
                )
                targetCoin = amount
                this.coinShort = coinShort
            }
        }.show()
    }

    /**
     * Needs a selected gift that has count options. A sorted copy is shown so the gift's own list
     * stays untouched.
     */
    fun showCntOptionsPopup() {
        val gift = getSelectedGift() ?: return
        if (gift.cntOptions
                .isNullOrEmpty()
        ) {
            return
        }

        val cnts = ArrayList(
            gift.cntOptions!!
        )
        cnts.sortBy { it.cnt }

        // For bag items, options at or above the stack size are dropped and a whole-stack option
        // with count -1 is put first. Example: options 1, 10 and 66 with 10 in the bag give the
        // whole-stack option followed by 1.
        getSelectedBagItem()?.also {
            val iterator = cnts.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().cnt >= it.count) {
                    iterator.remove()
                }
            }
            cnts.add(
                0, GiftCntInfo(-1, "全部")
            )
        }

        val popup = VLGiftCntPopup(
            context
        ).apply {
            // The pick is tracked and then stored as selectedCnt.
            onItemSelectedListener = { info: GiftCntInfo ->
                if (info != null) {
                    VoiceLiveTrackHelper.trackCntSelect(
                        this@VoiceLiveGiftSheet.context,
                        getSelectedGift(),
                        info.cnt
                    )

                    setSelectedCnt(info.cnt)
                }
            }

            // Runs on every close, including closes from onCntArrowClick, the root touch listener
            // and onDismiss, so cntPopup and the arrow never stay out of step with the popup.
            onDismissListener = {
                cntPopup = null
                getMAnimGiftCntArrow().animateHide()
            }
        }

        // The bag count, or -1 outside the bag, is passed along with the current count.
        popup.show(
            binding.ctnrCntInfo, cnts,
            selectedCnt,
            getSelectedBagItem()?.count ?: -1,
        )

        // Stored so the touch listener, the arrow click and onDismiss can close it.
        this.cntPopup = popup
        getMAnimGiftCntArrow().animateShow()
    }

    fun setSelectedCnt(
        i: Int,
    ) {
        // Set directly with no capping; the values come from the popup's filtered list.
        selectedCnt = i
        hideCntInfo()
        refreshUserLevel()
    }

    /**
     * The arrow rotates from 0 to 180 degrees to open and back from 180 to 0 to close, taking
     * 200ms each way.
     */
    fun buildGiftCntArrowAnim(): ViewAnimHelper {
        val helper = ViewAnimHelper(
            binding.tvGiftCntOptionArrow,
            false
        )
        helper.attachAction = VoiceLiveGiftSheetBuildGiftCntArrowAnimClosure1x1
        binding.tvGiftCntOptionArrow.pivotX

        val openAnim = ObjectAnimator.ofFloat(
            binding.tvGiftCntOptionArrow, "rotation",
            0f, 180f
        )
        openAnim.interpolator = AppConfig.getDefaultInterpolator()
        openAnim.duration = 200L

        val closeAnim = ObjectAnimator.ofFloat(
            binding.tvGiftCntOptionArrow, "rotation",
            180f, 0f
        )
        closeAnim.interpolator = AppConfig.getDefaultInterpolator()
        closeAnim.duration = 200L

        helper.setAnimators(
            openAnim, closeAnim
        )
        return helper
    }

    /**
     * The target list uses a single holder type. roomData is added to this adapter later by
     * bindRoom.
     */
    fun createTargetAdapter(): FlowAdapter {
        return FlowAdapter.builder()
            .addHolders(VoiceLiveGiftTargetItemHolder::class.java)
            .putExtra("selectListener", targetSelectListener)
            .build()
    }

    /**
     * The cast holds because initViewPager installs this adapter type.
     */
    private fun getMGiftAdapter(): GiftCategoryPagerAdapter {
        return binding.vPanelGifts
            .adapter as GiftCategoryPagerAdapter
    }

    private fun getMTargetAdapter(): FlowAdapter {
        return binding.rvListTarget
            .adapter as FlowAdapter
    }

    private fun getMAnimGiftCntArrow(): ViewAnimHelper {
        return cntArrowAnimLazy.value
    }

    /**
     * Stops the bag timer and closes the popup, so neither runs after the sheet is gone.
     */
    override fun onDismiss() {
        super.onDismiss()
        getMSecondTime().cancel()
        cntPopup?.dismiss()
    }

    private fun getMSecondTime(): BagRefreshTask {
        return secondTimerLazy.value
    }

    /**
     * Pages are the panels themselves; one page exists per entry in categories.
     */
    inner class GiftCategoryPagerAdapter : PagerAdapter() {
        /**
         * Only the view is removed; the panel stays in categoryPanels for reuse.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            val view: AbstractPageView? = obj as? BaseVLGiftPanel
            view?.getView()?.let {
                container.removeView(it)
            }
        }

        override fun getCount(): Int {
            return categories.size
        }

        /**
         * A panel whose category is still listed moves to its new index. Any other page gets
         * POSITION_NONE, so the pager destroys it on notifyDataSetChanged.
         */
        override fun getItemPosition(obj: Any): Int {
            if (obj !is BaseVLGiftPanel) {
                return PagerAdapter.POSITION_NONE
            }
            val indexOf = categories.indexOf(obj.category)
            return if (indexOf >= 0) indexOf else PagerAdapter.POSITION_NONE
        }

        /**
         * ensurePanel has already created the view, which the non-null assertion relies on.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: AbstractPageView = ensurePanel(position)
            container.addView(view.getView()!!)
            return view
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return obj is BaseVLGiftPanel && view === obj.getView()
        }
    }

    // Refreshes the bag panel once a second while the bag category is shown
    inner class BagRefreshTask : Runnable {
        /**
         * True while a run is posted, so repeated schedule calls never stack callbacks.
         */
        var pending = false

        /**
         * Posts only when nothing is pending and the sheet has not been dismissed.
         */
        fun schedule() {
            if (pending.not() &&
                isDismissed().not()
            ) {
                // 新增定时任务
                MainHandler.removeCallbacks(this)
                MainHandler.postDelayed(this, 1000L)

                pending = true
            }
        }

        /**
         * Refreshes only while the bag page is current. Leaving the bag ends the chain because
         * nothing is rescheduled; returning to it restarts the chain through onGiftPanelSelected.
         */
        override fun run() {
            pending = false
            if (isCategorySelected(
                    getBagCategory()
                )) {
                getPanelOf(
                    getBagCategory()
                )?.displayPanel?.refreshCurrentPage()
            } else {
                return
            }
            schedule()
        }

        /**
         * Clears the flag as well, so a later schedule call can post again.
         */
        fun cancel() {
            pending = false
            // 删除定时任务
            MainHandler.removeCallbacks(this)
        }
    }
}
