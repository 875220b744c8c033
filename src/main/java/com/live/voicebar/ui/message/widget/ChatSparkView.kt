/*
 * Plays an intimacy progress animation from one Lottie file, split into segments measured in 23rds
 * of its length. setProgress maps a 0..1 value to five stages, with thresholds at 0.06, 0.32 and
 * 0.65 and a final stage at exactly 1. When the value crosses a threshold upward from a positive
 * previous value, a transition segment plays first, and after two seconds on the main scope the
 * next stage's segment plays. lastProgress keeps the start of the last stage segment shown, and a
 * stage plays only when its start is higher, so stages never replay or move backwards. Detaching
 * cancels pending transitions and creates a fresh scope.
 */
package com.live.voicebar.ui.message.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.live.voicebar.initializer.logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ChatSparkViewBinding

public class ChatSparkView : RelativeLayout {
  private val binding =
      ChatSparkViewBinding.inflate(LayoutInflater.from(context), this, true)

  private var running: Boolean = false
  private var stageScope = MainScope()
  /**
   * Each stage runs in a shared main scope that is cancelled when the view is detached; the running
   * flag only marks that some stage is in progress.
   */
  private var stageRunner: (suspend () -> Unit) -> Unit = { block ->
    stageScope.launch {
      running = true
      block()
      running = false
    }
  }
  /**
   * progress holds the last accepted setProgress value, or -1 before any call. lastProgress is on
   * the Lottie fraction scale, so the two values are never compared with each other.
   */
  private var progress = -1f
  private var lastProgress = -1f

  public constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    // Plays the first segment at construction and sets lastProgress to 0, so later stages compare
    // against that value.
    start()
  }

  fun start() {
    showStage0()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Cancelling drops any transition still inside its two-second delay, so its follow-up stage is
    // never shown. The new scope lets later calls launch again.
    stageScope.cancel()
    stageScope = MainScope()
  }

  private fun animate25To50() {
    stageRunner {
      logger.log("", "更新亲密度进度-------》 ui 切换之前的转场")
      // Transition segments sit between the stage segments. This one spans 3/23 to 5/23 and leads
      // into the 5/23 to 8/23 stage.
      binding.vLottie.setMinAndMaxProgress(3f / 23f, 5f / 23f)
      binding.vLottie.visibility = View.VISIBLE
      binding.vLottie.playAnimation()
      // The delay lets the transition segment play before the stage segment replaces it.
      delay(2000)
      showStage25()
    }
  }

  private fun animate50To75() {
    stageRunner {
      binding.vLottie.setMinAndMaxProgress(8f / 23f, 10f / 23f)
      binding.vLottie.visibility = View.VISIBLE
      binding.vLottie.playAnimation()
      delay(2000)
      showStage50()
    }
  }

  private fun animate75To99() {
    stageRunner {
      binding.vLottie.setMinAndMaxProgress(13f / 23f, 15f / 23f)
      binding.vLottie.visibility = View.VISIBLE
      binding.vLottie.playAnimation()
      delay(2000)
      showStage75()
    }
  }

  private fun animate99To100() {
    stageRunner {
      binding.vLottie.setMinAndMaxProgress(18f / 23f, 20f / 23f)
      binding.vLottie.visibility = View.VISIBLE
      binding.vLottie.playAnimation()
      delay(2000)
      showStage100()
    }
  }

  private fun showStage0() {
    if (lastProgress < 0 || lastProgress < 0f) {
      binding.vLottie.setMinAndMaxProgress(0f, 3f / 23f)
      binding.vLottie.visibility = View.VISIBLE
      binding.vLottie.playAnimation()
      lastProgress = 0f
      logger.log("", "更新亲密度进度-------》 ui 切换0")
    }
  }

  private fun showStage25() {
    if (lastProgress < 0 || lastProgress < 5f / 23f) {
      binding.vLottie.setMinAndMaxProgress(5f / 23f, 8f / 23f)
      binding.vLottie.visibility = View.VISIBLE
      binding.vLottie.playAnimation()
      lastProgress = 5f / 23f
      logger.log("", "更新亲密度进度-------》 ui 切换50")
    }
  }

  private fun showStage50() {
    if (lastProgress < 0 || lastProgress < 10f / 23f) {
      binding.vLottie.setMinAndMaxProgress(10f / 23f, 13f / 23f)
      binding.vLottie.visibility = View.VISIBLE
      binding.vLottie.playAnimation()
      lastProgress = 10f / 23f
      logger.log("", "更新亲密度进度-------》 ui 切换75")
    }
  }

  private fun showStage75() {
    if (lastProgress < 0 || lastProgress < 15f / 23f) {
      binding.vLottie.setMinAndMaxProgress(15f / 23f, 18f / 23f)
      binding.vLottie.visibility = View.VISIBLE
      binding.vLottie.playAnimation()
      lastProgress = 15f / 23f
    }
  }

  private fun showStage100() {
    if (lastProgress < 0 || lastProgress < 20f / 23f) {
      // The last stage runs from 20/23 to the end of the animation.
      binding.vLottie.setMinAndMaxProgress(20f / 23f, 1f)
      binding.vLottie.visibility = View.VISIBLE
      binding.vLottie.playAnimation()
      lastProgress = 20f / 23f
    }
  }

  public fun setProgress(progress: Float) {
    // Values outside 0..1 return early and leave progress unchanged.
    if (progress !in 0f..1f) {
      return
    }
    binding.vLottie.visibility = View.VISIBLE
    val lastProgress = this.progress
    this.progress = progress
    // Crossings are checked only when the previous value is positive, so the first call, or a call
    // after 0, jumps straight to a stage. Only the first matching crossing fires. For example,
    // going from 0.05 to 0.7 plays only the 0.06 transition and then stage 25.
    if (lastProgress > 0) {
      if (lastProgress <= 0.060f && progress > 0.060f) {
        animate25To50()
        return
      }

      if (lastProgress <= 0.320f && progress > 0.320f) {
        animate50To75()
        return
      }

      if (lastProgress <= 0.650f && progress > 0.650f) {
        animate75To99()
        return
      }

      if (lastProgress < 1f && progress == 1f) {
        animate99To100()
        return
      }
    }

    // Without a crossing, the stage for the current value is shown directly. The lastProgress
    // guard turns repeated calls within the same stage into no-ops.
    if (progress < 0.060f) {
      showStage0()
    } else if (progress < 0.320f) {
      showStage25()
    } else if (progress < 0.650f) {
      showStage50()
    } else if (progress < 1f) {
      showStage75()
    } else if (progress == 1f) {
      showStage100()
    }
  }
}
