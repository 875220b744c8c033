/*
 * Builds a paged home screen for voice-live rooms, with a title strip and a ViewPager of per-tab
 * fragments taken from the current config's home tab list, and rebuilds both when the config
 * subject emits. In onViewCreated it registers an engine event handler, a user-config observer and
 * the config observer, and onDestroyed removes them before clearing the binding. When the page
 * becomes visible, or the user config changes, it checks for recovery info and offers to return to
 * or leave an interrupted room. Back presses can show a retain dialog unless a type-10 room exit
 * or restored state has disabled it.
 */
package com.live.voicebar.voicelive.ui.home

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.norlavio.mojito.R
import com.common.AbstractPageView
import com.solvevio.voice_live.VoiceLiveEngine
import com.solvevio.voice_live.base.bean.RoomJson
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.setting.youth.YouthRecordMgr
import com.live.voicebar.voicelive.extra_ref.WebRouter
import com.live.voicebar.voicelive.net.bean.SquareTabInfo
import com.live.voicebar.voicelive.net.bean.VoiceLiveConfigJson
import com.live.voicebar.voicelive.net.bean.VoiceLiveUserConfigJson
import com.live.voicebar.voicelive.utils.VoiceLiveHelper
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import org.json.JSONObject
import unnamed.CommonDialog
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import unnamed.CommonPagerTitleAdapter
import unnamed.EngineEventHandler
import unnamed.FragmentPagerAdapterBase
import unnamed.ItemPagerAdapter
import unnamed.LiveSession
import unnamed.MainHandler
import androidx.lifecycle.Observer
import unnamed.PageAnnotation
import unnamed.PageVoiceLiveHomeBinding
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import unnamed.RestoreKeys
import unnamed.RetainDialog
import unnamed.runWhenLaidOut

/**
 * 直播home页面
 */
@PageAnnotation(
    name = "直播home页面",
    alternate = "page_live_home_container"
)
class VoiceLiveHomePage(context: Context, container: ViewGroup?) : AbstractPageView(context, container) {
    companion object {
        /**
         * Rejoins a room whose ids were saved in the bundle. Nothing happens only when roomId, mid
         * and uid are all zero or negative, so roomId 0, mid 0, uid 42 still joins. The user
         * config's recovery info is taken before joining, and the result is not used here.
         */
        fun restoreRoomFromBundle(activity: Activity?, bundle: Bundle) {
            val roomId = bundle.getLong(RestoreKeys.roomIdKey)
            val mid = bundle.getLong(RestoreKeys.midKey)
            val uid = bundle.getLong(RestoreKeys.uidKey)
            if (roomId <= 0 && mid <= 0 && uid <= 0) {
                return
            }
            val extraJsonStr = bundle.getString(RestoreKeys.extraKey)
            // A null or empty string gives a null extra. Any other text is parsed, and JSONObject
            // throws JSONException on malformed input.
            val extra = if (extraJsonStr.isNullOrEmpty()) null else JSONObject(extraJsonStr)
            VoiceLiveMgr.getUserConfig()?.takeRecoveryInfo()

            VoiceLiveMgr.joinRoom(activity, roomId, null, mid, uid, extra)
        }

    }

    /**
     * Set in onCreateView and cleared in onDestroyed. The non-null accessor below throws through
     * !! outside that window, so updateCreateButton reaches the binding through null-checked
     * calls.
     */
    private var _mView: PageVoiceLiveHomeBinding? = null
    private var titleAdapter: CommonPagerTitleAdapter? = null
    private var pendingRunnable: Runnable? = null

    private var retainDialog: RetainDialog? = null
    private var disableInviteOrRetainDialog = false

    private val mView: PageVoiceLiveHomeBinding get() = _mView!!

    /**
     * Null when the pager has no adapter yet or holds an adapter of another type.
     */
    private val tabAdapter: HomePageAdapter?
        get() {
            return mView.vpRoomList.adapter as? HomePageAdapter
        }

    /**
     * Two or more tabs select index 1, the second tab. One tab or none selects index 0.
     */
    private val defaultTabIndex: Int
        get() {
            val size = tabs?.size ?: 0
            return if (size > 1) 1 else 0
        }

    /**
     * When true, tabs reports null whatever the config holds.
     */
    private var ignoreConfigTabs = false;

