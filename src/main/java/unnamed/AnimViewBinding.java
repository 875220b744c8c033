/*
 * Typed holder for a layout whose FrameLayout root holds one required LiveAnimView; bind finds it
 * by R.id.vAnim and, if it is absent, throws NullPointerException naming that resource.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.norlavio.mojito.R;
import com.live.voicebar.voicelive.ui.view.giftplay.LiveAnimView;

public final class AnimViewBinding {
    public final FrameLayout rootView;
    public final LiveAnimView animView;

    public AnimViewBinding(FrameLayout rootView, LiveAnimView animView) {
        this.rootView = rootView;
        this.animView = animView;
    }

    public static AnimViewBinding bind(View rootView) {
        LiveAnimView animView = (LiveAnimView) ViewLookup.findChildView(rootView, R.id.vAnim);
        if (animView != null) {
            // The cast throws ClassCastException when the root is not a FrameLayout.
            return new AnimViewBinding((FrameLayout) rootView, animView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.vAnim)));
    }
}
