package unnamed

import android.app.Activity
import com.norlavio.mojito.R

/** Asks before blocking a member; [onConfirm] runs when the user picks "Block". */
fun confirmShieldMember(activity: Activity, onConfirm: () -> Unit) {
    CommonDialog.CommonDialogBuilder(activity)
        .setMessage(activity.getString(R.string.shield_confirm_message))
        .setNegativeButton(activity.getString(R.string.shield_sheet_cancel))
        .setPositiveButton(activity.getString(R.string.profile_user_set_shield)) { onConfirm() }
        .show()
}
