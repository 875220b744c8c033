package unnamed;

import android.content.Context;

/**
 * An interface for transforming resources wrapped in an {@link ImageRef}.
 *
 * @param <T> The type of the resource that the {@link ImageRef} wraps.
 */
public interface Transformation<T> extends Transformation2 {

  /**
   * Returns a {@link ImageRef} containing a transformed resource based on the given size and
   * the given resource.
   *
   * @param context A {@link Context}.
   * @param resource The resource to transform.
   * @param outWidth The target width.
   * @param outHeight The target height.
   */
  ImageRef<T> transform(Context context, ImageRef<T> resource, int outWidth,
      int outHeight);
}
