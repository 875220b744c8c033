/*
 * Queues incoming gift messages and plays them on three outputs: a big-gift animation view, two
 * highlight float banners and a separate MP4/SVGA animation view. enqueueGift puts one message
 * object into normalGifts for the big animation and into queuedGifts for banners, and enqueueAnim
 * feeds animItems. Every list is read from its tail, so addLast means "play next" and addFirst
 * means "play last". pumpGiftQueues starts any idle output. The big-animation callbacks toggle
 * animBigGift, which shows or dismisses the banner for the animated message.
 */
package com.live.voicebar.voicelive.ui.view.giftplay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.norlavio.mojito.R
import com.live.voicebar.voicelive.net.bean.anim.VLAnimItem
import com.solvevio.voice_live.base.bean.MsgJson
import com.live.voicebar.voicelive.ui.view.gift.VLGiftHighLightFloatView
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import java.util.LinkedList
import unnamed.ViewLiveGiftDisplayBinding
import unnamed.applyFloatStyle

class LiveGiftDisplayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {

    private val selfId: Long
        get() = VoiceLiveMgr.getMid()
    /**
     * Time a banner stays up: its dismiss delay plus its animation time plus a 10 ms margin.
     */
    val highLightFloatDuration: Long
        get() = with(binding.vGiftHighLightFloat) {
            return@with dismissDelay + animTime + 10L
        }

