/*
 * Shows an expired goods task as a row: the view inflates its own layout into itself, sets the
 * text to the task description on each setData, and passes button taps to onClickTask with the
 * current wrapper.
 */
package com.live.voicebar.ui.airdropwall.detail.task

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.live.voicebar.ui.airdropwall.detail.GoodsTaskView
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BaseGoodsTask
import unnamed.GoodsInvalidTaskBinding

/**
 * 商品任务 类型-已失效
 */
class GoodsInvalidTask @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseGoodsTask(context, attrs) {

    /**
     * Lazy, but the init block uses it, so the layout is inflated during construction.
     */
    private val binding by lazy {
        GoodsInvalidTaskBinding.inflate(LayoutInflater.from(context), this)
    }

    override fun setData(taskWrapper: GoodsTaskView.TaskWrapper) {
        super.setData(taskWrapper)
        binding.taskText.text = taskWrapper.task.desc.orEmpty()
    }

    init {
        binding.taskButton.setOnSafeClickListener {
            taskWrapper?.let { onClickTask?.invoke(it) }
        }
    }

}
