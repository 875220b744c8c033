/*
 * Shows a vertical, pull-to-refresh list of recommended voice rooms and can play a guide animation
 * that partly pulls out a right-side drawer. onCreateView inflates the layout and stores the
 * binding. onViewCreated connects refresh and load-more to the view model's fetchRoomList, sets up
 * the recycler's adapter and spacing, then calls bindModels, which configures the view model and
 * binds its room list and load state to the adapter and refresh view. No data is fetched until
 * loadInitialData runs, and it fetches only once.
 */
package com.live.voicebar.voicelive.ui.room

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import com.common.AbstractPageView
import com.common.datamodel.bindAdapter
import com.common.datamodel.bindTo
import com.common.datamodel.bindRefresh
import com.common.tools.RunSet
import com.cynoza.view.drawer.DrawerLayout
import com.live.voicebar.voicelive.net.bean.SquareTabInfo
import com.live.voicebar.voicelive.ui.holder.VoiceLiveRoomViewHolder
import com.live.voicebar.voicelive.viewmodel.VoiceLiveHomeTabViewModel
import org.json.JSONObject
import unnamed.Interpolators
import unnamed.MathUtils
import unnamed.SourceTagProvider
import unnamed.PageVoiceliveRoomRightSubBinding
import unnamed.ScreenUtils
import unnamed.setupRefreshDefaults

class VLRoomRightSubPage @JvmOverloads constructor(context: Context, container: ViewGroup? = null):
    AbstractPageView(context, container) {

    private var _binding: PageVoiceliveRoomRightSubBinding? = null

    /**
     * roomFilter matches rooms whose roomId equals this value. The lambda reads the field on every
     * call, so a later assignment takes effect without rebinding.
     */
    var roomId  = 0L

    /**
     * Created lazily from viewModelStoreOwner on first access, normally in bindModels or in a
     * refresh callback.
     */
    val viewModel : VoiceLiveHomeTabViewModel  by lazy {
        ViewModelProvider(viewModelStoreOwner).get(VoiceLiveHomeTabViewModel::class.java)
    }

    /**
     * Casts the recycler's adapter, so it only works after the adapter is set in onViewCreated.
     */
    val flowAdapter get() = binding.rvRecRoom.adapter as FlowAdapter

    /**
     * True from the start of playGuideAnimation until its end listener runs.
     */
    private var animatingGuide = false

    /**
     * Makes sure loadInitialData starts only one fetch over the page's lifetime.
     */
    private var initialLoadPending = true

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        binding.emptyView.visibility = View.INVISIBLE
        binding.loadingView.visibility = View.INVISIBLE

        // 下拉刷新
        with(binding.vRefresh) {
            setupRefreshDefaults()
            // 刷新
            setOnRefreshListener {
                this@VLRoomRightSubPage.viewModel.fetchRoomList(true)
            }
            // 加载更多
            setOnLoadMoreListener {
                this@VLRoomRightSubPage.viewModel.fetchRoomList(false)
            }
        }

        // recycler view
        with(binding.rvRecRoom) {
            layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
            // The adapter must be set here, before bindModels and the item decoration read
            // flowAdapter.
            adapter = createAdapter()
            // decoration
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                private val itemSpacing = ScreenUtils.dp2px(4F)
                private val edgeSpacing = ScreenUtils.dp2px(7F)
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Every item gets 4dp above it. The first item gets 7dp above instead, and the
                    // last gets 7dp below, so a single-item list gets both.
                    outRect.top = itemSpacing
                    val position = parent.getChildAdapterPosition(view)
                    if (position == 0) outRect.top = edgeSpacing
                    if (position == this@VLRoomRightSubPage.flowAdapter.itemCount - 1) {
                        outRect.bottom = edgeSpacing
                    }
                }
            })
        }

        // Runs last because binding needs the adapter and the refresh view set up above.
        bindModels()
    }

    // 引导动画：右侧抽屉来回拉出一部分
    fun playGuideAnimation(drawer: DrawerLayout) {
        animatingGuide = true
        // Closing without animation makes the guide start from the fully closed position.
        drawer.closeDrawer(Gravity.END, false)
        // The fraction runs 0 to 0.53 and back, and repeatCount 4 with REVERSE gives five 500 ms
        // passes (about 2.5 s). Because the count is even, the last pass runs forward and ends at
        // 0.53, so the end listener sets the offset back to 0.
        ValueAnimator.ofFloat(0F, 0.53F).apply {
            addUpdateListener {
                val percent = it.animatedValue as Float
                drawer.setDrawerOffset(Gravity.END, percent)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                // Android also calls onAnimationEnd after a cancel, so the offset and flag are
                // reset either way.
                override fun onAnimationEnd(animation: Animator) {
                    drawer.setDrawerOffset(Gravity.END, 0F)
                    animatingGuide = false
                }
            })
            interpolator = Interpolators.standard()
            duration = 500
            repeatMode = ValueAnimator.REVERSE
            repeatCount = 4
        }.start()
    }


    fun bindModels(){
        // The tab, extra params and filter are set before the list is bound and before any fetch.
        viewModel.squareTab = SquareTabInfo.findRecommendTab()
        viewModel.extraParams = JSONObject().apply {
            put("in_room",true)
        }
        viewModel.roomFilter = { e ->
            e.roomId == roomId
        }
        viewModel.roomList.bindAdapter(
            lifecycleOwner,
            flowAdapter,
            binding.rvRecRoom
        )
        viewModel.roomList.bindRefresh(
            lifecycleOwner,
            binding.vRefresh
        )
        // Connects the view model's loading state to the refresh view together with roomList.
        viewModel.loadModel.bindTo(lifecycleOwner, binding.vRefresh, viewModel.roomList)
    }

    /**
     * Registers the room holder and passes tabTag as the source tag and an exposure-check runner
     * as extras.
     */
    fun createAdapter(): FlowAdapter = FlowAdapter.builder()
        .addHolders(VoiceLiveRoomViewHolder::class.java)
        .putExtra(SourceTagProvider.sourceKey, tabTag)
        .putExtra("exposeCheckRun", createExposeCheck())
        .build()

    fun createExposeCheck(): RunSet<Int> =
        VoiceLiveRoomViewHolder.buildExposeCheckRun(binding.rvRecRoom) { isVisible }

    fun loadInitialData() {
        // A second call returns here without fetching.
        if (!initialLoadPending) return
        initialLoadPending = false
        viewModel.fetchRoomList(true)
    }

    /**
     * Throws if read before onCreateView has stored _binding.
     */
    val binding: PageVoiceliveRoomRightSubBinding
        get() = _binding!!

    override fun onCreateView(ctx: Context, container: ViewGroup?): View {
        val view = LayoutInflater.from(ctx).inflate(R.layout.page_voicelive_room_right_sub, container, false)
        _binding = PageVoiceliveRoomRightSubBinding.bind(view)
        return view
    }

    companion object {

        val tabTag: String
            get() = "moreroom"

        fun getMaxWidth(context: Context): Int {
            // For example, a 1080px-wide screen gives 594px, which is then passed with 221dp to
            // MathUtils.limit.
            val width = (ScreenUtils.getScreenWidth(context) * 0.55F).toInt()
            return MathUtils.limit(width, ScreenUtils.dp2px(221F))
        }

    }

}
