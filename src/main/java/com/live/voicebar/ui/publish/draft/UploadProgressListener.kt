package com.live.voicebar.ui.publish.draft

import java.util.concurrent.atomic.AtomicReference
import unnamed.ProgressListener
import unnamed.DraftEntity

/**
 * 包装的上传监听器（最后收尾工作）
 * @param draft 草稿对象
 * @param baseProgress 基础进度（前面所有步骤的积累进度）
 */
class UploadProgressListener(
        private val draft: DraftEntity,
        private val baseProgress: AtomicReference<Float?>
) : ProgressListener {

    override fun onProgress(total: Long, current: Long) {
        val accumulative = baseProgress.get()!!  // 前面积累的进度
        val currentRatio = current / total.toFloat()  // 当前比例

        // 当前进度 = 积累进度 + 当前比例的十分之一
        val newProgress = accumulative + (currentRatio * 100f / 10f)

        // 设置 UI 进度
        DraftManager.updateProgress(draft, newProgress)
    }

    /**
     * Jumps to 99 rather than 100. The finish step reports 100 itself.
     */
    override fun onComplete() {
        // 最终上传成功进度为 99%
        DraftManager.updateProgress(draft, 99f)
    }
}
