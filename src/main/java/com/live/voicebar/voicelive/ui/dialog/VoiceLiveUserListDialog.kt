/*
 * Shows a bottom sheet listing a room's online members. A tap on a member either opens that
 * member's info or, in the selection style, reports the member through a callback. The dialog
 * hosts a ViewPager whose adapter builds one VLUserListSubPage per tab name. Each page owns a
 * VLOnlineListSubModel that fetches pages of members through VoiceLiveApi, and a FlowAdapter whose
 * VLOnlineListItemHolder rows read style, selected ids, dialog text and the select listener from
 * the adapter's extras. show stores the room and a dismiss callback before display; dismissing
 * empties the pager and then runs that callback.
 */
package com.live.voicebar.voicelive.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.flow.adapter.FlowHolder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.norlavio.mojito.R
import com.common.AbstractPageView
import com.common.adapter.base.BaseViewPagerAdapter
import com.common.datamodel.ListDataModel
import com.common.datamodel.bindAdapter
import com.common.datamodel.bindRefresh
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.room.RoomData
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.net.VoiceLiveApi
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.BaseBottomDialog
import unnamed.BaseViewModel
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import unnamed.ContextUtils
import androidx.recyclerview.widget.RecyclerView
import unnamed.DialogVoiceliveOnlineListBinding
import unnamed.DialogVoiceliveOnlineListSubBinding
import unnamed.FlowKeys
import unnamed.ItemVoiceliveOnlineListBinding
import unnamed.LoadStateModel
import unnamed.ResourceUtils
import unnamed.ScreenUtils
import unnamed.TabAdapter
import unnamed.getIntOrDefault
import unnamed.setTextOrGone
import unnamed.setupRefreshDefaults

/**
 * Style 1 turns rows into pick buttons that report the tapped member; any other value makes a tap
 * open that member's info in the room screen. In style 1, ids in selectedMid are shown as already
 * chosen and ignore taps.
 */