    /**
     * Re-read from VoiceLiveMgr.currentConfig on each access, so two reads can differ after a
     * config refresh.
     */
    private val tabs: List<SquareTabInfo>?
        get() {
            return if(ignoreConfigTabs) null else VoiceLiveMgr.currentConfig?.defaultHomeTabInfo
        }

    /**
     * Null names become empty strings, so there is one title per tab. A null tab list gives an
     * empty array.
     */
    private val tabTitles: Array<String>
        get() {
            val titles = mutableListOf<String>()
            tabs?.forEach {
                val name = it.name.orEmpty()
                titles.add(name)
            }
            return titles.toTypedArray()
        }

    /**
     * Runs at construction, before onViewCreated registers the config observer.
     */
    init {
        VoiceLiveMgr.ensureEngine()
        VoiceLiveMgr.refreshConfig()
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // The config observer is tied to lifecycleOwner. The event handler and user-config
        // observer are only removed in onDestroyed.
        VoiceLiveMgr.apply {
            addEventHandler(mEventHandler)
            addUserConfigObserver(mUserConfigObserver)
            getConfigSubject().observe(lifecycleOwner, configObserver)
        }

        setupTabs()
    }

    /**
     * On show, the page is foregrounded and recovery info is checked. On hide, any pending
     * runnable is cancelled and the retain dialog is dismissed.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            LiveSession.getInstance().updateState(false, true)
            onEnterForeground()
            checkRoomRestoreInfo(VoiceLiveMgr.getUserConfig())
        } else {
            pendingRunnable?.apply { MainHandler.cancel(this) }
            pendingRunnable = null

            retainDialog?.dismiss()
        }
    }

    private val mEventHandler: EngineEventHandler by lazy {
        object : EngineEventHandler {
            override fun onRoomExit(
                roomId: Long,
                currentRoom: RoomJson?,
                eventType: Int,
                extra: JSONObject?
            ) {
                // Event type 10 disables the retain dialog for the rest of this page, and
                // saveState keeps that setting. It also closes a dialog already open.
                if (eventType == 10) {
                    setDisableInviteOrRetainDialog(true)

                    retainDialog?.dismiss()
                }
            }
        }
    }

    /**
     * Every config emission rebuilds titles and pager items through resetTabs.
     */
    private val configObserver = Observer<VoiceLiveConfigJson> {
        resetTabs()
    }

    /**
     * Each user-config change re-runs the recovery check and refreshes the create-button icon.
     */
    private val mUserConfigObserver: (VoiceLiveUserConfigJson?) -> Unit = { configJson ->
        checkRoomRestoreInfo(configJson)

        updateCreateButton()
    }

    /**
     * Skipped while hidden or when config is null, and nothing is shown if takeRecoveryInfo
     * returns null. The message and negative-button text depend on whether the room's mid equals
     * the current user's mid. The dialog cannot be cancelled, so the user must pick an action.
     * Returning joins with the "recovery" tag and dismisses in the join callback. The other button
     * leaves the room through the engine and dismisses at once.
     */
    private fun checkRoomRestoreInfo(configJson: VoiceLiveUserConfigJson?) {
        if (!isVisible || configJson == null) return

        val info = configJson.takeRecoveryInfo() ?: return
        val roomInfo = info.room!!
        val fromSelf = roomInfo.mid == VoiceLiveMgr.getMid()
        val content = if (fromSelf) "意外退出你的营地？若关闭营地将请出营地内所有人" else "意外退出你的营地？是否要回到该营地"
        val leftBtnText = if (fromSelf) "关闭营地" else "退出营地"

        val builder = CommonDialog.CommonDialogBuilder(context)
        builder
            .setMessage(content)
            .setCancelable(false)
            .setPositiveButton("回到营地") { _ ->
                VoiceLiveMgr.joinRoom(activity, roomInfo.roomId, "recovery") {
                    builder.dismiss()
                }
            }
            .setNegativeButton(leftBtnText) { _ ->
                VoiceLiveEngine.roomBiz.leaveRoom(roomInfo.roomId, "recovery")
                builder.dismiss()
            }
            .show()
    }

    override fun onCreateView(ctx: Context, container: ViewGroup?): View {
        // Inflated with attachToRoot false, then bound so the binding exists before onViewCreated
        // calls setupTabs.
        val view = LayoutInflater.from(ctx).inflate(R.layout.page_voice_live_home, container, false)
        _mView = PageVoiceLiveHomeBinding.bind(view)
        return view
    }

