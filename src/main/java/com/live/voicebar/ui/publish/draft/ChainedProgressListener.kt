/*
 * Turns the byte-level progress of one step in a multi-step upload into overall draft progress.
 * Each callback writes the step's weighted share to stepProgress and adds it to the shared
 * baseProgress. On completion, the full stepWeight is folded into baseProgress, so a later
 * listener sharing that reference starts from there. Both references must hold non-null values
 * before any callback runs.
 */
package com.live.voicebar.ui.publish.draft

import java.util.concurrent.atomic.AtomicReference
import unnamed.ProgressListener
import unnamed.DraftEntity

/**
 * 封装的多步进度监听器
 * @param stepProgress 当前步骤已完成的进度
 * @param stepWeight 当前步骤价值百分比
 * @param draft 草稿对象
 * @param baseProgress 基础上传进度
 */
class ChainedProgressListener(
        private val stepProgress: AtomicReference<Float?>,
        private val stepWeight: Float,
        private val draft: DraftEntity,
        private val baseProgress: AtomicReference<Float?>,
) : ProgressListener {

    /**
     * Example: with stepWeight 30, base 20, and current 50 of total 100, the step share is 15 and
     * the overall progress is 35.
     */
    override fun onProgress(total: Long, current: Long) {
        // 当前步骤的进度
        stepProgress.set(stepWeight * (current / total.toFloat()))
        // 整体进度 = 已完成 + 当前正在处理的进度
        val newProgress = baseProgress.get()!! + stepProgress.get()!!
        DraftManager.updateProgress(draft, newProgress)
    }

    override fun onComplete() {
        // 当前步骤完成
        baseProgress.set(baseProgress.get()!! + stepWeight)

        // Reports the new base, which after onComplete equals the sum of the weights of all
        // completed steps.
        DraftManager.updateProgress(draft, baseProgress.get()!!)
    }
}
