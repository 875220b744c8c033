/*
 * Wraps PermissionX requests and a few system-settings intents, each bound to a HostActivity. The
 * install permission is requested as a suspend call: suspendCancellableCoroutine passes its
 * continuation to InstallResultCallback, which resumes it with the all-granted flag. Camera and
 * storage requests use callbacks instead. Each builds a PermissionX chain whose explain and
 * forward-to-settings hooks show dialogs, and whose result handler either runs the success action
 * or shows a toast and calls the failure callback. The auto-start and battery-optimization helpers
 * choose an intent by ROM check or API level and report whether an activity was started.
 */
package com.live.voicebar.ui.publish

import android.Manifest
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import com.live.voicebar.ktx.showDefaultToast
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import unnamed.HostActivity
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import unnamed.PermissionUtil
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.request.ExplainScope
import unnamed.RomAutoStartHelper
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope

/**
 * Permission and system-settings helpers; every request goes through PermissionX bound to
 * a HostActivity.
 */
object BiTeaPermission {

    //=============================================================================================
    // 权限相关
    //=============================================================================================
    // 权限结果回调
    internal class InstallResultCallback(
        private val continuation: CancellableContinuation<Boolean>
    ) : RequestCallback {
        /**
         * Only the all-granted flag reaches the coroutine, and the lists are dropped. Each
         * requestInstallPermission call creates its own callback, so each continuation is resumed
         * by one result only.
         */
        override fun onResult(granted: Boolean, grantedList: List<String>, deniedList: List<String>) {
            continuation.resume(granted)
        }
    }

    // 处理所需理由
    private object InstallRationale : ExplainReasonCallback {
        override fun onExplainReason(scope: ExplainScope, deniedList: List<String>) {
            // The rationale text here is fixed, unlike the storage flow, where callers can pass
            // their own text.
            scope.showRequestReasonDialog(deniedList, "the install is based on the install permission", "OK", "Cancel")
        }
    }

    // 处理需要从设置中修改
    private object InstallDeniedHandler : ForwardToSettingsCallback {
        override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {
            scope.showForwardToSettingsDialog(deniedList, "You need to allow the install permission in Settings manually", "OK", "Cancel")
        }
    }

    /**
     * Opens this ROM's auto-start settings page. The ROM checks run in order and the first match
     * wins. The first branch sets an action plus the default category. The next seven branches set
     * an explicit component. The else branch may set a generic or vendor action, or nothing.
     * Returns true only if a target was set and startActivity did not throw. For example, on a
     * device that matches no check, both component and action stay null, so nothing is started and
     * the result is false.
     */
    fun openAutoStartSettings(activity: HostActivity): Boolean {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            val componentName: ComponentName?
            when {
                RomAutoStartHelper.isMiui() -> {
                    intent.action = "miui.intent.action.OP_AUTO_START"
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    componentName = null
                }
                RomAutoStartHelper.isHuawei() -> componentName = RomAutoStartHelper.huaweiAutoStartComponent()
                RomAutoStartHelper.isOppo() -> componentName = RomAutoStartHelper.oppoAutoStartComponent()
                RomAutoStartHelper.isVivo() -> componentName = RomAutoStartHelper.vivoAutoStartComponent()
                RomAutoStartHelper.isSamsung() -> componentName = RomAutoStartHelper.samsungAutoStartComponent()
                RomAutoStartHelper.isFlyme() -> componentName = RomAutoStartHelper.flymeAutoStartComponent()
                RomAutoStartHelper.isGionee() -> componentName = RomAutoStartHelper.gioneeAutoStartComponent()
                RomAutoStartHelper.isQihoo() -> componentName = RomAutoStartHelper.qihooAutoStartComponent()
                else -> {
                    when {
                        RomAutoStartHelper.isAndroidSettings() -> intent.action = "android.settings.SETTINGS"
                        RomAutoStartHelper.isLetv() -> intent.action = "com.letv.android.permissionautoboot"
                    }
                    componentName = null
                }
            }

            // A null component with a non-null action means the intent is resolved by action
            // alone. If both are null, there is nothing to launch, so the method skips to false.
            if (componentName != null || intent.action != null) {
                intent.component = componentName
                activity.startActivity(intent)
                return true
            }

        } catch (e: Exception) {
            // This catches failures such as ActivityNotFoundException when the chosen component or
            // action is missing on this device. The method then returns false.
            e.printStackTrace()
        }