@SuppressLint("ViewConstructor")
class VoiceLiveUserListDialog(
    context: Context,
    val style: Int = 0,
    val selectedMid: LongArray? = null,
    val dialogInfo: DialogInfo? = null,
    val selectListener: ((MemberJson) -> Unit)? = null // 选择用户回调
) : BaseBottomDialog(context) {

    /**
     * Assigned once in init, before any of the setup methods that read it.
     */
    private val binding: DialogVoiceliveOnlineListBinding
    private val tabNames = arrayOf("全部")
    /**
     * Set by show and invoked on every dismiss. It is not reset afterwards, so a later dismiss
     * runs the same callback again unless show replaces it.
     */
    private var pendingCallback: (() -> Unit)? = null
    /**
     * Read when a page is created; while it is null, pages get room id 0.
     */
    private var roomData: RoomData? = null

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_voicelive_online_list, container, false)
        setContentView(view)
        binding = DialogVoiceliveOnlineListBinding.bind(view)
        setDimColor(ResourceUtils.getColor(context, R.color.black_20))

        // Fixes the sheet at three quarters of the screen height; for example, a 2000 px screen
        // gives a 1500 px tall dialog.
        binding.root.layoutParams.height = (ScreenUtils.getScreenHeight(context) * 0.75f).toInt()
        bindDescription()
        setupIndicator()
        setupViewPager()
        setEnableXDrag(false)
    }

    /**
     * Builds a tab strip from tabNames and links it to the same pager that setupViewPager fills.
     */
    private fun setupIndicator() {
        val adapter = TabAdapter(tabNames).apply {
            setItemWidth(ScreenUtils.dp(130f))
            setNormalColor(R.color.CT_3)
            setSelectedColor(R.color.CT_2)
            setPadding(16, 16)
            setViewPager(binding.viewPager)
        }
        binding.indicator.apply {
            setNavigator(CommonNavigator(context).apply {
                setAdjustMode(false)
                setAdapter(adapter)
            })
            // With the single entry in tabNames this evaluates to false.
            isVisible = tabNames.size > 1
        }
        // Hides the indicator unconditionally after the size check above, so it stays gone
        // whatever tabNames holds.
        binding.indicator.visibility = View.GONE
    }

    private fun setupViewPager() {
        binding.viewPager.apply {
            val pageAdapter = MyPageAdapter()
            val hostActivity = ContextUtils.getActivity(context) as FragmentActivity
            adapter = pageAdapter
            // Forwards every pager scroll, selection and scroll-state event to the indicator, so
            // its state follows the current page.
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    binding.indicator.onPageScrolled(
                        position,
                        positionOffset,
                        positionOffsetPixels
                    )
                }

                override fun onPageSelected(position: Int) {
                    binding.indicator.onPageSelected(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    binding.indicator.onPageScrollStateChanged(state)
                }
            })
        }
    }

    private fun bindDescription() {
        // A null or empty title keeps whatever text the layout already holds.
        if (!dialogInfo?.title.isNullOrEmpty()) {
            binding.title.text = dialogInfo?.title
        }
        setTextOrGone(binding.desc, dialogInfo?.desc)
    }

    /**
     * The cast holds because setupViewPager installs a MyPageAdapter during init.
     */
    private val mPagerAdapter: MyPageAdapter
        get() = binding.viewPager.adapter as MyPageAdapter

    /**
     * Empties the pager first so its pages are torn down, then runs the callback given to show.
     */
    override fun onDismiss() {
        super.onDismiss()
        mPagerAdapter.clearPages()
        pendingCallback?.invoke()
    }


    /**
     * Records the room and the dismiss callback before showing. Pages created afterwards request
     * members for roomData.roomId.
     */
    fun show(
        roomData: RoomData,
        callback: (() -> Unit)? = null
    ) {
        this.pendingCallback = callback
        this.roomData = roomData
        super.show()
    }

    /**
     * Supplies one page per tab name. After clearPages it reports no pages, so the pager drops the
     * pages it holds.
     */
    inner class MyPageAdapter : BaseViewPagerAdapter() {

        /**
         * Once set it is never reset, so the adapter keeps reporting zero pages for the rest of
         * this dialog's life.
         */
        private var cleared = false

        override fun getCount(): Int =
            if (cleared) 0 else tabNames.size

        override fun createPage(container: ViewGroup, position: Int): AbstractPageView {
            val page = VLUserListSubPage(container)
            // The room id goes in as the model's user id. The tab name goes in as its keyword,
            // which decides the list type.
            page.setArguments(roomData?.roomId ?: 0L, tabNames[position], style, selectedMid, dialogInfo)
            // The page's select listener is built around this dialog instance.
            page.setSelectListener(VoiceLiveUserListDialogMyPageAdapterGetItemClosure1x1(this@VoiceLiveUserListDialog))
            return page
        }

        /**
         * Returning POSITION_NONE after clearing makes the ViewPager remove every existing page on
         * the next notifyDataSetChanged. Before that, pages keep their positions.
         */
        override fun getItemPosition(`object`: Any): Int =
            if (cleared) PagerAdapter.POSITION_NONE else PagerAdapter.POSITION_UNCHANGED

        fun clearPages() {
            cleared = true
            notifyDataSetChanged()
        }
    }

    /**
     * Shows one tab as a refreshable RecyclerView of members backed by its own model. setArguments
     * and setSelectListener only take effect if called before onViewCreated, because that is where
     * the filter and the adapter extras are read.
     */
    class VLUserListSubPage(container: ViewGroup) :
        AbstractPageView(container.context, container) {

        /**
         * Null until onCreateView inflates the layout; requireBinding throws before that.
         */
        private var binding: DialogVoiceliveOnlineListSubBinding? = null
        private val model: VLOnlineListSubModel = VLOnlineListSubModel()
        private var dialogInfo: DialogInfo? = null
        private var selectedMid: LongArray? = null
        private var style: Int = 0
        private var selectListener: ((MemberJson) -> Unit)? = null

        /**
         * The cast is valid only after onViewCreated has installed the adapter from createAdapter.
         */
        private val flowAdapter: FlowAdapter
            get() = requireBinding().recyclerView.adapter as FlowAdapter

        override fun onViewCreated(view: View) {
            super.onViewCreated(view)

            // The filter is installed before the first refresh below, so even the first page
            // arrives filtered.
            dialogInfo?.filterMid?.let {
                model.setFilter(VoiceLiveUserListDialogVLUserListSubPageOnViewCreatedClosure1x1(it))
            }
            requireBinding().refreshLayout.run {
                setupRefreshDefaults()
                // Pull-to-refresh and load-more flags are set on the refresh layout.
                setEnableRefresh(false)
                setEnableAutoLoadMore(true)
                setOnRefreshListener { model.refresh() }
                setOnLoadMoreListener { model.loadMore() }
            }
            requireBinding().recyclerView.run {
                adapter = createAdapter()
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                // Only whole-data change notifications re-check the empty view here; the
                // load-state observer covers empty results.
                flowAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onChanged() {
                        super.onChanged()
                        refreshEmptyView()
                    }
                })
            }

            // Tapping the empty view's tip retries with a full refresh.
            requireBinding().emptyView.setTipClickListener(this::onRetryClick, true)

            bindViewModel()
            // Loads the first page once the views and observers are wired.
            model.refresh()
        }

        /**
         * Binds list data and refresh state to the adapter and refresh layout under the page's
         * lifecycle owner, then watches load state.
         */
        private fun bindViewModel() {
            val lifecycleOwner = safeLifecycleOwner
            model.listModel.bindAdapter(
                lifecycleOwner,
                flowAdapter,
                requireBinding().recyclerView
            )
            model.listModel.bindRefresh(lifecycleOwner, requireBinding().refreshLayout)
            model.loadState.observe(lifecycleOwner) {
                // Any finished load, whether success or error, ends the refresh animation.
                if (!it.isLoading) {
                    binding?.refreshLayout?.finishRefresh()
                }

                if (it.isEmptyResult) {
                    refreshEmptyView()
                }
            }
        }

        override fun onCreateView(ctx: Context, container: ViewGroup?): View =
            LayoutInflater.from(ctx).inflate(R.layout.dialog_voicelive_online_list_sub, container, false)
                .apply {
                    binding = DialogVoiceliveOnlineListSubBinding.bind(this)
                }

        /**
         * userId receives the room id from createPage. The other three values are only stored and
         * are read later by onViewCreated and createAdapter.
         */
        fun setArguments(userId: Long, keyword: String, style: Int, selectedMid: LongArray?, dialogInfo: DialogInfo?) {
            setUserId(userId)
            setKeyword(keyword)
            this.style = style
            this.selectedMid = selectedMid
            this.dialogInfo = dialogInfo
        }

        fun setUserId(userId: Long) {
            model.setUserId(userId)
        }

        fun setKeyword(keyword: String?) {
            model.setKeyword(keyword)
        }

        /**
         * The extras hold the values present when the adapter is built, so reassigning style,
         * dialogInfo, selectedMid or selectListener afterwards does not reach the holders. The
         * holders read these values back by the same keys.
         */
        private fun createAdapter(): FlowAdapter {
            val builder = FlowAdapter.Builder()
                .addHolders(VLOnlineListItemHolder::class.java)

            // 使用Builder设置样式和对话框信息

            return builder
                .putExtra(FlowKeys.styleKey(), style)
                .putExtra(FlowKeys.dialogInfoKey(), dialogInfo)
                .putExtra(FlowKeys.selectedMidKey(), selectedMid)
                .putExtra("selectListener", selectListener)
                .build()
        }

        /**
         * Shows the empty content only when the adapter has no rows and the last load came back
         * empty. Otherwise it hides the content; for example, rows left from an earlier load keep
         * it hidden.
         */
        private fun refreshEmptyView() {
            val emptyView = requireBinding().emptyView
            if (flowAdapter.itemCount == 0 && model.loadState.isEmptyResult) {
                emptyView.updateContent()
            } else {
                emptyView.hide()
            }
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onRetryClick(view: View) {
            model.refresh()
        }

        /**
         * Throws if called before onCreateView has set binding.
         */
        private fun requireBinding() = binding!!

        fun setSelectListener(listener: ((MemberJson) -> Unit)?) {
            selectListener = listener
        }
    }

    /**
     * Draws one member row. Its behaviour comes from extras on the parent FlowAdapter rather than
     * from constructor arguments.
     */
    class VLOnlineListItemHolder(itemView: View) : FlowHolder<MemberJson>(itemView) {

        private val binding: ItemVoiceliveOnlineListBinding =
            ItemVoiceliveOnlineListBinding.bind(itemView)

        init {
            binding.root.setOnClickListener(this::onItemClick)
        }

        /**
         * In style 1 a tap reports the member unless its id is already in selectedMid. In other
         * styles it opens the member's info when the hosting activity is a VoiceLiveRoomAty, and
         * does nothing otherwise.
         */
        private fun onItemClick(view: View) {
            if (style == 1) {
                // 如果已选择，不可再操作
                if (isSelected) {
                    return
                }
                selectListener?.invoke(data)
                return
            }
            (ContextUtils.getActivity(context) as? VoiceLiveRoomAty)?.showUserInfo(data, true)
        }

        /**
         * descContainer is shown only when at least one of its children is visible, checked after
         * the flags above are updated. Both style branches set the button and the ALIGN_LEFT rule,
         * so a reused row does not keep the other style's layout.
         */
        override fun onBind(data: MemberJson) {
            binding.run {
                avatar.bindMember(data)
                nameWrap.setLiveMember(data)
                genderFlag.isSelected = data.isFemale
                genderFlag.isVisible = !data.isOfficial
                adminFlag.isVisible = data.isAdmin
                hostFlag.isVisible = data.isHost

                // 是否有显示
                descContainer.isVisible = descContainer.countVisibleChildren() > 0

                // 样式
                if (style == 1) {
                    selectButton.apply {
                        // 显示
                        isVisible = true
                        // 设置为已选择
                        val selected = this@VLOnlineListItemHolder.isSelected
                        isSelected = selected
                        text = if (selected) "已选择" else selectText
                    }
                    (userInfo.layoutParams as RelativeLayout.LayoutParams)
                        .addRule(RelativeLayout.ALIGN_LEFT, R.id.ctnrUserInfo)
                } else {
                    selectButton.isVisible = false
                    (userInfo.layoutParams as RelativeLayout.LayoutParams)
                        .removeRule(RelativeLayout.ALIGN_LEFT)
                }
            }
        }

        /**
         * Counts only VISIBLE children; INVISIBLE and GONE both count as hidden.
         */
        private fun ViewGroup.countVisibleChildren(): Int {
            var count = 0
            for (i in 0 until childCount) {
                if (getChildAt(i).visibility == View.VISIBLE) {
                    count++
                }
            }
            return count
        }

        /**
         * Binds as a side effect and accepts every item, so this holder serves all MemberJson
         * rows.
         */
        override fun matches(data: MemberJson): Boolean {
            onBind(data)
            return true
        }

        /**
         * Reads the style from the adapter extras, defaulting to 0 when the key is absent.
         */
        private val style: Int
            get() = parentAdapter.getIntOrDefault(FlowKeys.styleKey(), 0)

        private val dialogInfo: DialogInfo?
            get() = parentAdapter.extras.get(FlowKeys.dialogInfoKey()) as DialogInfo?

        private val selectedMid: LongArray?
            get() = parentAdapter.extras.get(FlowKeys.selectedMidKey()) as LongArray?

        @Suppress("UNCHECKED_CAST")
        private val selectListener: ((MemberJson) -> Unit)?
            get() = parentAdapter.extras.get("selectListener") as ((MemberJson) -> Unit)?

        private val selectText: String
            get() = dialogInfo?.btnText?.takeIf { it.isNotBlank() } ?: "选择"

        /**
         * Looks up data.id in selectedMid. A null array yields -1 and therefore false; with ids
         * [5, 9] and id 9, the index is 1 and the result is true.
         */
        private val isSelected: Boolean
            get() {
                val selectedMid = selectedMid
                return selectedMid?.indexOf(data.id) ?: -1 >= 0
            }
    }

    /**
     * Holds the paging cursor for one member list. refresh restarts with no cursor and replaces
     * the items; loadMore continues from the saved cursor and appends.
     */
    class VLOnlineListSubModel : BaseViewModel() {

        private var userId = 0L
        private var keyword: String? = null
        private val api: VoiceLiveApi
            get() = VoiceLiveMgr.apiService
        private var cursor: String? = null
        private var filter: ((MemberJson) -> Boolean)? = null

        val listModel = ListDataModel<MemberJson>()
        val loadState = LoadStateModel()

        /**
         * Yields 1 only for one specific keyword and 0 otherwise; the sole tab name gives 0.
         */
        private val listType: Int
            get() = if (keyword == "我关注的") 1 else 0

        fun setUserId(userId: Long) {
            this.userId = userId
        }

        fun setKeyword(keyword: String?) {
            this.keyword = keyword
        }

        fun setFilter(filter: ((MemberJson) -> Boolean)?) {
            this.filter = filter
        }

        fun refresh() {
            loadState.setLoading()
            // Cleared before the request so that the first page is fetched.
            cursor = null
            api.getOnlineUsers(userId, listType, cursor)
                .subscribeFlowNext(
                    { loadState.setError(it) }
                ) {
                    loadState.setSuccess()
                    cursor = it?.nextCb
                    // Removes filtered members from the response list in place, before that list
                    // is handed to listModel.
                    filterList(it?.list as MutableList<MemberJson>?)
                    listModel.resetItems(it?.list)
                    // A null response leaves hasMore false.
                    listModel.hasMore = it?.hasNextCb() ?: false
                }
        }

        fun loadMore() {
            loadState.setLoading()
            api.getOnlineUsers(userId, listType, cursor)
                .subscribeFlowNext(
                    { loadState.setError(it) }
                ) {
                    loadState.setSuccess()
                    // Keeps the previous cursor when the response carries none.
                    cursor = it?.nextCb ?: cursor
                    filterList(it?.list as MutableList<MemberJson>?)
                    listModel.addItems(it?.list)
                    listModel.hasMore = it?.hasNextCb() ?: false
                }
        }

        /**
         * Drops every member for which the predicate returns true; null or empty input, or no
         * filter, leaves the list as is. For example, three members with the predicate true for
         * one leave two.
         */
        private fun filterList(list: MutableList<MemberJson>?) {
            if (list.isNullOrEmpty()) return
            filter?.let { predicate ->
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    if (predicate(iterator.next())) {
                        iterator.remove()
                    }
                }
            }
        }
    }


    /**
     * Carries optional dialog texts plus member ids handed to the sub-page's filter.
     */
    class DialogInfo(
        val title: String? = null,
        val desc: String? = null,
        val btnText: String? = null,
        val filterMid: List<Long>? = null
    ):Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the three strings, then 0 for a null filterMid, or else 1, the size and each id;
         * for example, [7, 8] writes 1, 2, 7, 8. createFromParcel must read in exactly this order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(title); out.writeString(desc); out.writeString(btnText)
            val list = filterMid
            if (list == null) {
                out.writeInt(0)
                return
            }
            // An empty list still writes 1 and size 0, so it reads back as an empty list, not
            // null.
            out.writeInt(1)
            out.writeInt(list.size)
            for (l in list) out.writeLong(l)
        }

        class DialogInfoCreator : Parcelable.Creator<DialogInfo> {
            /**
             * Mirrors writeToParcel: three strings, a presence flag, then the size and ids when
             * the flag is non-zero.
             */
            override fun createFromParcel(parcel: Parcel): DialogInfo {
                val title = parcel.readString(); val desc = parcel.readString(); val btnText = parcel.readString()
                val filter: ArrayList<Long>?
                if (parcel.readInt() == 0) {
                    filter = null
                } else {
                    val size = parcel.readInt()
                    filter = ArrayList(size)
                    for (i in 0 until size) filter.add(parcel.readLong())
                }
                return DialogInfo(title, desc, btnText, filter)
            }

            override fun newArray(size: Int): Array<DialogInfo?> {
                return arrayOfNulls(size)
            }
        }

        companion object Holder { @JvmField val CREATOR: Parcelable.Creator<DialogInfo> = DialogInfoCreator() }

    }

    companion object Holder {

    }
}
