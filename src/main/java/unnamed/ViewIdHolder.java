package unnamed;

import android.view.View;

public class ViewIdHolder {
    static {
        // Advances the generated view id counter; the id itself is not kept.
        View.generateViewId();
    }

    /**
     * Starts false.
     */
    public static boolean enabled = false;

}
