/*
 * Animates a pinch-driven change of a RecyclerView grid's column count between 3 and 6. onScale
 * fixes the direction once per gesture, snapshots the visible AlbumImageView children with
 * bitmaps, and changes the GridLayoutManager spanCount. On the next pre-draw it pairs that
 * snapshot with the newly laid-out children, adding cells to whichever list lacks an image so both
 * cover the same images, then puts AlbumTransitionDrawable on the view overlay. Later scale
 * factors move progress, which is forwarded to the drawable; onScaleEnd animates it to 1 and
 * onTransitionEnd shows the hidden children and resets all gesture state.
 */
package com.live.voicebar.album.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Bitmap
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.Keep
import androidx.core.view.doOnPreDraw
import androidx.core.view.drawToBitmap
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import unnamed.AlbumTransitionDrawable

@Keep
class AlbumTransitionManager(private val recyclerView: RecyclerView) {
  /**
   * Clamped to 0..1 and pushed to the drawable on every write, including animator updates and the
   * reset in onTransitionEnd.
   */
  var progress = 0.0f
    set(value) {
      field = value.coerceAtMost(1.0f).coerceAtLeast(0.0f)
      albumTransitionDrawable.setProgress(field)
    }
  private var animation: ValueAnimator? = null
  private val albumTransitionDrawable = AlbumTransitionDrawable()
  /**
   * -1 means no baseline yet for the current gesture; the first onScale call only records it.
   */
  private var firstScaleFactor = -1.0f
  /**
   * Time the last transition ended; onScale ignores input for transitionInterval ms after it, and
   * 0 means none has ended yet.
   */
  private var lastTransitionTime: Long = 0
  /**
   * null until a gesture picks a direction: true when columns drop, false when they rise.
   */
  private var isZoomIn: Boolean? = null
  /**
   * New-layout children hidden during the transition, so onTransitionEnd can show them again.
   */
  private val needVisibleViewSet = HashSet<View>()
  private var itemPadding = 0.0f

  /**
   * Position and size of one grid cell, keyed by image id; bitmap is set only for cells drawn from
   * a live view. Equality and hash use all six fields, and the measure methods rewrite size and
   * position in place.
   */
  class TransitionItem(
    var imageId: Long,
    var imageWidth: Int,
    var imageHeight: Int,
    var left: Int,
    var top: Int,
    var bitmap: Bitmap?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is TransitionItem) return false

      if (imageId != other.imageId) return false
      if (imageWidth != other.imageWidth) return false
      if (imageHeight != other.imageHeight) return false
      if (left != other.left) return false
      if (top != other.top) return false
      if (bitmap != other.bitmap) return false

