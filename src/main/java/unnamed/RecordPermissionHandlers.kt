package unnamed

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope

/** Explains before asking why recording needs the microphone and storage. */
object PermissionReasonHandler : ExplainReasonCallback {
    override fun onExplainReason(scope: ExplainScope, deniedList: MutableList<String>) {
        scope.showRequestReasonDialog(deniedList, "录制声音需要麦克风和存储权限", "好的", "取消")
    }
}

/** Sends the user to the app's settings once the record permissions can no longer be asked. */
object PermissionSettingsHandler : ForwardToSettingsCallback {
    override fun onForwardToSettings(scope: ForwardScope, deniedList: MutableList<String>) {
        scope.showForwardToSettingsDialog(deniedList, "请在设置中手动开启麦克风和存储权限", "去设置", "取消")
    }
}
