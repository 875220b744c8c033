package unnamed;

import java.io.InputStream;

/**
 * An {@link InputStream} that records the number of bytes read.
 */
public abstract class CountingInputStream extends InputStream {

    public long bytesRead = 0;

    /** Adds {@code count} to the total; a count of -1 is not added. */
    public void recordRead(final int count) {
        // Read methods return -1 at end of stream, so passing that result straight here leaves the
        // total unchanged.
        if (count != -1) {
            this.bytesRead += count;
        }
    }
}
