package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import android.os.Build;

import com.google.mlkit.common.MlKitException;

import java.nio.ByteBuffer;

public class ImageConverter {

  public static final ImageConverter instance = new ImageConverter();

  /**
   * Returns a ByteBuffer backed by an array.
   *
   * <p>If the input ByteBuffer is not backed by an array, we allocate a new ByteBuffer. Otherwise,
   * we directly return the input bytebuffer.
   */
  public static ByteBuffer toArrayBackedBuffer(ByteBuffer buffer) {
    if (buffer.hasArray()) {
      return buffer;
    }
    buffer.rewind();
    byte[] array = new byte[buffer.limit()];
    buffer.get(array);
    return ByteBuffer.wrap(array);
  }

  /**
   * Copies the input ByteBuffer into a new ByteBuffer in NV21 order. The input ByteBuffer should
   * be in YV12 format.
   *
   * @param data a ByteBuffer in YV12 format.
   * @param hasArray whether the result is allocated on the heap instead of as a direct buffer.
   * @return a new byte buffer in NV21 order.
   */
  public static ByteBuffer rearrangeNv21(ByteBuffer data, boolean hasArray) {
    // The first width * height bytes are Y plane, use it as it is.
    //
    // YV12 has all V plane after Y plane, followed by U plane. Next width * height / 4 bytes are V
    // plane, then next width * height / 4 are U plane.
    // NV21 expects V and U plane are interleaved. So we will interleave the same way.

    data.rewind();
    int limit = data.limit();
    // Treats the buffer as 6 quarters: 4 of Y, then 1 of V and 1 of U. For a 4x2 image, limit 12
    // gives quarter 2, so Y fills bytes 0-7 and chroma fills 8-11. A limit not divisible by 6
    // leaves its trailing bytes zero in the copy.
    int quarter = limit / 6;

    ByteBuffer dataCopy;
    if (hasArray) {
      dataCopy = ByteBuffer.allocate(limit);
    } else {
      dataCopy = ByteBuffer.allocateDirect(limit);
    }

    // Copy the Y plane as it is.
    for (int i = 0; i < quarter * 4; ++i) {
      // Absolute put/get leave both buffers' positions untouched, so the returned copy's position
      // is 0.
      dataCopy.put(i, data.get(i));
    }

    // Rearrange the V, U plane.
    for (int i = 0; i <  2 * quarter; ++i) {
      // Even i reads from the V plane, odd i from the U plane.
      int scaledIndex = (i % 2) * quarter + i / 2;
      dataCopy.put(quarter * 4 + i, data.get(quarter * 4 + scaledIndex));
    }
    return dataCopy;
  }

  /**
   * Copies the pixels of a plane into {@code output}, starting at {@code offset} and advancing
   * {@code pixelStride} bytes in the output per pixel.
   */
  public static final void copyPlaneBytes(Image.Plane plane, int width, int height, byte[] output,
      int offset, int pixelStride) {
    ByteBuffer buffer = plane.getBuffer();
    buffer.rewind();
    // Number of rows, rounding up for a last row shorter than the row stride.
    int numRows = (buffer.limit() + plane.getRowStride() - 1) / plane.getRowStride();
    if (numRows == 0) {
      return;
    }
    // Subsampled chroma planes have fewer rows than the image; for height 480 with 240 rows the
    // factor is 2, and 640 columns become 320 samples per row.
    int scaleFactor = height / numRows;
    int numColumns = width / scaleFactor;

    int pos = offset;
    int rowStart = 0;

    for (int i = 0; i < numRows; i++) {
      int bufferPos = rowStart;
      for (int colIdx = 0; colIdx < numColumns; colIdx++) {
        output[pos] = buffer.get(bufferPos);
        pos += pixelStride;
        bufferPos += plane.getPixelStride();
      }
      rowStart += plane.getRowStride();
    }
  }

