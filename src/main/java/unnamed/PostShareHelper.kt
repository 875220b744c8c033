package unnamed

import android.app.Activity
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.live.voicebar.api.entity.Post
import com.live.voicebar.ui.share.ShareSheet

object PostShareHelper {
    /**
     * Opens the post's share sheet over [activity]; [isShowQuickReport] lets its shield row shield
     * the author, and [callback] hears what the member did there.
     */
    fun share(
        activity: Activity,
        post: Post,
        isShowQuickReport: Boolean = false,
        callback: ShareSheet.ShareSheetListener? = null
    ) {
        val fragmentActivity = activity as? FragmentActivity ?: return
        val sheet = ShareSheet()
        sheet.arguments = bundleOf("post" to post, "shield_member" to isShowQuickReport)
        sheet.listener = callback
        sheet.show(fragmentActivity.supportFragmentManager, "ShareSheet")
    }
}
