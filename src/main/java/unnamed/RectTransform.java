/*
 * Holds a start and end rectangle with matching start and end scales in four mutable public
 * fields; the constructor stores the RectF references as given, and the getters return those same
 * objects, so changes to them are shared.
 */
package unnamed;

import android.graphics.RectF;

public class RectTransform {
    public RectF startRect;
    public RectF endRect;
    public float startScale;
    public float endScale;

    public RectTransform(RectF startRect, RectF endRect, float startScale, float endScale) {
        this.startRect = startRect;
        this.endRect = endRect;
        this.startScale = startScale;
        this.endScale = endScale;
    }

    public RectF getStartRect() {
        return startRect;
    }

    public float getEndScale() {
        return endScale;
    }

    public RectF getEndRect() {
        return endRect;
    }

    public float getStartScale() {
        return startScale;
    }

}
