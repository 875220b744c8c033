/*
 * Requests RECORD_AUDIO through PermissionX and turns the outcome into one of two callbacks:
 * action when the permission is granted and failed otherwise. checkMicroPhonePermission checks
 * PermissionConfig, then either hands off to the reason-first variant or runs its own request with
 * fixed dialog texts. Both paths build the same chain. A rationale dialog appears after a denial,
 * a settings dialog appears once the system will no longer prompt, and then a result handler runs.
 */
package com.live.voicebar.voicelive.extra_ref.uisupport.permision

import unnamed.HostActivity
import unnamed.PermissionConfig
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope

@Suppress("UNUSED_PARAMETER")
object LivePermissionHelper {

    // region 无reason版本+申请权限
    /**
     * 申请权限的通用方法
     */
    fun checkMicroPhonePermission(
        activity: HostActivity,
        action: () -> Unit,
        failed: () -> Unit
    ) {
        // When the config asks for a reason dialog, the reason-first variant runs with its default
        // texts, and failed is passed through so callers still learn of a denial.
        if (PermissionConfig.useReasonDialog()) {
            checkMicroPhonePermissionWithReason(
                activity,
                action = action,
                failed = failed
            )
        } else {
            // There is no explainReasonBeforeRequest here, so the system prompt comes first and
            // the rationale dialog appears only after the user denies.
            PermissionX.init(activity)
                .permissions("android.permission.RECORD_AUDIO")
                .onExplainRequestReason { scope, deniedList ->
                    showRationaleDialog(scope, deniedList)
                }
                .onForwardToSettings { scope, deniedList ->
                    showSettingsDialog(scope, deniedList)
                }
                .request { allGranted, grantedList, deniedList ->
                    onRequestResult(
                        action,
                        failed,
                        allGranted,
                        grantedList,
                        deniedList
                    )
                }
        }
    }

    private fun showRationaleDialog(
        scope: ExplainScope,
        deniedList: List<String>
    ) {
        scope.showRequestReasonDialog(deniedList, "需要录音权限", "好的", "拒绝")
    }

    private fun showSettingsDialog(
        scope: ForwardScope,
        deniedList: List<String>
    ) {
        scope.showForwardToSettingsDialog(deniedList, "需要录音权限，请手动打开setting页面去设置", "好的", "拒绝")
    }

    private fun onRequestResult(
        action: () -> Unit,
        failed: () -> Unit,
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        // RECORD_AUDIO is the only permission requested, so allGranted means the microphone was
        // granted. grantedList and deniedList are not read.
        if (allGranted) {
            action()
        } else {
            failed()
        }
    }
    // endregion

    // region 带有reason的版+展示理由
    fun checkMicroPhonePermissionWithReason(
        activity: HostActivity,
        beforeReason: String = "为了方便您在营地内语音聊天，星语向需要向您申请麦克风权限",
        reOpenSettingReason: String = "您需要在\"系统设置\"中手动允许麦克风权限，才可以在营地内进行语音聊天哦",
        action: () -> Unit,
        failed: () -> Unit = {}
    ) {
        // explainReasonBeforeRequest shows the beforeReason dialog ahead of the system prompt, so
        // the user sees why the microphone is needed before deciding.
        PermissionX.init(activity)
            .permissions("android.permission.RECORD_AUDIO")
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                showRationaleWithReason(beforeReason, scope, deniedList)
            }
            .onForwardToSettings { scope, deniedList ->
                showSettingsWithReason(reOpenSettingReason, scope, deniedList)
            }
            .request { allGranted, grantedList, deniedList ->
                onReasonRequestResult(
                    action,
                    failed,
                    allGranted,
                    grantedList,
                    deniedList
                )
            }
    }

    private fun showRationaleWithReason(
        beforeReason: String,
        scope: ExplainScope,
        deniedList: List<String>
    ) {
        scope.showRequestReasonDialog(deniedList, beforeReason, "去申请", "拒绝")
    }

    private fun showSettingsWithReason(
        reOpenSettingReason: String,
        scope: ForwardScope,
        deniedList: List<String>
    ) {
        // reOpenSettingReason appears only when the system will no longer prompt, which leaves the
        // settings screen as the user's only way to grant access.
        scope.showForwardToSettingsDialog(deniedList, reOpenSettingReason, "去设置", "拒绝")
    }

    private fun onReasonRequestResult(
        action: () -> Unit,
        failed: () -> Unit,
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        // The outcome is mapped as in onRequestResult: allGranted alone chooses between action and
        // failed.
        if (allGranted) {
            action()
        } else {
            failed()
        }
    }
    // endregion
}
