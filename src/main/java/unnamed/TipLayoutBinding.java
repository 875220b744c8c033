/*
 * Holds typed references to a tip layout's views: a relative-layout root, a content container, a
 * clickable-span text view and two web image views. bind fills them by looking up each child id in
 * turn and stops at the first one missing, throwing with that id's resource name.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norlavio.mojito.R;
import com.common.tools.view.ClickableSpanTextView;
import com.live.voicebar.voicelive.extra_ref.uisupport.weight.WebImageView;

public final class TipLayoutBinding {
    public final RelativeLayout rootView;
    public final LinearLayout ctnrContent;
    public final ClickableSpanTextView tvTip;
    public final WebImageView vBg;
    public final WebImageView vImgRight;

    public TipLayoutBinding(RelativeLayout relativeLayout, LinearLayout linearLayout, ClickableSpanTextView clickableSpanTextView, WebImageView webImageView, WebImageView webImageView2) {
        this.rootView = relativeLayout;
        this.ctnrContent = linearLayout;
        this.tvTip = clickableSpanTextView;
        this.vBg = webImageView;
        this.vImgRight = webImageView2;
    }

    /**
     * The passed view must be a RelativeLayout; the cast comes only after all four children are
     * found, so a wrong root type shows up as a ClassCastException rather than the missing-view
     * error.
     */
    public static TipLayoutBinding bind(View view) {
        // id tracks the id being looked up, so the exception names the first one missing.
        int id = R.id.ctnrContent;
        LinearLayout linearLayout = (LinearLayout) ViewLookup.findChildViewById(view, R.id.ctnrContent);
        if (linearLayout != null) {
            id = R.id.tvTip;
            ClickableSpanTextView clickableSpanTextView = (ClickableSpanTextView) ViewLookup.findChildViewById(view, R.id.tvTip);
            if (clickableSpanTextView != null) {
                id = R.id.vBg;
                WebImageView webImageView = (WebImageView) ViewLookup.findChildViewById(view, R.id.vBg);
                if (webImageView != null) {
                    id = R.id.vImgRight;
                    WebImageView webImageView2 = (WebImageView) ViewLookup.findChildViewById(view, R.id.vImgRight);
                    if (webImageView2 != null) {
                        return new TipLayoutBinding((RelativeLayout) view, linearLayout, clickableSpanTextView, webImageView, webImageView2);
                    }
                }
            }
        }
        // Reached only after some lookup returned null; getResourceName turns the stored id into
        // its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
