package unnamed;

import android.view.View;

/**
 * A span that ClickableSpanTextView hands taps to; only spans whose click is enabled are tapped.
 */
public interface ClickSpan {
    void onClick(View widget);

    default boolean isClickEnabled() {
        return ClickSpanDefaults.isClickEnabled(this);
    }
}
