/*
 * Eases 0..1 along a half cosine wave: 0 gives 0, 0.5 gives 0.5, 1 gives 1.
 */
package unnamed;

public class CosineEaseInOutInterpolator implements FloatInterpolator {
    @Override
    public float getInterpolation(float x) {
        return (float) (Math.cos((x + 1.0F) * Math.PI) / 2.0) + 0.5F;
    }
}
