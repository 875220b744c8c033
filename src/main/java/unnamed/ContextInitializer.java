/*
 * Contract for setting something up from an Android Context.
 */
package unnamed;

import android.content.Context;

public interface ContextInitializer {

    public void initialize(Context context);

}