      return true
    }

    override fun hashCode(): Int {
      var result = imageId.hashCode()
      result = 31 * result + imageWidth
      result = 31 * result + imageHeight
      result = 31 * result + left
      result = 31 * result + top
      result = 31 * result + (bitmap?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "AlbumTransitionItem(imageId=$imageId, imageWidth=$imageWidth, imageHeight=$imageHeight, left=$left, top=$top, bitmap=$bitmap)"
    }
  }

  init {
    // If the view already has a settled layout, its size is used now; otherwise the bounds wait
    // for the next layout pass.
    if (recyclerView.isLaidOut && !recyclerView.isLayoutRequested) {
      albumTransitionDrawable.setBounds(0, 0, recyclerView.width, recyclerView.height)
    } else {
      recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
          v: View,
          left: Int,
          top: Int,
          right: Int,
          bottom: Int,
          oldLeft: Int,
          oldTop: Int,
          oldRight: Int,
          oldBottom: Int
        ) {
          // Removed first so the bounds are set once, from the first layout only.
          v.removeOnLayoutChangeListener(this)
          albumTransitionDrawable.setBounds(0, 0, v.width, v.height)
        }
      })
    }
    // 3.5 dp in pixels from the system display metrics, used when placing synthesized cells.
    itemPadding = TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      3.5f,
      Resources.getSystem().displayMetrics
    )
  }
  /**
   * Zoom-in path, run at pre-draw after spanCount dropped: the children now present are hidden and
   * recorded in lastList without bitmaps. Old cells whose images no longer appear are placed in
   * the new grid, those before the first shared image ahead of lastList and the rest after it, so
   * every old cell has a target.
   */
  internal fun addAfterListWhenZoomIn(
    oldList: List<TransitionItem>,
    lastList: MutableList<TransitionItem>,
    targetSpanCount: Int
  ) {
    val count = recyclerView.childCount
    for (i in 0 until count) {
      val itemView = recyclerView.getChildAt(i)
      if (itemView is AlbumImageView) {
        needVisibleViewSet.add(itemView)
        itemView.visibility = View.INVISIBLE
        lastList.add(
          TransitionItem(
            itemView.getImageId(),
            itemView.width,
            itemView.height,
            itemView.left,
            itemView.top,
            null
          )
        )
      }
    }
    val beforeList = ArrayList<TransitionItem>()
    val afterList = ArrayList<TransitionItem>()
    // Stays true until the first old item found in lastList; after that, every unmatched item,
    // even one between matches, goes to afterList.
    var firstMatch = true
    oldList.forEach {
      val find = lastList.find { old -> old.imageId == it.imageId }
      if (find != null) {
        firstMatch = false
      } else {
        if (firstMatch) {
          beforeList.add(
            TransitionItem(
              it.imageId,
              it.imageWidth,
              it.imageHeight,
              it.left,
              it.top,
              null
            )
          )
        } else {
          afterList.add(
            TransitionItem(
              it.imageId,
              it.imageWidth,
              it.imageHeight,
              it.left,
              it.top,
              null
            )
          )
        }
      }
    }
    val offsetList = ArrayList<Int>()
    for (i in 0 until targetSpanCount) {
      // Left edge of each column in integer pixels; e.g. width 1080 with 4 spans gives 0, 270,
      // 540, 810.
      offsetList.add(recyclerView.width * i / targetSpanCount)
    }
    // lastList[0] is only read when an AlbumImageView is attached after layout.
    if (lastList.isNotEmpty()) measureFontList(beforeList, lastList[0], targetSpanCount, offsetList)
    // Prepended only after measuring, so the anchor was still the first real child; the tail
    // anchor below is then the last real child.
    lastList.addAll(0, beforeList)
    if (lastList.isNotEmpty()) measureBeforeList(afterList, lastList[lastList.size - 1], targetSpanCount, offsetList)
    lastList.addAll(afterList)
  }

  /**
   * Zoom-out path: the new layout shows more images, so each new child not in oldList is
   * snapshotted with its bitmap and placed in the old grid around the old cells, giving every new
   * cell a source.
   */
  internal fun addAfterListWhenZoomOut(
    oldList: MutableList<TransitionItem>,
    lastList: MutableList<TransitionItem>,
    oldSpanCount: Int
  ) {
    val beforeList = ArrayList<TransitionItem>()
    val afterList = ArrayList<TransitionItem>()
    val count = recyclerView.childCount
    // Same split as the zoom-in path: new children before the first one found in oldList go in
    // front, and later unmatched ones go after.
    var firstMath = true
    for (i in 0 until count) {
      val itemView = recyclerView.getChildAt(i)
      if (itemView is AlbumImageView) {
        needVisibleViewSet.add(itemView)
        itemView.visibility = View.INVISIBLE
        lastList.add(
          TransitionItem(
            itemView.getImageId(),
            itemView.width,
            itemView.height,
            itemView.left,
            itemView.top,
            null
          )
        )
        val find = oldList.find { old -> old.imageId == itemView.getImageId() }
        if (find != null) {
          firstMath = false
        } else {
          if (firstMath) {
            beforeList.add(
              TransitionItem(
                itemView.getImageId(),
                itemView.width,
                itemView.height,
                itemView.left,
                itemView.top,
                itemView.drawToBitmap()
              )
            )
          } else {
            afterList.add(
              TransitionItem(
                itemView.getImageId(),
                itemView.width,
                itemView.height,
                itemView.left,
                itemView.top,
                itemView.drawToBitmap()
              )
            )
          }
        }
      }
    }
    val offsetList = ArrayList<Int>()
    for (i in 0 until oldSpanCount) {
      offsetList.add(recyclerView.width * i / oldSpanCount)
    }
    // With an empty oldList, the extra cells keep the positions of their new-layout views.
    if (oldList.isNotEmpty()) measureFontList(beforeList, oldList[0], oldSpanCount, offsetList)
    oldList.addAll(0, beforeList)
    if (oldList.isNotEmpty()) measureBeforeList(afterList, oldList[oldList.size - 1], oldSpanCount, offsetList)
    oldList.addAll(afterList)
  }

  /**
   * Must run before spanCount changes, because it snapshots the current children with bitmaps and
   * the pre-draw callback then sees the children of the new layout. Fewer new columns means
   * zoom-in.
   */
  private fun beforeChangeSpanCount(oldSpanCount: Int, newSpanCount: Int) {
    needVisibleViewSet.clear()
    val oldList = mutableListOf<TransitionItem>()
    val count = recyclerView.childCount
    for (i in 0 until count) {
      val itemView = recyclerView.getChildAt(i)
      if (itemView is AlbumImageView) {
        oldList.add(
          TransitionItem(
            itemView.getImageId(),
            itemView.width,
            itemView.height,
            itemView.left,
            itemView.top,
            itemView.drawToBitmap()
          )
        )
      }
    }
    val lastList = mutableListOf<TransitionItem>()
    recyclerView.doOnPreDraw {
      if (oldSpanCount > newSpanCount) {
        addAfterListWhenZoomIn(oldList, lastList, newSpanCount)
      } else {
        addAfterListWhenZoomOut(oldList, lastList, oldSpanCount)
      }
      // The drawable goes on the overlay only after both lists are complete, starting at progress
      // 0.
      recyclerView.overlay.add(albumTransitionDrawable)
      albumTransitionDrawable.setLists(oldList, lastList)
      albumTransitionDrawable.setProgress(0f)
    }
  }

  private inline fun <reified T : RecyclerView.LayoutManager> RecyclerView.getManager() =
    this.layoutManager as? T

  /**
   * Lays cells out forward from anchor. The anchor's column is the first offset whose range
   * [offset, offset + itemPadding + 10] holds anchor.left, else column 0. Each cell takes the next
   * column and the anchor's size, wrapping to column 0 one row lower. E.g. offsets 0, 360, 720,
   * padding 10.5 px, anchor left 370 gives column 1; the next cell goes to 730 on the same row,
   * then 10 one row (height + 21) lower.
   */
  private fun measureBeforeList(
    afterList: List<TransitionItem>,
    anchor: TransitionItem,
    targetSpanCount: Int,
    offsetList: List<Int>
  ) {
    // find span index
    var index = 0
    for ((listIndex, offset) in offsetList.withIndex()) {
      val start = offset
      val end = offset + itemPadding + 10
      if (start <= anchor.left && anchor.left <= end) {
        index = listIndex
        break
      }
    }
    val height = anchor.imageHeight
    val width = anchor.imageWidth
    var lastTop = anchor.top
    afterList.forEach {
      it.imageHeight = height
      it.imageWidth = width
      index++
      if (index >= targetSpanCount) {
        index = 0
        lastTop = lastTop + (itemPadding * 2).toInt() + height
      }
      it.top = lastTop
      it.left = (offsetList[index] + itemPadding).toInt()
      lastTop = it.top
    }
  }

  /**
   * Mirror of measureBeforeList: positions are assigned from the last cell to the first, each
   * taking the previous column and wrapping to the last column one row (height + 2 × itemPadding)
   * higher, so the last cell sits just before the anchor.
   */
  private fun measureFontList(
    beforeList: List<TransitionItem>,
    anchor: TransitionItem,
    targetSpanCount: Int,
    offsetList: List<Int>
  ) {
    // find span index
    var index = 0
    for ((listIndex, offset) in offsetList.withIndex()) {
      val start = offset
      val end = offset + itemPadding + 10
      if (start <= anchor.left && anchor.left <= end) {
        index = listIndex
        break
      }
    }
    val height = anchor.imageHeight
    val width = anchor.imageWidth
    var lastTop = anchor.top
    beforeList.asReversed().forEach {
      it.imageHeight = height
      it.imageWidth = width
      index--
      if (index < 0) {
        index = (targetSpanCount - 1)
        lastTop = lastTop - (itemPadding * 2).toInt() - height
      }
      it.top = lastTop
      it.left = (offsetList[index] + itemPadding).toInt()
      lastTop = it.top
    }
  }

  /**
   * Restores hidden children, removes the drawable, and resets direction, baseline and progress so
   * the next gesture starts fresh; the stored end time starts the onScale cooldown.
   */
  private fun onTransitionEnd() {
    needVisibleViewSet.forEach {
      it.visibility = View.VISIBLE
    }
    needVisibleViewSet.clear()
    albumTransitionDrawable.clear()
    recyclerView.overlay.remove(albumTransitionDrawable)
    lastTransitionTime = System.currentTimeMillis()
    firstScaleFactor = -1.0f
    isZoomIn = null
    progress = 0.0f
  }

  private fun setTransitionProgress(value: Float) {
    // Jumps larger than 0.1 are approached in steps of 0.085 per call; e.g. from 0 toward 0.5 the
    // calls give 0.085, 0.17, and so on until within 0.1, then it snaps.
    if (abs(progress - value) > 0.1) {
      if (value > progress) {
        progress += 0.085f
      } else {
        progress -= 0.085f
      }
    } else {
      progress = value
    }
  }

  fun onScale(scaleFactor: Float) {
    // Negative factors are dropped, as is any input while the settle animation runs.
    if (scaleFactor < 0) return
    if (animation != null) return
    if (this.firstScaleFactor == -1.0f) {
      this.firstScaleFactor = scaleFactor
      return
    }
    if (lastTransitionTime != 0L && (System.currentTimeMillis() - lastTransitionTime) < transitionInterval) {
      return
    }
    // Direction is chosen once per gesture by comparing with the baseline. Zooming in needs more
    // than 3 columns and zooming out fewer than 6; if neither applies, the choice is retried on
    // the next call.
    if (isZoomIn == null) {
      val isScaleIn = scaleFactor > this.firstScaleFactor
      val manager = recyclerView.layoutManager as? GridLayoutManager
      if (manager != null) {
        when {
          isScaleIn && manager.spanCount > 3 -> {
            isZoomIn = true
            // The snapshot is taken before spanCount changes, as beforeChangeSpanCount requires.
            beforeChangeSpanCount(manager.spanCount, manager.spanCount - 1)
            manager.spanCount = manager.spanCount - 1
          }
          !isScaleIn && manager.spanCount < 6 -> {
            isZoomIn = false
            beforeChangeSpanCount(manager.spanCount, manager.spanCount + 1)
            manager.spanCount = manager.spanCount + 1
          }
          else -> {}
        }
      }
    }
    if (isZoomIn != null) {
      // Maps the factor to 0..1. Zooming in, 1 gives 0 and 3 gives 1 (2.0 gives 0.5); zooming out,
      // 1 gives 0 and 0.5 gives 1 (0.75 gives 0.5), with lower factors clamping to 1.
      val value = if (isZoomIn == true) {
        (scaleFactor.coerceAtMost(3.0f).coerceAtLeast(1.0f) - 1.0f) / 2
      } else {
        (1 - scaleFactor.coerceAtMost(1.0f).coerceAtLeast(0.2f)) * 2
      }
      setTransitionProgress(value.coerceAtLeast(0.0f).coerceAtMost(1.0f))
    }
  }

  /**
   * Finishes at once if progress already reached 1; otherwise it animates the rest of the way,
   * with time scaled by what remains, e.g. progress 0.4 gives 600 × 0.6 = 360 ms.
   */
  fun onScaleEnd() {
    val value = progress
    if (value == 1.0f) {
      onTransitionEnd()
    } else {
      // A second call during the animation leaves it running.
      if (animation?.isStarted == true) {
        // already animated
        return
      }
      animation = ValueAnimator.ofFloat(value, 1.0f).apply {
        duration = (Companion.transitionAnimatorDuration * (1 - value)).toLong()
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener {
          this@AlbumTransitionManager.progress = it.animatedValue as Float
        }
        addListener(object : Animator.AnimatorListener {
          override fun onAnimationStart(animation: Animator) {}
          override fun onAnimationEnd(animation: Animator) {
            // Both end and cancel clear the reference first, so onScale accepts input again, then
            // finish the transition.
            this@AlbumTransitionManager.animation = null
            onTransitionEnd()
          }

          override fun onAnimationCancel(animation: Animator) {
            this@AlbumTransitionManager.animation = null
            onTransitionEnd()
          }

          override fun onAnimationRepeat(animation: Animator) {}
        })
        start()
      }
    }
  }

  /**
   * Cancelling fires the listener, which finishes the transition and shows hidden children before
   * the set is cleared.
   */
  fun release() {
    animation?.cancel()
    needVisibleViewSet.clear()
  }

  companion object {
    private val TAG = "AlbumTransitionManager"
    private val transitionAnimatorDuration = 600L
    private val transitionInterval = 80L
  }

}
