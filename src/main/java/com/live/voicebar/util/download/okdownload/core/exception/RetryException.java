/*
 * An IOException that carries only the caller's detail message, so the failure is told apart by
 * its type.
 */
package com.live.voicebar.util.download.okdownload.core.exception;

import java.io.IOException;

public class RetryException extends IOException {
    public RetryException(String detailMessage) {
        super(detailMessage);
    }
}
