/*
 * Binds a combo-animation layout by finding its three required child views under a given root and
 * keeping them in final fields. bind looks them up in a fixed order and throws
 * NullPointerException naming the resource of the first one missing. The root passed in is stored
 * as is, with no cast.
 */
package unnamed;

import android.view.View;

import com.norlavio.mojito.R;
import com.common.shape.RingView;
import com.live.voicebar.ui.widget.SafeLottieAnimationView;

public final class AnimComboBinding {
    public final View rootView;

    public final SafeLottieAnimationView animCombo;

    public final View shadeBlack;

    public final RingView timer;

    public AnimComboBinding(View rootView, SafeLottieAnimationView animCombo, View shadeBlack,
            RingView timer) {
        this.rootView = rootView;
        this.animCombo = animCombo;
        this.shadeBlack = shadeBlack;
        this.timer = timer;
    }

    public View getRoot() {
        return this.rootView;
    }

    public static AnimComboBinding bind(View view) {
        // id tracks which view failed. It starts at vAnimCombo, so a missing animation view
        // reports that id, and each else path switches it to the view that was absent.
        int id = R.id.vAnimCombo;
        SafeLottieAnimationView animationView = (SafeLottieAnimationView) ViewLookup.findChildViewById(view, R.id.vAnimCombo);
        if (animationView != null) {
            View shadeBlack = ViewLookup.findChildViewById(view, R.id.vShadeBlack);
            if (shadeBlack != null) {
                RingView ringView = (RingView) ViewLookup.findChildViewById(view, R.id.vTimer);
                if (ringView != null) {
                    return new AnimComboBinding(view, animationView, shadeBlack, ringView);
                }
                id = R.id.vTimer;
            } else {
                id = R.id.vShadeBlack;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
