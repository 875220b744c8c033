package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import com.live.voicebar.widget.expand.ClickableSpanTextView2;

/**
 * The text inside an ExpandableTextView: a ClickableSpanTextView2, so taps on its spans, single,
 * double and long clicks reach the listeners the ExpandableTextView sets.
 */
public class ExpandContentTextView extends ClickableSpanTextView2 {
    public ExpandContentTextView(Context context) {
        super(context);
    }

    public ExpandContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