  public ByteBuffer toByteBuffer(ImageFrame img, boolean shouldCopyDate) throws MlKitException {
    switch (img.getFormat()) {
      case -1:
        {
          // Take Bitmap approach.
          Bitmap bitmap = Preconditions2.checkNotNull(img.getBitmap());
          // HARDWARE bitmaps do not allow reading pixels with getPixels, so they are first copied
          // to ARGB_8888.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
              && bitmap.getConfig() == Bitmap.Config.HARDWARE) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, bitmap.isMutable());
          }
          // Convert ARGB into YUV.
          int inputWidth = bitmap.getWidth();
          int inputHeight = bitmap.getHeight();
          int[] inputPixels = new int[inputWidth * inputHeight];
          int yPadding = inputWidth * inputHeight;
          bitmap.getPixels(inputPixels, 0, inputWidth, 0, 0, inputWidth, inputHeight);
          // Rounding up keeps one chroma sample for a trailing odd row or column; a 3x3 image
          // needs 9 + 2*2*2 = 17 bytes.
          int chromaWidth = (int) Math.ceil(inputWidth / 2.0);
          int chromaHeight = (int) Math.ceil(inputHeight / 2.0);
          int yuv420spSize = inputWidth * inputHeight + chromaWidth * chromaHeight * 2;
          ByteBuffer encodedImage =
              (shouldCopyDate)
                  ? ByteBuffer.allocate(yuv420spSize)
                  : ByteBuffer.allocateDirect(yuv420spSize);
          int yIndex = 0;
          int uvIndex = yPadding;
          for (int j = 0; j < inputHeight; j++) {
            for (int i = 0; i < inputWidth; i++) {
              int rgb = inputPixels[j * inputWidth + i];
              int pixelB = rgb & 0xFF;
              int pixelG = (rgb >> 8) & 0xFF;
              int pixelR = (rgb >> 16) & 0xFF;
              // Fixed-point RGB to YUV with an 8-bit shift; the +16 and +128 offsets map into the
              // video range, and only the upper bound is clamped before the byte cast.
              int y = (66 * pixelR + 129 * pixelG + 25 * pixelB + 128) >> 8;
              y = Math.min(255, y + 16);
              encodedImage.put(yIndex++, (byte) y);
              // One V,U pair is written per 2x2 block, taken from its top-left pixel, V first as
              // NV21 requires.
              if (j % 2 == 0 && i % 2 == 0) {
                int u = (-38 * pixelR - 74 * pixelG + 112 * pixelB + 128) >> 8;
                int v = (112 * pixelR - 94 * pixelG - 18 * pixelB + 128) >> 8;
                u = Math.min(255, u + 128);
                v = Math.min(255, v + 128);
                encodedImage.put(uvIndex++, (byte) v);
                encodedImage.put(uvIndex++, (byte) u);
              }
            }
          }
          return encodedImage;
        }
      case ImageFormat.NV21:
        {
          ByteBuffer nv21Data = Preconditions2.checkNotNull(img.getByteBuffer());
          return shouldCopyDate ? toArrayBackedBuffer(nv21Data) : nv21Data;
        }
      case ImageFormat.YV12:
        {
          ByteBuffer yv12Data = Preconditions2.checkNotNull(img.getByteBuffer());
          return rearrangeNv21(yv12Data, shouldCopyDate);
        }
      case ImageFormat.YUV_420_888:
        {
          int width = img.getWidth();
          int height = img.getHeight();
          Image.Plane[] planes = Preconditions2.checkNotNull(img.getPlanes());
          return planesToNv21(planes, width, height);
        }
      default:
        // 13 is the error code passed to MlKitException for this case.
        throw new MlKitException("Unsupported image format", 13);
    }
  }

  /**
   * Converts the planes of an {@link ImageFormat#YUV_420_888} image into an
   * {@link ImageFormat#NV21} byte buffer.
   *
   * @return A ByteBuffer wrapping the converted NV21 image.
   */
  public ByteBuffer planesToNv21(Image.Plane[] planes, int width, int height) {

    int area = width * height;
    // Sized as Y plus two quarter-size chroma planes, which assumes even width and height.
    byte[] nv21 = new byte[area / 4 + area / 4 + area];

    // Used to check whether the U and V planes share one interleaved buffer.
    ByteBuffer uBuffer = planes[1].getBuffer();
    ByteBuffer vBuffer = planes[2].getBuffer();
    int vBufferPos = vBuffer.position();
    int uBufferLimit = uBuffer.limit();

    // Temporarily shift the V start and the U end by one byte to compare the overlap.
    vBuffer.position(vBufferPos + 1);
    uBuffer.limit(uBufferLimit - 1);
    int vPlaneSize = vBuffer.remaining();
    boolean uvPlaneAligned;
    // When U and V are views of one interleaved VU buffer, V shifted forward by one byte matches U
    // shortened by one byte, and V spans exactly one chroma region minus the two unshared bytes.
    boolean isSemiPlannar =
        (vPlaneSize == (area + area) / 4 - 2)
            && (vBuffer.compareTo(uBuffer) == 0);

    // Restore the original position and limit.
    vBuffer.position(vBufferPos);
    uBuffer.limit(uBufferLimit);
    uvPlaneAligned = isSemiPlannar;

    if (uvPlaneAligned) {
      // platform NV21->NV21
      planes[0].getBuffer().get(nv21, 0, area);
      ByteBuffer ub = planes[1].getBuffer();
      ByteBuffer vb = planes[2].getBuffer();
      // In the shared layout V starts one byte before U, so the first V byte is written, then the
      // rest of the interleaved data is read through U.
      vb.get(nv21, area, 1);
      ub.get(nv21, area + 1, (area + area) / 4 - 1);
    } else {
      // Plane 0: Y-plane.
      copyPlaneBytes(planes[0], width, height, nv21, 0, 1);

      // Plane 1: U-plane.
      copyPlaneBytes(planes[1], width, height, nv21, area + 1, 2);

      // Plane 2: V-plane.
      copyPlaneBytes(planes[2], width, height, nv21, area, 2);
    }

    return ByteBuffer.wrap(nv21);
  }

  public static ImageConverter getInstance() {
    return instance;
  }
}