        return false
    }

    // 请求安装权限，返回是否全部授予
    suspend fun requestInstallPermission(activity: HostActivity): Boolean = suspendCancellableCoroutine { continuation ->
        PermissionX.init(activity) // 对某个受管理的宿主(HostActivity)发起权限请求
            .permissions(Manifest.permission.REQUEST_INSTALL_PACKAGES) // 指定要申请的权限列表
            .onExplainRequestReason(InstallRationale) // 设置刚进入APP 可能导致用户拒绝，且无法再次询问的权限时的理由对话框
            .onForwardToSettings(InstallDeniedHandler) // 设置已被拒绝，且无法再次询问后需要提示用户前往设置界面赋予权限的对话框
            .request(InstallResultCallback(continuation)) // 设置权限请求结果的回调
    }

    /**
     * 请求相机和存储权限
     */
    fun checkCameraPermission(activity: HostActivity, action: () -> Unit, failed: () -> Unit = { }) {
        // Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted for action to run. If either is
        // denied, onCameraResult is called with allGranted false.
        PermissionX.init(activity) // 对某个受管理的宿主(HostActivity)发起权限请求
            .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE) // 指定要申请的权限列表
            .onExplainRequestReason { scope, deniedList -> showCameraRationale(scope, deniedList) } // 设置刚进入APP 可能导致用户拒绝，且无法再次询问的权限时的理由对话框
            .onForwardToSettings { scope, deniedList -> showCameraSettingsRationale(scope, deniedList) } // 设置已被拒绝，且无法再次询问后需要提示用户前往设置界面赋予权限的对话框
            .request { allGranted, grantedList, deniedList -> onCameraResult(action, failed, allGranted, grantedList, deniedList) } // 设置权限请求结果的回调
    }

    private fun showCameraRationale(scope: ExplainScope, deniedList: List<String>) {
        scope.showRequestReasonDialog(deniedList, "需要打开相机权限才能拍照", "好的", "取消")
    }

    private fun showCameraSettingsRationale(scope: ForwardScope, deniedList: List<String>) {
        scope.showForwardToSettingsDialog(deniedList, "您需要在设置中手动打开相机权限", "好的", "取消")
    }

    // 权限请求结果回调
    private fun onCameraResult(action: () -> Unit, failed: () -> Unit, allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        // allGranted is true only when every requested permission was granted. The granted and
        // denied lists are not used in this decision.
        if (allGranted) {
            action()
        } else {
            showDefaultToast("相机权限被拒绝")
            failed()
        }
    }

    /**
     * These two dialogs are used only by the plain request path in requestStoragePermission.
     */
    private fun showStorageRationale(scope: ExplainScope, deniedList: List<String>) {
        scope.showRequestReasonDialog(deniedList, "需要存储权限以打开图库", "好的", "取消")
    }

    private fun showStorageSettingsRationale(scope: ForwardScope, deniedList: List<String>) {
        scope.showForwardToSettingsDialog(deniedList, "您需要在设置中手动允许存储权限", "好的", "取消")
    }

    /**
     * onDenied is nullable. When it is null, a denial only shows the toast.
     */
    private fun onStoragePermissionResult(
        action: () -> Unit,
        onDenied: (() -> Unit)?,
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        if (allGranted) {
            action()
        } else {
            showDefaultToast("存储权限被拒绝")
            onDenied?.invoke()
        }
    }

    /**
     * 申请到存储权限后回调 action() 申请失败，则回调 onDenied()
     * @param action 申请到存储权限后回调
     * @param onDenied 申请失败，则回调
     */
    fun requestStoragePermission(activity: HostActivity, action: () -> Unit, onDenied: (() -> Unit)?) {

        // If PermissionUtil reports storage as not granted, the plain request without a
        // pre-request explanation runs here.
        if (!PermissionUtil.isStorageGranted()) {
            PermissionX.init(activity) // 对某个受管理的宿主(HostActivity)发起权限请求
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE) // 指定要申请的权限列表
                .onExplainRequestReason { scope, deniedList -> showStorageRationale(scope, deniedList) } // 设置刚进入APP 可能导致用户拒绝，且无法再次询问的权限时的理由对话框
                .onForwardToSettings { scope, deniedList -> showStorageSettingsRationale(scope, deniedList) } // 设置已被拒绝，且无法再次询问后需要提示用户前往设置界面赋予权限的对话框
                .request { allGranted, grantedList, deniedList -> onStoragePermissionResult(action, onDenied, allGranted, grantedList, deniedList) } // 设置权限请求结果的回调
            // Returning here keeps the reasoned request below from also starting in the same call.
            return
        }

        // This line is reached only when PermissionUtil reports storage as already granted. It
        // still runs the full request with explanations.
        requestStoragePermissionWithReasons(activity, action = action, onDenied = onDenied)
    }
    
    /**
     * 申请到存储权限后回调 action() 申请失败，则回调 onDenied()
     * @param action 申请到存储权限后回调
     * @param onDenied 申请失败，则回调
     */
    fun requestStoragePermissionWithReasons(
        activity: HostActivity,
        beforeReason: String = "为了方便您使用上传头像、修改资料、聊天和发布动态等功能，萤光需要向您申请访问照片的权限",
        reOpenSettingReason: String = "您需要在\"系统设置\"中手动允许存储权限，才可以上传头像、修改资料、聊天和发布动态哦",
        action: () -> Unit, onDenied: (() -> Unit)?
    ) {
        // explainReasonBeforeRequest makes PermissionX show the beforeReason dialog before the
        // system permission prompt, not only after a denial. Callers can replace both default
        // texts.
        PermissionX.init(activity) // 对某个受管理的宿主(HostActivity)发起权限请求
            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE) // 指定要申请的权限列表
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList -> showBeforeReasonRationale(beforeReason, scope, deniedList) } // 设置刚进入APP 可能导致用户拒绝，且无法再次询问的权限时的理由对话框
            .onForwardToSettings { scope, deniedList -> showReOpenSettingRationale(reOpenSettingReason, scope, deniedList) } // 设置已被拒绝，且无法再次询问后需要提示用户前往设置界面赋予权限的对话框
            .request { allGranted, grantedList, deniedList -> onStoragePermissionResultFromSettings(action, onDenied, allGranted, grantedList, deniedList) } // 设置权限请求结果的回调
    }

    /**
     * 申请存储卡访问权限前弹出框
     */
    private fun showBeforeReasonRationale(beforeReason: String, scope: ExplainScope, deniedList: List<String>) {
        // The positive button lets PermissionX go ahead with the request. The negative button ends
        // it as denied.
        scope.showRequestReasonDialog(deniedList, beforeReason, "去申请", "取消")
    }

    /**
     * 被拒绝后需要手动设置
     */
    private fun showReOpenSettingRationale(reOpenSettingReason:String, scope: ForwardScope, deniedList: List<String>) {
        scope.showForwardToSettingsDialog(deniedList, reOpenSettingReason, "去设置", "取消")
    }

    
    /**
     * Outcome handling matches onStoragePermissionResult: on success it runs action, and on denial
     * it shows a toast and then calls the optional onDenied.
     */
    private fun onStoragePermissionResultFromSettings(
        action: () -> Unit,
        onDenied: (() -> Unit)?,
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        if (allGranted) {
            action()
        } else {
            showDefaultToast("存储权限被拒绝")
            onDenied?.invoke()
        }
    }

    /**
     * 请求将App 加入忽略电源管理白名单。
     */
    fun requestIgnoreBatteryOptimization(activity: HostActivity): Boolean {
        // The ignore-battery-optimization request action exists only from API 23 (M), so older
        // devices return false without starting anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false

        try {
            // This suppresses the BatteryLife lint check for this request intent only.
            @SuppressLint("BatteryLife")
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            // The package URI tells the system dialog which app to exempt, which here is the
            // activity's own package.
            intent.data = Uri.parse("package:" + activity.packageName)
            // True means the dialog was opened, not that the user allowed it; use
            // isIgnoringBatteryOptimizations to check the result.
            activity.startActivity(intent)
            return true
        } catch (e: Exception) {
            // An exception, for example when no activity handles the action, is logged and
            // reported as false.
            e.printStackTrace()
            return false
        }
    }

    /**
     * 是否加入了 电源管理的白名单内
     */
    fun isIgnoringBatteryOptimizations(activity: HostActivity): Boolean {
        // On devices below API 23 this returns false, even though those versions have no such
        // optimization.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
        // getSystemService can return null. The `is` check below treats null or an unexpected type
        // as "not ignoring".
        val powerManager = activity.getSystemService(Context.POWER_SERVICE)
        if (powerManager is PowerManager) {
            return powerManager.isIgnoringBatteryOptimizations(activity.packageName)
        }
        return false
    }


}
