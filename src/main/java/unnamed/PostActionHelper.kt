package unnamed

import android.app.Activity
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.ui.share.ShareSheet

object PostActionHelper {
    /**
     * Opens the actions sheet of a feed post: [shieldMember] lets its shield row shield the author;
     * in a [topic] whose manager may remove posts ([topicRemoveFlag]) it also offers removal.
     * [removeWhenCancelRecommend] is the list's own choice and is handled by [listener].
     */
    fun showPostActions(
        activity: Activity,
        post: Post,
        removeWhenCancelRecommend: Boolean,
        shieldMember: Boolean,
        listener: ShareSheet.ShareSheetListener?,
        topic: Topic?,
        topicRemoveFlag: Boolean
    ) {
        val fragmentActivity = activity as? FragmentActivity ?: return
        val sheet = ShareSheet()
        sheet.arguments = bundleOf(
            "post" to post,
            "topic" to topic,
            "topic_remove_post_flag" to topicRemoveFlag,
            "shield_member" to shieldMember
        )
        sheet.listener = listener
        sheet.show(fragmentActivity.supportFragmentManager, "ShareSheet")
    }
}
