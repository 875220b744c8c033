/*
 * A suspend function object takes a coroutine scope and launches three independent collectors that
 * copy the activity's view model state onto its view binding. The first keeps exactly one of the
 * three time-zone buttons selected for the known zone values, then refreshes the mint time text.
 * The second shows or hides the mint time rows by attention type. The third toggles the
 * extra-settings panel. Each collector runs in its own coroutine, so one suspended collector never
 * blocks the others, and all of them stop when the given scope is cancelled.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.attention.activity

import android.view.View

import com.live.voicebar.ui.tabs.nft.goldendog.attention.GoldenDogAttentionType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

class BaseGoldenDogAttentionActivityInitCollectorClosure1x1(private val activity: BaseGoldenDogAttentionActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {

        // launch returns at once, so invoke finishes right after starting the collectors, which
        // keep running in the background.
        coroutineScope.launch {
            // collectLatest cancels work on an older value when a newer one arrives, so only the
            // most recent zone is applied.
            activity.viewModel.mintTimeType.collectLatest {
                when (it) {
                    GoldenDogAttentionEditViewModel.MintTimeType.UTC8 -> {
                        activity.binding.utc8.isSelected = true
                        activity.binding.est.isSelected = false
                        activity.binding.utc0.isSelected = false
                    }
                    GoldenDogAttentionEditViewModel.MintTimeType.EST -> {
                        activity.binding.utc8.isSelected = false
                        activity.binding.est.isSelected = true
                        activity.binding.utc0.isSelected = false
                    }
                    GoldenDogAttentionEditViewModel.MintTimeType.UTC0 -> {
                        activity.binding.utc8.isSelected = false
                        activity.binding.est.isSelected = false
                        activity.binding.utc0.isSelected = true
                    }
                    else -> {}
                }
                // This runs for every emitted value, including one that matches no branch, and
                // always after the selection flags are updated.
                activity.refreshMintTimeText()
            }
        }
        coroutineScope.launch {
            activity.viewModel.attentionType.collectLatest {
                // This must come before the visibility changes below, so AutoTransition can
                // animate them across the root layout.
                TransitionManager.beginDelayedTransition(activity.binding.root, AutoTransition())
                when (it) {
                    GoldenDogAttentionType.MintTime -> {
                        activity.binding.mintTimeSelectLayout.visibility = View.VISIBLE
                        activity.binding.mintTimeLayout.visibility = View.VISIBLE
                        // The selected state of mintTimeType is the inverse of the rows being
                        // shown: false here and true for TBD.
                        activity.binding.mintTimeType.isSelected = false
                    }
                    GoldenDogAttentionType.TBD -> {
                        activity.binding.mintTimeSelectLayout.visibility = View.GONE
                        activity.binding.mintTimeLayout.visibility = View.GONE
                        activity.binding.mintTimeType.isSelected = true
                    }
                    else -> {}
                }
            }
        }
        coroutineScope.launch {
            activity.viewModel.moreSettingVisible.collectLatest {
                TransitionManager.beginDelayedTransition(activity.binding.root, AutoTransition())
                // With true, the panel becomes visible and the icon is selected. With false, GONE
                // removes the panel from layout space and the icon is deselected.
                activity.binding.moreSettingLayout.visibility = if (it) View.VISIBLE else View.GONE
                activity.binding.itemMoreSettingIcon.isSelected = it
            }
        }
    }
}
