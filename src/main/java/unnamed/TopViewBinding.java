/*
 * Binding that pairs a FrameLayout root with its child ChatMatchMemberView found under the topView
 * id. bind looks the child up and stops with a NullPointerException naming the missing resource
 * when the lookup returns null.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.norlavio.mojito.R;
import com.live.voicebar.ui.message.widget.ChatMatchMemberView;

public final class TopViewBinding {
    public final FrameLayout rootView;

    public final ChatMatchMemberView topView;

    public TopViewBinding(FrameLayout frameLayout,
                          ChatMatchMemberView chatMatchMemberView) {
        rootView = frameLayout;
        topView = chatMatchMemberView;
    }

    public static TopViewBinding bind(View view) {
        ChatMatchMemberView chatMatchMemberView = (ChatMatchMemberView) ChildViews.find(view, R.id.topView);
        if (chatMatchMemberView != null) {
            // The root view is cast to FrameLayout, so binding any other view type throws
            // ClassCastException.
            return new TopViewBinding((FrameLayout) view, chatMatchMemberView);
        } else {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.topView)));
        }
    }
}
