/*
 * Builds RectF bounds for a view from its window or screen location plus its measured width and
 * height, and converts dp to px using the system display density.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.RectF;
import android.view.View;

public final class ViewBoundsUtils {

    public static RectF getWindowRect(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        // Uses the measured size, so before a measure pass the rect collapses to the single
        // location point.
        return new RectF(loc[0], loc[1], loc[0] + v.getMeasuredWidth(), loc[1] + v.getMeasuredHeight());
    }

    public static RectF getScreenRect(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        return new RectF(loc[0], loc[1], loc[0] + v.getMeasuredWidth(), loc[1] + v.getMeasuredHeight());
    }

    public static float dpToPx(float dp) {
        // Example: at density 2.0, 16dp gives 32px. Resources.getSystem() uses the system
        // configuration, not any density override applied to the app's own resources.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

}
