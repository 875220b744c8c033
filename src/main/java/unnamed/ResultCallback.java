/*
 * Single-method callback receiving a result of type O, whose nullness is unspecified.
 */
package unnamed;

import android.annotation.SuppressLint;

public interface ResultCallback<O> {
    void accept(@SuppressLint("UnknownNullness") O result);
}
