/*
 * Wraps a decoded bitmap result so it can be handed out as a BitmapDrawable tied to the given
 * Resources. Size, initialization and recycling are forwarded to the wrapped bitmap result, while
 * get builds a drawable around that result's bitmap. create returns null instead of a wrapper when
 * there is no bitmap result.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapDrawableResource implements DecodeResult<BitmapDrawable>, Initializable {
  public final Resources resources;
  public final DecodeResult<Bitmap> resource;

  /**
   * 构造函数
   */
  public BitmapDrawableResource(Resources resources,
      DecodeResult<Bitmap> bitmapResource) {
    this.resources = Preconditions.checkNotNull(resources);
    this.resource = Preconditions.checkNotNull(bitmapResource);
  }

  /**
   * create方法
   */
  public static DecodeResult<BitmapDrawable> create(Resources resources,
      DecodeResult<Bitmap> bitmapResource) {
    // A null bitmap result yields null rather than a wrapper, so callers of create must handle
    // null.
    if (bitmapResource == null) {
      return null;
    }

    return new BitmapDrawableResource(resources, bitmapResource);
  }

  /**
   * 返回大小
   */
  @Override
  public int getSize() {
    return resource.getSize();
  }

  @Override
  public Class<BitmapDrawable> getResourceClass() {
    //返回BitmapDrawable
    return BitmapDrawable.class;
  }

  /**
   * 获取bitmapDrawable的包装
   */
  @Override
  public BitmapDrawable get() {
    // A new drawable object is built on every call around whatever the wrapped result returns, so
    // drawables from separate calls are distinct objects.
    return new BitmapDrawable(resources, resource.get());
  }

  /**
   * 初始化方法
   */
  @Override
  public void initialize() {
    // Initialization is passed on only when the wrapped result supports it; otherwise this does
    // nothing.
    if (resource instanceof Initializable) {
      ((Initializable) resource).initialize();
    }
  }

  /**
   * 回收方法
   */
  @Override
  public void recycle() {
    resource.recycle();
  }
}
