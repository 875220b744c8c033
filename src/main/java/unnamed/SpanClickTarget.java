package unnamed;

import android.view.View;

/**
 * A span that ClickableSpanTextView2 can click: a tapped span of this type gets the tap itself;
 * any other span with a public onClick(View) is wrapped in one.
 */
public interface SpanClickTarget {
    void onClick(View view);
}