    /**
     * Releases the title adapter and unregisters all three listeners. It then cancels the pending
     * runnable and dismisses the retain dialog, and clears the binding last.
     */
    override fun onDestroyed() {
        super.onDestroyed()

        titleAdapter?.release()

        VoiceLiveMgr.apply {
            removeUserConfigObserver(mUserConfigObserver)
            getConfigSubject().removeObserver(configObserver)
            removeEventHandler(mEventHandler)
        }

        pendingRunnable?.apply { MainHandler.cancel(this) }
        retainDialog?.dismiss()
        _mView = null
    }

    /**
     * Empty hook, called each time the page becomes visible.
     */
    fun onEnterForeground() {

    }

    /**
     * Disabling also cancels the pending runnable. Enabling does not schedule anything.
     */
    private fun setDisableInviteOrRetainDialog(disable: Boolean) {
        disableInviteOrRetainDialog = disable
        if (disable) {
            pendingRunnable?.apply { MainHandler.cancel(this) }
        }
    }

    /**
     * Receives the position and tab from onTabSelected.
     */
    private var tabSelectListener: ((Int, SquareTabInfo) -> Unit)? = null

    fun setTabSelectListener(listener: ((Int, SquareTabInfo) -> Unit)?) {
        tabSelectListener = listener
    }

    /**
     * Both buttons are hidden, then only the create button is shown again, so the apply button
     * stays gone. The icon is the open-room image when hasRoom is true and the create-room image
     * otherwise.
     */
    private fun updateCreateButton() {
        _mView?.ivCreateRoom?.visibility = View.GONE
        _mView?.ivLiveApply?.visibility = View.GONE

        _mView?.ivCreateRoom?.visibility = View.VISIBLE
        val config = VoiceLiveMgr.getUserConfig()
        if (config?.hasRoom == true) {
            mView.ivCreateRoom.setImageResource(R.drawable.btn_voicelive_open_room)
        } else {
            mView.ivCreateRoom.setImageResource(R.drawable.btn_voicelive_create_room)
        }
    }

