// Stand-in for Anatolii Shuba's ninepatch library, which no registry here serves: reads and builds Android's
// serialized nine-patch chunk (Res_png_9patch) and makes a NinePatchDrawable from a bitmap.
package ua.anatolii.graphics.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NinePatchChunk {
    /** Res_png_9patch::NO_COLOR: the region is not one solid color. */
    private static final int NO_COLOR = 0x00000001;
    /** wasDeserialized, numXDivs, numYDivs, numColors, xDivsOffset, yDivsOffset, 4 paddings, colorsOffset. */
    private static final int HEADER_SIZE = 4 + 4 * 7;

    public final Rect padding = new Rect();
    private int[] xDivs;
    private int[] yDivs;
    private int[] colors;

    /** Reads the chunk that {@link Bitmap#getNinePatchChunk()} returns. */
    public static NinePatchChunk parse(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        NinePatchChunk chunk = new NinePatchChunk();
        buffer.get(); // wasDeserialized
        chunk.xDivs = new int[buffer.get() & 0xFF];
        chunk.yDivs = new int[buffer.get() & 0xFF];
        chunk.colors = new int[buffer.get() & 0xFF];
        buffer.getInt(); // xDivsOffset
        buffer.getInt(); // yDivsOffset
        chunk.padding.left = buffer.getInt();
        chunk.padding.right = buffer.getInt();
        chunk.padding.top = buffer.getInt();
        chunk.padding.bottom = buffer.getInt();
        buffer.getInt(); // colorsOffset
        for (int i = 0; i < chunk.xDivs.length; i++) chunk.xDivs[i] = buffer.getInt();
        for (int i = 0; i < chunk.yDivs.length; i++) chunk.yDivs[i] = buffer.getInt();
        for (int i = 0; i < chunk.colors.length; i++) chunk.colors[i] = buffer.getInt();
        return chunk;
    }

    /**
     * A nine-patch drawable of the bitmap: from its own chunk when it has one, else from the 1-pixel
     * border of a raw .9.png (stretch areas on the top and left edges, padding on the bottom and right),
     * drawn without that border. Throws IllegalArgumentException when the bitmap is neither.
     */
    public static NinePatchDrawable create9PatchDrawable(Context context, Bitmap bitmap, String srcName) {
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            return new NinePatchDrawable(context.getResources(), bitmap, chunk, parse(chunk).padding, srcName);
        }
        NinePatchChunk built = fromBorder(bitmap);
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
        return new NinePatchDrawable(context.getResources(), content, built.toBytes(), built.padding, srcName);
    }

    private static NinePatchChunk fromBorder(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width < 3 || height < 3) throw new IllegalArgumentException("No nine-patch border: bitmap too small");
        int[] top = new int[width - 2];
        int[] bottom = new int[width - 2];
        int[] left = new int[height - 2];
        int[] right = new int[height - 2];
        bitmap.getPixels(top, 0, width - 2, 1, 0, width - 2, 1);
        bitmap.getPixels(bottom, 0, width - 2, 1, height - 1, width - 2, 1);
        bitmap.getPixels(left, 0, 1, 0, 1, 1, height - 2);
        bitmap.getPixels(right, 0, 1, width - 1, 1, 1, height - 2);

        NinePatchChunk chunk = new NinePatchChunk();
        chunk.xDivs = marks(top);
        chunk.yDivs = marks(left);
        if (chunk.xDivs.length == 0 || chunk.yDivs.length == 0) {
            throw new IllegalArgumentException("No nine-patch border: no stretch area marked");
        }
        int[] horizontal = marks(bottom);
        int[] vertical = marks(right);
        // An edge without a padding line takes the padding of its stretch area.
        int[] paddingX = horizontal.length > 0 ? horizontal : chunk.xDivs;
        int[] paddingY = vertical.length > 0 ? vertical : chunk.yDivs;
        chunk.padding.left = paddingX[0];
        chunk.padding.right = (width - 2) - paddingX[paddingX.length - 1];
        chunk.padding.top = paddingY[0];
        chunk.padding.bottom = (height - 2) - paddingY[paddingY.length - 1];
        chunk.colors = new int[(chunk.xDivs.length + 1) * (chunk.yDivs.length + 1)];
        Arrays.fill(chunk.colors, NO_COLOR);
        return chunk;
    }

    /** Start (inclusive) and end (exclusive) of each run of opaque black pixels of a border line. */
    private static int[] marks(int[] line) {
        List<Integer> divs = new ArrayList<>();
        boolean inside = false;
        for (int i = 0; i < line.length; i++) {
            int pixel = line[i];
            boolean black = pixel == Color.BLACK;
            if (!black && Color.alpha(pixel) != 0) {
                throw new IllegalArgumentException("No nine-patch border: pixel " + Integer.toHexString(pixel));
            }
            if (black != inside) {
                divs.add(i);
                inside = black;
            }
        }
        if (inside) divs.add(line.length);
        int[] result = new int[divs.size()];
        for (int i = 0; i < result.length; i++) result[i] = divs.get(i);
        return result;
    }

    private byte[] toBytes() {
        int size = HEADER_SIZE + 4 * (xDivs.length + yDivs.length + colors.length);
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
        buffer.put((byte) 0);
        buffer.put((byte) xDivs.length);
        buffer.put((byte) yDivs.length);
        buffer.put((byte) colors.length);
        buffer.putInt(HEADER_SIZE);
        buffer.putInt(HEADER_SIZE + 4 * xDivs.length);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(HEADER_SIZE + 4 * (xDivs.length + yDivs.length));
        for (int div : xDivs) buffer.putInt(div);
        for (int div : yDivs) buffer.putInt(div);
        for (int color : colors) buffer.putInt(color);
        return buffer.array();
    }
}
