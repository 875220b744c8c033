/*
 * Splits written characters into lines and sends each non-empty line to Log.d under the given tag.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

/**
 * A Writer for creating logs.
 */
public final class LogWriter extends Writer {

    public final String tag;
    // Accumulated chars. Until a log happens.
    public StringBuilder buffer = new StringBuilder(128);

    public LogWriter(String tag) {
        this.tag = tag;
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        for (int i = 0; i < len; i++) {
            char cur = cbuf[off + i];
            if (cur == '\n') {
                // The newline itself is never logged, and consecutive newlines add no output
                // because flushLine skips an empty buffer.
                flushLine();
            } else {
                buffer.append(cur);
            }
        }
    }

    public final void flushLine() {
        if (buffer.length() > 0) {
            Log.d(tag, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public void close() {
        // close and flush both emit any pending partial line, for example "abc" written without a
        // trailing newline.
        flushLine();
    }

    @Override
    public void flush() {
        flushLine();
    }
}
