/*
 * An IOException for a response code the download cannot handle. Its message records the code and
 * the offset reached, but only the code is kept for callers.
 */
package com.live.voicebar.util.download.okdownload.core.exception;

import java.io.IOException;

public class ServerCanceledException extends IOException {
    private final int responseCode;

    /**
     * @param responseCode the response code
     */
    public ServerCanceledException(int responseCode, long currentOffset) {
        super("Response code can't handled on internal " + responseCode + " with current " +
                "offset " + currentOffset);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
