/*
 * Edits a match setting in a dialog. Three type views keyed 1 to 3 set the expected gender, a
 * switch flips the offline flag, and confirm sends the setting through MatchApi. The working copy
 * mSetting is filled from the cached user config in onInit. Each click writes into mSetting and
 * then sets the views' selection from it, rather than toggling the views directly. When the update
 * flow emits, the setting is copied into the cached config, the config is saved and the dialog
 * closes.
 */
package com.zentafen.setting

import android.content.Context
import android.util.SparseArray
import android.view.View
import com.norlavio.mojito.R
import com.live.voicebar.configuration.subconfig.MatchConfigHelper
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.zentafen.data.MatchApi
import com.zentafen.data.bean.MatchSetting
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BaseDialog
import unnamed.DialogMatchSettingBinding

class MatchSettingDialog(context: Context) : BaseDialog(context, 0) {
    private val mView: DialogMatchSettingBinding = DialogMatchSettingBinding.bind(contentView)
    /**
     * Maps each expected-gender value to the view that stands for it; both the click listeners and
     * applyTypeSelection walk this map, so adding a type needs only a new entry here.
     */
    private val keyViews = SparseArray<View>()
    private val mSetting by lazy { MatchSetting() }

    init {
        with(keyViews) {
            put(1, mView.vTypeOne)
            put(2, mView.vTypeTwo)
            put(3, mView.vTypeThree)
        }

        for (i in 0 until keyViews.size()) {
            val key = keyViews.keyAt(i)
            // Each listener captures its own key, so clicking the second view stores 2 in
            // expectGender and then marks only that view as selected.
            keyViews.valueAt(i).setOnSafeClickListener {
                mSetting.expectGender = key
                applyTypeSelection()
            }
        }

        mView.vSwitchSelfVisibility.setOnSafeClickListener {
            // The new value is the inverse of the switch's current selected state, and
            // applySwitchState then reads it back from mSetting so the view matches the setting.
            mSetting.setOfflineEnabled(!it.isSelected)
            applySwitchState()
        }

        mView.vBtnConfirm.setOnSafeClickListener {
            MatchApi().updateSetting(mSetting).subscribeFlowNext {
                // Persist the confirmed setting into the cached user config
                MatchConfigHelper.currentConfig?.also { config ->
                    if (config.matchConfig == null) {
                        // A cached config without a match section gets a fresh MatchSetting, so
                        // copyFrom has a target.
                        config.matchConfig = MatchSetting()
                    }
                    config.matchConfig?.copyFrom(mSetting)
                    MatchConfigHelper.saveUserConfig(config)
                }
                dismiss()
            }
        }
    }

    fun refreshAll() {
        applyTypeSelection()
        applySwitchState()
    }

    fun applyTypeSelection() {
        val key = mSetting.expectGender
        for (i in 0 until keyViews.size()) {
            val _key = keyViews.keyAt(i)
            // One view is selected when expectGender matches a key; a value outside 1 to 3 leaves
            // all three unselected.
            keyViews.valueAt(i).isSelected = _key == key
        }
    }

    fun applySwitchState() {
        mView.vSwitchSelfVisibility.isSelected = mSetting.isOfflineEnabled()
    }

    override fun onInit() {
        super.onInit()
        mSetting.copyFrom(MatchConfigHelper.currentConfig?.matchConfig)
        refreshAll()
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_match_setting
    }
}
