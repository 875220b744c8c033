/*
 * Builder contract: setView returns the builder so calls can chain, then build produces a
 * ViewBinder.
 */
package unnamed;

import android.view.View;

public interface ViewBinderBuilder {
    public ViewBinderBuilder setView(View view);

    public ViewBinder build();
}