    /**
     * Binds the title adapter to the pager, hands it to the navigator, sets the pager adapter and
     * then selects the default tab. The selection needs the pager adapter set first.
     */
    private fun setupTabs() {
        val curTabIndex = defaultTabIndex
        val titles = tabTitles
        titleAdapter = object : CommonPagerTitleAdapter(titles) {

            override fun createIndicator(context: Context?): IPagerIndicator? {
                return null
            }
        }.apply {
            // 13dp is converted to pixels with the system display metrics and truncated to Int.
            // The 11dp small size is passed as a Float.
            val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, Resources.getSystem().displayMetrics).toInt()
            setTextSize(size)
            setTitlePadding(16, 16)
            setNormalColor(R.color.CT_6)
            setSelectedColor(R.color.CT_2)
            setSmallTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, Resources.getSystem().displayMetrics))
            setGravity(Gravity.CENTER)
            bindViewPager(mView.vpRoomList)
        }

        mView.indicator.apply {
            val commonNavigator = CommonNavigator(context)
            commonNavigator.setAdjustMode(false)
            commonNavigator.setSpace(0)
            commonNavigator.setmIsNeedTopMargin(0)
            commonNavigator.setmIsNeedBottomMargin(0)
            commonNavigator.setAdapter(titleAdapter)
            setNavigator(commonNavigator)
        }

        mView.vpRoomList.apply {
            // Tab fragments live in the host fragment manager. One neighbouring page on each side
            // is kept alive.
            adapter = HomePageAdapter(getHostFragmentManager(true), tabs)
            offscreenPageLimit = 1
            // Scroll events go straight to the indicator. Selection goes through onTabSelected,
            // which also notifies the indicator and the listener.
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float,
                                            positionOffsetPixels: Int) {
                    mView.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    mView.indicator.onPageScrollStateChanged(state)
                }

                override fun onPageSelected(position: Int) {
                    onTabSelected(position)
                }
            })
        }

        selectTab(curTabIndex)

        // Non-admins only get the create hint toast. For admins, when the youth lock check returns
        // false, an existing room is opened if hasRoom is true; otherwise the create page opens.
        mView.ivCreateRoom.setOnClickListener {
            val mgr = VoiceLiveMgr
            if (!mgr.isAdmin) {
                showToastMessage(mgr.roomCreateHint)
            } else {
                if (activity == null || !YouthRecordMgr.checkCreateRoomLock(activity!!)) {
                    val config = VoiceLiveMgr.getUserConfig()
                    if (config?.hasRoom == true) {
                        VoiceLiveHelper.createMyExistRoom(activity!!)
                    } else {
                        VoiceLiveHelper.jumpToCreatePage(activity!!)
                    }
                }
            }
        }

        // Opens applyLiveUrl only when it is non-empty.
        mView.ivLiveApply.setOnClickListener {
            VoiceLiveMgr.getUserConfig()?.applyLiveUrl?.apply {
                if (!this.isNullOrEmpty()) {
                    WebRouter.openUrl(this)
                }
            }
        }

        updateCreateButton()
    }

    /**
     * Positions at or beyond the title count are ignored. Otherwise tabs is indexed directly,
     * which assumes it still matches the titles.
     */
    private fun onTabSelected(position: Int) {
        if (position >= (titleAdapter?.getCount() ?: 0)) return

        mView.indicator.onPageSelected(position)

        val action = tabSelectListener
        action?.invoke(position, tabs!![position])
    }

    /**
     * ViewPager does not fire onPageSelected when the current item is set to its existing value.
     * That case calls onTabSelected directly, so the indicator and listener still learn the
     * initial tab.
     */
    private fun selectTab(curTabIndex: Int) {
        if (curTabIndex == mView.vpRoomList.currentItem) {
            onTabSelected(curTabIndex)
        }
        mView.vpRoomList.currentItem = curTabIndex
    }

    private fun resetTabs() {
        // True only when the title adapter exists and has zero titles. A null adapter counts as
        // not the first init.
        val firstInit = titleAdapter?.getCount() == 0
        if (firstInit) {
            val list =  tabs
            // On first init a null or empty tab list leaves everything untouched, so a later
            // emission can still initialise.
            if(list == null || list.isEmpty()){
                return
            }
        }
        titleAdapter?.setTitles(tabTitles)
        titleAdapter?.notifyDataSetChanged()
        // On first init, items are set and the default tab selected only after the pager is laid
        // out. Later updates replace items without changing the selection.
        if (firstInit) {
            runWhenLaidOut(mView.vpRoomList, { tabAdapter?.setTabs(tabs) }, { selectTab(defaultTabIndex) })
        } else {
            tabAdapter?.setTabs(tabs)
        }
    }

    /**
     * Items are keyed by tab id, and that id as a Long serves as the stable item id.
     */
    private inner class HomePageAdapter(fm: FragmentManager, tabs: List<SquareTabInfo>?) :
        FragmentPagerAdapterBase<Int, SquareTabInfo>(fm) {
        init {
            setTabs(tabs)
        }

        @Suppress("UNCHECKED_CAST")
        override fun <Q> createItem(dataId: Int, data: SquareTabInfo): Q
                where Q : Fragment, Q : ItemPagerAdapter.Item<Int> {
            // the fragment is built from the adapter's own item for this id
            val fragment = VoiceLiveHomeTabFragment.newInstance(getItemData(dataId)!!)
            return fragment as Q
        }

        override fun getItemKey(data: SquareTabInfo): Int {
            return data.id
        }

        override fun getItemId(data: SquareTabInfo): Long {
            return data.id.toLong()
        }

        fun setTabs(tabs: List<SquareTabInfo>?) {
            setItems(tabs)
        }
    }

    /**
     * Returns true, consuming the back press, only when the retain dialog is shown. The dialog is
     * kept so hiding, a room exit or destruction can dismiss it.
     */
    fun onBackPressed(): Boolean {
        if (!disableInviteOrRetainDialog) {
            val context = context
            val shown = VoiceLiveHelper.checkHomePageRetainDialog(context) { info ->
                // the reference is cleared once the dialog goes away
                retainDialog = RetainDialog.show(context, info) { retainDialog = null }
            }
            if (shown) {
                return true
            }
        }
        return false
    }

    fun restoreState(savedInstanceState: Bundle) {
        // A missing key reads as false, which re-enables the dialog.
        setDisableInviteOrRetainDialog(savedInstanceState.getBoolean("disableInviteOrRetainDialog"))
    }

    fun saveState(outState: Bundle) {
        outState.putBoolean("disableInviteOrRetainDialog", disableInviteOrRetainDialog)
    }
}
