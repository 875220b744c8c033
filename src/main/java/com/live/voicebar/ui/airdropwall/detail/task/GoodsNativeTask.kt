/*
 * Shows an in-app goods task as a row. setData picks the icon and text by taskId, then labels the
 * button as finished or to-do from the task's finished state. Button taps reach onClickTask only
 * while the task is unfinished.
 */
package com.live.voicebar.ui.airdropwall.detail.task

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.norlavio.mojito.R
import com.live.voicebar.ui.airdropwall.detail.GoodsTaskView
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BaseGoodsTask
import unnamed.GoodsNativeTaskBinding
import unnamed.isFinished

/**
 * 商品任务 类型-app内任务
 */
class GoodsNativeTask @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseGoodsTask(context, attrs) {

    private val binding by lazy {
        GoodsNativeTaskBinding.inflate(LayoutInflater.from(context), this)
    }

    override fun setData(taskWrapper: GoodsTaskView.TaskWrapper) {
        super.setData(taskWrapper)
        // Only ids 1 and 101 are matched; for any other id the icon and text keep whatever they
        // held before.
        when (taskWrapper.taskId) {
            1L -> {
//                1：绑定钱包
                binding.taskIcon.setImageResource(R.drawable.ic_airdrop_wall_task_bind_wallet)
                binding.taskText.text = taskWrapper.task.name.orEmpty()
            }
            101L -> {
//                101：消耗积分
                binding.taskIcon.setImageResource(R.drawable.ic_airdrop_wall_task_cost_integral)
                // A missing extra or score shows 0; a score of 50 is passed to the string as "50".
                binding.taskText.text = context.getString(
                    R.string.airdrop_detail_task_score,
                    (taskWrapper.extra?.score ?: 0).toString()
                )
            }
        }
        // Both branches set the text and the color flag, so each call overwrites the button's
        // prior state.
        if (taskWrapper.task.isFinished()) {
            binding.taskButton.text = context.getString(R.string.airdrop_detail_task_finished)
            binding.taskButton.updateTextColor(false)
        } else {
            binding.taskButton.text = context.getString(R.string.airdrop_detail_task_work)
            binding.taskButton.updateTextColor(true)
        }
    }

    init {
        binding.taskButton.setOnSafeClickListener {
            taskWrapper?.let {
                if (!it.task.isFinished()) {
                    onClickTask?.invoke(it)
                }
            }
        }
    }

}
