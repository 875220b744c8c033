/*
 * Keeps the youth-mode lock as a status flag held in memory and mirrored to PreferenceStore, with
 * the password kept under its own key. enableLock sets the flag to 1 and stores the password.
 * disableLock sets the flag back to 0, and removes the password only when it matches. isLocked
 * needs both flag 1 and a non-empty stored password. Each check method goes through lockCheck,
 * which shows a dialog leading to YouthUnlockActivity when locked and returns the lock result.
 */
package com.live.voicebar.ui.setting.youth

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import unnamed.DialogCallback
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.util.PreferenceStore
import unnamed.launchActivity

/**
 * 青少年开关
 */
object YouthRecordMgr {

    /**
     * The flag is read once, when the object is first used; afterwards only enableLock and
     * disableLock change it, and each writes to both memory and preferences.
     */
    private var lockStatus = PreferenceStore.getInt("KEY_YOUTH_LOCK_STATUS", 0)

    /**
     * 检查用户是否上锁，是否对充值功能进行拦截
     */
    fun checkRechargeLock(activity: Activity): Boolean {
        return lockCheck(activity, "进行充值")
    }

    /**
     * 检查用户是否上锁，是否对创建语音营地功能进行拦截
     */
    fun checkCreateRoomLock(activity: Activity): Boolean {
        return lockCheck(activity, "创建语音营地")
    }

    /**
     * 检查用户是否上锁，是否对进入营地功能进行拦截
     */
    fun checkEnterRoomLock(activity: Activity): Boolean {
        return lockCheck(activity, "进入营地")
    }

    /**
     * 是否开启了锁定（需同时存在数字密码才算锁定）
     */
    fun isLocked(): Boolean {
        // The flag alone is not enough: with status 1 but no stored password, the result is false.
        return if (lockStatus != 1) {
            false
        } else {
            val password = PreferenceStore.getString("KEY_YOUTH_LOCK_PASSWORD", "")
            return if (TextUtils.isEmpty(password)) {
                false
            } else {
                true
            }
        }
    }

    /**
     * 开启锁定
     */
    fun enableLock(passWord: String): Boolean {
        // An empty password is rejected and nothing is written.
        if (TextUtils.isEmpty(passWord)) {
            return false
        }
        lockStatus = 1
        PreferenceStore.putInt("KEY_YOUTH_LOCK_STATUS", lockStatus)
        // The password is stored exactly as passed, and disableLock uses plain string equality, so
        // unlocking must supply it in the same form.
        PreferenceStore.putString("KEY_YOUTH_LOCK_PASSWORD", passWord)
        return true
    }

    /**
     * 解除锁定
     */
    fun disableLock(passWord: String): Boolean {
        if (TextUtils.isEmpty(passWord)) {
            return false
        }
        // 获得存储的密码
        val storedPassWord = PreferenceStore.getString("KEY_YOUTH_LOCK_PASSWORD", "")
        // With no stored password, any non-empty input clears the flag and reports success.
        if (TextUtils.isEmpty(storedPassWord)) {
            lockStatus = 0
            PreferenceStore.putInt("KEY_YOUTH_LOCK_STATUS", lockStatus)
            return true
        }

        // On a match both the flag and the password are reset; on a mismatch nothing changes.
        return if (passWord == storedPassWord) {
            lockStatus = 0
            PreferenceStore.putInt("KEY_YOUTH_LOCK_STATUS", lockStatus)
            PreferenceStore.remove("KEY_YOUTH_LOCK_PASSWORD")
            true
        } else {
            // 解锁不成功
            false
        }
    }

    /**
     * 已锁定时弹窗提示，可跳转到解除锁定页
     */
    fun lockCheck(activity: Activity, desc: String): Boolean {
        val locked = isLocked()
        if (locked) {
            FrodoDialog(activity).apply {
                setConfirmListener(
                    title = "青少年模式",
                    message = "已开启青少年模式，不能${desc}",
                    confirm = "关闭模式",
                    dialogListener = object : DialogCallback {
                        override fun onPositive(dialog: DialogInterface) {
                            // Only the confirm button opens the unlock page; every button
                            // dismisses the dialog.
                            activity.launchActivity<YouthUnlockActivity> { }
                            dismiss()
                        }

                        override fun onCancel(dialog: DialogInterface) {
                            dismiss()
                        }

                        override fun onNegative(dialog: DialogInterface) {
                            dismiss()
                        }

                    }
                )
            }.show()
        }
        // The dialog is shown without waiting for a choice, so a true result means the caller
        // should block the action now.
        return locked
    }

}
