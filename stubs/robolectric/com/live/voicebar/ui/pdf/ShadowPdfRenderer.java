// Stand-in for android.graphics.pdf.PdfRenderer (native PDFium), which has no Robolectric shadow.
package com.live.voicebar.ui.pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A Robolectric shadow of the PdfRenderer members that PDFReaderActivity calls. It reads the
 * uncompressed PDF from the descriptor: the pages are the objects of /Type /Page, in the order
 * they stand in the file, each as wide and high as its /MediaBox (or its parents') in points. One
 * page is open at a time, as in the real renderer; render draws nothing.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    private static final Pattern OBJECT =
            Pattern.compile("(?<!\\d)(\\d+)\\s+(\\d+)\\s+obj(.*?)endobj", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![^\\s()<>\\[\\]{}/%])");
    private static final String NUMBER = "\\s*([-+]?[\\d.]+)";
    private static final Pattern MEDIA_BOX =
            Pattern.compile("/MediaBox\\s*\\[" + NUMBER + NUMBER + NUMBER + NUMBER + "\\s*\\]");
    private static final Pattern PARENT = Pattern.compile("/Parent\\s+(\\d+)\\s+(\\d+)\\s+R");

    @RealObject private PdfRenderer realObject;
    private ParcelFileDescriptor input;
    private final List<int[]> pageSizes = new ArrayList<>();
    private PdfRenderer.Page currentPage;
    private boolean closed;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        if (input == null) {
            throw new NullPointerException("input cannot be null");
        }
        this.input = input;
        String text = new String(readAll(input.getFileDescriptor()), StandardCharsets.ISO_8859_1);
        int header = text.indexOf("%PDF-");
        if (header < 0 || header > 1024) {
            throw new IOException("file not in PDF format or corrupted");
        }
        Map<String, String> objects = new HashMap<>();
        List<String> pages = new ArrayList<>();
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            objects.put(object.group(1) + " " + object.group(2), object.group(3));
            // Pages are found by scanning objects in file order, while PdfRenderer follows the
            // document's page tree. So count and order differ when pages stand out of file order
            // or sit in compressed object streams, which this text scan can't read.
            if (PAGE.matcher(object.group(3)).find()) {
                pages.add(object.group(3));
            }
        }
        for (String page : pages) {
            pageSizes.add(mediaBoxSize(page, objects));
        }
    }

    private static byte[] readAll(FileDescriptor descriptor) throws IOException {
        FileChannel channel = new FileInputStream(descriptor).getChannel();
        ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
        while (buffer.hasRemaining() && channel.read(buffer, buffer.position()) > 0) { }
        return buffer.array();
    }

    private static int[] mediaBoxSize(String page, Map<String, String> objects) throws IOException {
        for (String node = page; node != null; ) {
            Matcher box = MEDIA_BOX.matcher(node);
            if (box.find()) {
                double width = Double.parseDouble(box.group(3)) - Double.parseDouble(box.group(1));
                double height = Double.parseDouble(box.group(4)) - Double.parseDouble(box.group(2));
                return new int[] {(int) Math.abs(width), (int) Math.abs(height)};
            }
            Matcher parent = PARENT.matcher(node);
            node = parent.find() ? objects.get(parent.group(1) + " " + parent.group(2)) : null;
        }
        throw new IOException("page without /MediaBox");
    }

    private void throwIfClosed() {
        if (closed) {
            throw new IllegalStateException("Already closed");
        }
    }

    @Implementation
    protected int getPageCount() {
        throwIfClosed();
        return pageSizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        throwIfClosed();
        if (index < 0 || index >= pageSizes.size()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        if (currentPage != null) {
            throw new IllegalStateException("Current page not closed");
        }
        currentPage = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realObject), ClassParameter.from(int.class, index));
        return currentPage;
    }

    @Implementation
    protected void close() {
        throwIfClosed();
        if (currentPage != null) {
            throw new IllegalStateException("Current page not closed");
        }
        closed = true;
        try {
            input.close();
        } catch (IOException ignored) {
        }
    }

    /** A page of the renderer: its size from the file, open until closed. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private ShadowPdfRenderer renderer;
        private int index;
        private boolean closed;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.renderer = Shadow.extract(renderer);
            this.index = index;
        }

        private void throwIfClosed() {
            renderer.throwIfClosed();
            if (closed) {
                throw new IllegalStateException("Already closed");
            }
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            throwIfClosed();
            return renderer.pageSizes.get(index)[0];
        }

        @Implementation
        protected int getHeight() {
            throwIfClosed();
            return renderer.pageSizes.get(index)[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // PdfRenderer checks that the bitmap is ARGB_8888, the clip lies inside it, the
            // transform is affine and the mode is valid, and throws IllegalArgumentException
            // otherwise. This checks only the closed state and leaves the bitmap untouched.
            throwIfClosed();
        }

        @Implementation
        protected void close() {
            throwIfClosed();
            closed = true;
            renderer.currentPage = null;
        }
    }
}
