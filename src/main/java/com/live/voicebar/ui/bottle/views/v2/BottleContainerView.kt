/*
 * Lays out drifting bottle views on five horizontal lines inside an inflated container, fed from a
 * queue of Bottle data. addBottles queues data, and on its first call fills every line with
 * staggered views and fades the whole layout in. startLoop then runs a repeating coroutine tied to
 * the activity lifecycle. Each tick moves every view, adds at most one view per line once that
 * line's nearest view has passed its spacing threshold, and recycles views that finished into a
 * reuse pool. nextIndex is shared by all lines and picks from the reuse list once the pending
 * queue runs dry.
 */
package com.live.voicebar.ui.bottle.views.v2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Bottle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import androidx.appcompat.app.AppCompatActivity
import unnamed.ContainerBinding
import unnamed.LineConfig
import unnamed.MovableView

class BottleContainerView(context: Context, attrs: AttributeSet) :


    RelativeLayout(context, attrs) {

    /**
     * Inflated and attached to this layout on first access, which happens when the first bottle
     * view is added.
     */
    private val binding: ContainerBinding by lazy {
        ContainerBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Read from display metrics on every access, so it is the screen width in pixels, not this
     * view's measured width.
     */
    val screenWidth: Float
        get() = resources.displayMetrics.widthPixels.toFloat()

    /**
     * Kept so startLoop can cancel an earlier loop before starting a new one, and so stopLoop can
     * end it.
     */
    private var countDownJob: Job? = null

    /** 下一个要取的瓶子下标（所有线共用） */
    private var nextIndex = 0

    /** 存储所有漂流瓶view 5条线LIST */
    private val lineViews = mutableMapOf<Int, MutableList<BottleMoveView>>()

    /** 存储每条线的配置 */
    private val lineConfigs = mutableMapOf<Int, LineConfig>()


    /** 等待放入的 Bottle 队列 */
    private val pendingBottles = mutableListOf<Bottle>()

    /** 已使用过一次但仍存活的 Bottle 列表（补充池） */
    private val usedBottles = mutableListOf<Bottle>()

    /** 是否第一次填充 */
    private var firstFill = true

    /**
     * Null or empty input is ignored. Later batches are only queued, because firstFillData lays
     * out views just once; after that the tick loop consumes them.
     */
    fun addBottles(list: List<Bottle>?){
        if(list.isNullOrEmpty()){
            return
        }
        pendingBottles.addAll(list)
        firstFillData()
    }


    /**
     * Runs after lineViews and lineConfigs are initialized but before recycledViews and pickFun,
     * which are declared below, so code added here must not use those two.
     */
    init {
        for (i in 1..5) {
            lineViews[i] = mutableListOf()
        }

        // 定义每条线的配置
        lineConfigs[1] = LineConfig(
            yOffset = 0f,
            direction = true,
            speedFactor = 1f,
            initialXOffset = screenWidth / 4,
            initialCount = 4
        )
        lineConfigs[2] = LineConfig(
            yOffset = 250f,
            direction = true,
            speedFactor = 0.8f,
            initialXOffset = screenWidth / 5,
            initialCount = 5
        )
        lineConfigs[3] = LineConfig(
            yOffset = 450f,
            direction = true,
            speedFactor = 0.6f,
            initialXOffset = screenWidth / 6,
            initialCount = 6
        )
        lineConfigs[4] = LineConfig(
            yOffset = 250f,
            direction = false,
            speedFactor = 0.8f,
            initialXOffset = screenWidth / 5,
            initialCount = 5
        )
        lineConfigs[5] = LineConfig(
            yOffset = 450f,
            direction = false,
            speedFactor = 0.6f,
            initialXOffset = screenWidth / 6,
            initialCount = 6
        )
    }



    // 复用的瓶视图池
    private val recycledViews = mutableListOf<BottleMoveView>()
    private val maxCacheSize = 50

    /**
     * Reuses the oldest pooled view first and only creates a new one when the pool is empty.
     */
    private fun getFromCache(): BottleMoveView {
        return if (recycledViews.isNotEmpty()) {
            recycledViews.removeAt(0)
        } else {
            BottleMoveView(context)
        }
    }

    /**
     * Callers increment nextIndex after this call, so setup receives the index of the current
     * slot. A line without a config falls back to offset 0, forward direction and speed 1.
     */
    fun createBottleView(lineIndex: Int, bottle: Bottle): BottleMoveView {
        val view = getFromCache()
        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(BELOW, R.id.centerLine)
        params.addRule(RIGHT_OF, R.id.centerLine)
        params.leftMargin = (screenWidth / 2).toInt()

        val lineConfig = lineConfigs[lineIndex]
        view.setup(nextIndex, screenWidth,
            lineConfig?.yOffset ?: 0f,
            lineConfig?.direction ?: true, lineConfig?.speedFactor ?: 1f)

        // Recycled views were detached in recycleView, so adding them here does not hit the
        // already-has-a-parent error.
        binding.container.addView(view, params)

        // 将视图添加到对应线的管理列表中
        lineViews[lineIndex]?.add(view)
        // The view is registered in lineViews so ticks move it; pickFun lets it drop its bottle
        // from both pools.
        view.setBottleData(bottle, pickFun)

        return view
    }


    /**
     * 每隔一个帧间隔发射一次，直到 scope 结束
     */
    fun countDownCoroutines(
        count: Int,
        scope: CoroutineScope,
        onTick: (Int) -> Unit,
        onStart: (() -> Unit)?,
        onFinish: (() -> Unit)?,
    ) = flow {
        // Emits at once so the first tick does not wait a frame interval, then loops until the
        // scope is cancelled. flowOn moves only the delays to IO, so onTick runs in the scope's
        // own context.
        emit(0)
        while (true) {
            delay(MovableView.frameInterval())
            emit(0)
        }
    }
        .flowOn(Dispatchers.IO)
        .onStart { onStart?.invoke() }
        .onCompletion { onFinish?.invoke() }
        .onEach { onTick(it) }
        .launchIn(scope)

    private class AnimationEndListener(val onEnd: (() -> Unit)?) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            onEnd?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    }

    /**
     * Fades from alpha 0 to 1 over 500 ms; the view is made visible right after the animation
     * starts.
     */
    fun fadeIn(view: View, onEnd: (() -> Unit)?) {
        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = 500
        animation.setAnimationListener(AnimationEndListener(onEnd))
        view.startAnimation(animation)
        view.visibility = VISIBLE
    }

    /**
     * 首次填充
     */
    fun firstFillData() {
        // Fills 4+5+6+5+6 = 26 slots. With 10 pending bottles, the first 10 slots drain the queue
        // and the other 16 cycle through the used list.
        if (firstFill) {
            for (line in 1..5) {
                val config = lineConfigs[line]!!
                val count = config.initialCount

                for (i in 0 until count) {
                    // 从 pending 或 used 列表中取 bottle 数据
                    val bottle = pickBottle(nextIndex)
                    if (bottle != null) {
                        val view = createBottleView(line, bottle)
                        // 设置初始进度，让它们错开
                        view.setStartProgress((i * 1.0f) / lineConfigs[line]!!.initialCount)
                    }
                    // Advances even when no bottle was found, so slot indices stay consistent.
                    nextIndex++
                }
            }
            fadeIn(this){

            }
        }
        // Cleared after the first call however many views were created.
        firstFill = false
    }

    /**
     * 从 pending 队列里取出一个 bottle 放到瓶子池里面去。
     */
    fun pickBottle(index: Int): Bottle? {
        // 1. 先从新的队列里取
        if (pendingBottles.size > 0) {
            // FIFO; each bottle is also kept in usedBottles so it can reappear once the queue is
            // empty.
            val bottle = pendingBottles.removeAt(0)   // 取出
            usedBottles.add(bottle)                   // 加入 reuse 备用
            return bottle
        }

        // 2. 如果新的队列取完了，就从 reuse 里面按顺序取（循环）
        if (usedBottles.size > 0) {
            // Cycles by index, e.g. 3 used bottles and index 7 give 7 % 3 = 1. One bottle can
            // therefore show on several lines at once.
            return usedBottles[index % usedBottles.size]
        }

        // 3. 都没有 → 返回 null，不放瓶子
        return null
    }


    /**
     * Removes a bottle from both pools so it is never picked again; views already showing it keep
     * it.
     */
    private val pickFun: (Bottle) -> Unit = {
        pendingBottles.remove(it)
        usedBottles.remove(it)
    }

    fun hasBottles(): Boolean {
        return pendingBottles.size > 0 || usedBottles.size > 0
    }

    /**
     * True while fewer than MAX_PENDING (30) bottles are queued; addBottles does not check this
     * itself.
     */
    fun hasCapacity() : Boolean {
        return pendingBottles.size < MAX_PENDING
    }

    // 回收方法
    fun recycleView(view: BottleMoveView) {
        // Requires the view to have a ViewGroup parent, otherwise the cast throws.
        view.reset()
        (view.parent as ViewGroup).removeView(view)
        // Views beyond the cap are simply dropped.
        if (recycledViews.size <= maxCacheSize) {
            recycledViews.add(view)
        }
    }


    /**
     * lifecycleScope cancels the loop when the activity is destroyed.
     */
    fun startLoop(activity: AppCompatActivity) {
        countDownJob?.cancel()
        countDownJob = countDownCoroutines(
            count = Int.MAX_VALUE,
            scope = activity.lifecycleScope,
            onTick = {

                recycleFinishedViews()

            },
            onStart = {

            },
            onFinish = {

            }
        )
    }

    fun stopLoop() {
        countDownJob?.cancel()

    }

    fun recycleFinishedViews() {
        for (line in 1..5) {
            val viewsInLine = lineViews[line]
            // Starts at screenWidth, so an empty line always spawns as long as its threshold is
            // below the screen width.
            var tempAvoid = screenWidth
            viewsInLine?.forEach {
                it.move()
                if (it.xOffset < tempAvoid) {
                    tempAvoid = it.xOffset
                }
            }
            // E.g. a threshold of 216 px: a view at x = 200 blocks spawning, and once every view
            // is past 216, one new view is added this tick.
            if (tempAvoid > (lineConfigs[line]?.initialXOffset ?: 0f) && hasBottles()) {
                val model = pickBottle(nextIndex)
                if (model != null) {
                    createBottleView(line, model)
                }
                nextIndex++
            }

            // filter copies the list, so removing from viewsInLine does not disturb the iteration.
            val toRecycle = viewsInLine?.filter { it.progress >= 0.99 }
            if (!toRecycle.isNullOrEmpty()) {
                viewsInLine?.removeAll(toRecycle)
                toRecycle.forEach { recycleView(it) }
            }
        }

    }

    companion object{
        const val TAG = "BottleView"
        const val MAX_PENDING = 30
    }

}