    /**
     * True while the big-gift view is playing. A change refreshes the background. If the animated
     * message is the local user's batch non-combo send, the change also shows its banner on start
     * or dismisses matching banners on end.
     */
    private var animBigGift: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                updateFloatVisibility()
                val currMsgJson = binding.vGiftBigAnim.currMsgJson
                if (currMsgJson != null && canShowHighLight(currMsgJson)) {
                    if (value) {
                        showHighLightGift(currMsgJson)
                    } else {
                        dismissMatchingFloats(currMsgJson)
                    }
                }
            }
        }

    /**
     * Banner candidates, ordered by insertGiftSorted. Entries leave only when a float showing a
     * matching gift is dismissed.
     */
    private val queuedGifts: LinkedList<GiftMsgJson> = LinkedList()
    /**
     * Big-animation candidates. Only combo-animation gifts enter, and same-stream gifts inside the
     * merge window are folded into an existing entry.
     */
    private val normalGifts: LinkedList<GiftMsgJson> = LinkedList()
    /**
     * Items are added at the head and polled from the tail, so they play first in, first out.
     */
    private val animItems: LinkedList<VLAnimItem> = LinkedList()
    private val binding: ViewLiveGiftDisplayBinding

    init {
        inflate(context, R.layout.view_live_gift_display, this)
        binding = ViewLiveGiftDisplayBinding.bind(this)

        with(binding.vGiftBigAnim) {
            animStartFunc = {
                animBigGift = true
            }
            animEndFun = {
                animBigGift = false

                reportGift(it)
            }
            // The message is flagged animPlayWrong before it is reported, which also makes
            // isHighLightEligible false for it from then on.
            onError = {
                animBigGift = false
                reportGift(it?.apply {
                    animPlayWrong = true
                })
            }
        }

        initFloatListeners(binding.vGiftHighLightFloat)
        initFloatListeners(binding.vGiftHighLightFloat2)
        binding.vAnim.onAnimListener = object : LiveAnimView.AnimListener {
            override fun onFinish() {
                playNextAnim()
            }

            override fun onResume() {
                updateGiftViewVisibility()
                playNextAnim()
            }

            override fun onPause() {
                updateGiftViewVisibility()
            }
        }
    }

    fun enqueueAnim(animItem: VLAnimItem) {
        // Other items are dropped, but playNextAnim still runs so an item already waiting can
        // start.
        if (animItem.isMp4OrSvga() && animItem.isValidShowType()) {
            animItems.addFirst(animItem)
        }
        playNextAnim()
    }

    fun clearBigGiftAnim() {
        binding.vGiftBigAnim.stopAnim()
    }

    /**
     * Runs on banner dismissal and removes every entry isSameGift matches, so merged normal gifts
     * leave together with the shown one.
     */
    private fun removeMatchingGifts(json: GiftMsgJson) {
        if (queuedGifts.isNotEmpty()) {
            val iterator = queuedGifts.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (isSameGift(json, item)) {
                    iterator.remove()
                }
            }
        }
    }

    private fun showHighLightGift(json: GiftMsgJson) {
        // Only the exact object still queued gets a banner, so a message already dismissed and
        // removed shows nothing.
        if (!queuedGifts.any { it === json }) {
            return
        }

        // The first float is used unless it is busy with a gift that is not highlight-eligible; in
        // that case the second float is used.
        val floatView = binding.vGiftHighLightFloat.let { if (it.isShowing() && !isHighLightEligible(it.currMsg)) binding.vGiftHighLightFloat2 else it }
        showHighLightFloat(floatView, queuedGifts, json)
    }

    /**
     * Drops from the head, the entries that would play last, and reports each one. For example,
     * limit 2 with 5 queued removes 3.
     */
    fun trimNormalQueue(limit: Int) {
        while (normalGifts.size > limit) {
            normalGifts.pollFirst()?.let { reportGift(it) }
        }
    }

    private fun isSameGift(one: GiftMsgJson, two: GiftMsgJson?): Boolean {
        // Highlight-eligible gifts match only themselves. Other gifts also match anything
        // canMergeWith accepts.
        return one === two || (one.canMergeWith(two) && isNormalGift(one))
    }

    private fun canShowHighLight(giftMsg: GiftMsgJson): Boolean {
        return giftMsg.isSenderSelf() && giftMsg.isBatch && !giftMsg.isCombo
    }

    private fun isPriorityGift(giftJson: GiftMsgJson): Boolean {
        return giftJson.isSenderSelf()
    }

    private fun isShowingSameGift(
        view: VLGiftHighLightFloatView, sameGiftMsg: GiftMsgJson
    ): Boolean {
        return view.isShowing() && isSameGift(sameGiftMsg, view.currMsg)
    }

    private fun insertGiftSorted(list: LinkedList<GiftMsgJson>, json: GiftMsgJson) {
        // Priority gifts (sent by self) go just before the first priority entry, or at the tail if
        // there is none, so they play first in arrival order. Flash gifts (targeted at self) go
        // before the first priority entry, else before the first flash entry, else at the tail.
        // Example: [a, P1] plus P2 gives [a, P2, P1], which plays P1, P2, a.
        if (isPriorityGift(json) || isFlashGift(json)) {
            val insertIndex = list.indexOfFirst { isPriorityGift(it) }
            if (insertIndex != -1) {
                list.add(insertIndex, json)
            } else {
                if (isPriorityGift(json)) {
                    list.addLast(json)
                } else {
                    val flashIndex = list.indexOfFirst { isFlashGift(it) }
                    if (flashIndex != -1) {
                        list.add(flashIndex, json)
                    } else if (isFlashGift(json)) {
                        list.addLast(json)
                    }
                }
            }
        } else {
            list.addFirst(json)
        }
    }

    private fun enqueueNormalGift(giftMsg: GiftMsgJson): Int {
        if (!isEligibleGift(giftMsg)) {
            return -1
        }

        if (!mergeIntoQueue(normalGifts, giftMsg)) {
            // Activity gifts skip ordering and go to the tail, so they play next. A merged gift
            // returns -1 because no entry was added.
            if (giftMsg.activity) normalGifts.addLast(giftMsg)
            else insertGiftSorted(normalGifts, giftMsg)
            return 0
        }

        return -1
    }

    private fun dispatchHighLightGift(giftMsg: GiftMsgJson): Int {
        if (!canShowHighLight(giftMsg)) return -1

        // Captured before insertion, so the first gift into an empty queue claims the first float
        // even though that float is idle.
        val queueEmpty = queuedGifts.isEmpty()
        insertGiftSorted(queuedGifts, giftMsg)

        // Highlight-eligible gifts are only queued here. Their banner appears when their big
        // animation starts, through animBigGift.
        if (!isHighLightEligible(giftMsg)) {
            val float = when {
                queueEmpty || isShowingSameGift(binding.vGiftHighLightFloat, giftMsg) -> binding.vGiftHighLightFloat
                isShowingSameGift(binding.vGiftHighLightFloat2, giftMsg) -> binding.vGiftHighLightFloat2
                else -> null
            }

            // A float already showing keeps its current message and only refreshes its count. With
            // no matching float the gift waits and 0 is returned.
            float?.let { showHighLightFloat(it, queuedGifts, it.currMsg ?: giftMsg) } ?: return 0
            return 1
        }

        return 0
    }


    /**
     * Returns 1 when the gift went to a highlight float, 0 when it was queued, -1 when it was rejected.
     */
    fun enqueueGift(giftMsg: GiftMsgJson): Int {
        if (giftMsg.gift == null) {
            return -1
        }

        // Both paths receive the same object, so one message can sit in both queues and later be
        // matched by identity.
        val normalResult = enqueueNormalGift(giftMsg)
        val highLightResult = dispatchHighLightGift(giftMsg)

        return when {
            highLightResult == 1 -> 1
            // Example: normal -1 (merged) and highlight 0 (queued) gives 0. Both -1 gives -1.
            highLightResult >= 0 || normalResult >= 0 -> 0
            else -> -1
        }
    }

    private fun showHighLightFloat(
        view: VLGiftHighLightFloatView,
        list: MutableList<GiftMsgJson>,
        json: GiftMsgJson
    ) {
        json.sender ?: return view.dismiss()

        // Counts json itself plus every listed entry that can merge with it and is not
        // highlight-eligible.
        val totalCount = list.count { isSameGift(it, json) }

        // Banners tied to a big animation get no extra delay, because the animBigGift setter
        // dismisses them when that animation ends.
        view.dismissDelay = if (isHighLightEligible(json)) 0L else VLGiftHighLightFloatView.defaultDismissDelay
        view.bindGift(json, totalCount)
    }

    private fun isFlashGift(giftMsg: GiftMsgJson): Boolean {
        return giftMsg.isTargetSelf()
    }

    private fun updateFloatVisibility() {
        // Visible while a big animation runs or while either float is showing.
        binding.vFloatBackground.visibility = if (!animBigGift && !binding.vGiftHighLightFloat.isShowing() && !binding.vGiftHighLightFloat2.isShowing()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun updateGiftViewVisibility() {
        binding.vPausedCover.visibility = if (binding.vAnim.isPaused()) View.VISIBLE else View.GONE
    }

    /**
     * 队列播放
     */
    private fun playNextAnim() {
        if (!binding.vAnim.isStarted()) {
            // Text replacements are shrunk in place to a third of their size before playing; for
            // example, 36sp becomes 12sp.
            animItems.pollLast()?.apply {
                replaceList?.forEach {
                    if (it.isText()) it.textSizeSp = it.textSizeSp / 3.0f
                }
            }?.let(binding.vAnim::setAnimItem)
        }
    }

    fun pumpGiftQueues(): Boolean {

        if (!binding.vGiftBigAnim.isAnimating()) {
            // 播放大飞
            normalGifts.pollLast()?.let {
                // isStealth is set for the local user's batch non-combo sends, whose banner the
                // animBigGift setter shows.
                binding.vGiftBigAnim.showGift(giftMsgJson = it, isStealth = canShowHighLight(it))
            }
        }

        // Only when both floats are idle: the tail-most queued gift that is not highlight-eligible
        // goes to the first float, otherwise that float is dismissed.
        if (!binding.vGiftHighLightFloat.isShowing() && !binding.vGiftHighLightFloat2.isShowing()) {
            // 显示横幅
            val floatView = binding.vGiftHighLightFloat
            queuedGifts.lastOrNull { !isHighLightEligible(it) }?.let {
                showHighLightFloat(floatView, queuedGifts, it)
            } ?: floatView.dismiss()
        }

        playNextAnim()

        return normalGifts.isNotEmpty() || queuedGifts.isNotEmpty() || animItems.isNotEmpty()
    }

    private fun isNormalGift(giftMsg: GiftMsgJson?): Boolean = !isHighLightEligible(giftMsg)

    private fun dismissMatchingFloats(json: GiftMsgJson) {
        with(binding.vGiftHighLightFloat) {
            if (isShowingSameGift(this, json)) {
                dismiss()
            }
        }

        with(binding.vGiftHighLightFloat2) {
            if (isShowingSameGift(this, json)) {
                dismiss()
            }
        }
    }

    private fun initFloatListeners(view: VLGiftHighLightFloatView) {
        view.applyFloatStyle(context)
        view.onShowListener = { updateFloatVisibility() }
        // Dismissal is the only path that removes entries from queuedGifts.
        view.onDismissListener = {
            removeMatchingGifts(it)
            updateFloatVisibility()
        }
    }

    private fun isEligibleGift(giftMsg: GiftMsgJson?): Boolean {
        // A null message or null gift counts as ineligible.
        return giftMsg?.gift?.isComboAnimation == true
    }

    private fun isHighLightEligible(giftMsg: GiftMsgJson?): Boolean {
        return giftMsg != null && !giftMsg.animPlayWrong && isEligibleGift(giftMsg)
    }

    private fun mergeIntoQueue(list: LinkedList<GiftMsgJson>, giftMsgJson: GiftMsgJson): Boolean {
        // is_all messages always get their own entry.
        if (giftMsgJson.is_all) return false

        val index = list.indexOfFirst {
            // The first match from the head absorbs the new gift, and that is the matching entry
            // that plays last.
            it.isSameGiftStream(giftMsgJson) && it.isWithinMergeWindow(giftMsgJson)
        }
        if (index >= 0) {
            list[index].mergeFrom(giftMsgJson)
            return true
        }
        return false
    }

    private fun reportGift(json: GiftMsgJson?) {
        // Parses the attached message and dispatches it through the engine. Gifts without one are
        // not reported.
        json?.attachedMsg?.let { MsgJson.parse(it) }?.let { VoiceLiveMgr.requireEngine().dispatchMsg(it) }
    }
}
