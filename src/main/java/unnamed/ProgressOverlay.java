/*
 * Puts a full-size FrameLayout over a host's layout and starts it hidden. The constructor adds the
 * overlay through container.getLayout() and then calls hideAll. hideAll blanks and hides the
 * message and retry views when they exist, and hides the overlay in every case.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Overlay over the whole container layout.
 */
public class ProgressOverlay implements OverlayController {

    public final Activity activity;
    public final OverlayHost container;

    public final FrameLayout overlay;
    public ProgressBar progressBar;
    public TextView messageView;
    public Button retryButton;

    public Toast toast;

    public ProgressOverlay(Activity activity, OverlayHost container) {
        this.activity = activity;

        this.container = container;

        // build overlay
        overlay = new FrameLayout(activity);
        // -1 is MATCH_PARENT for both width and height, so the overlay covers the whole container.
        container.getLayout().addView(overlay, new FrameLayout.LayoutParams(-1, -1));

        // progressBar, messageView and retryButton are still null at this point, so only the
        // overlay itself is hidden.
        hideAll();
    }

    public final void hideAll() {

        if (messageView != null) {
            messageView.setText("");
            messageView.setVisibility(View.INVISIBLE);
        }

        if (retryButton != null) {
            retryButton.setVisibility(View.INVISIBLE);
        }

        overlay.setVisibility(View.INVISIBLE);

    }

}
