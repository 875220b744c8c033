/*
 * An IOException that carries only the caller's message, marking this download failure by its
 * type.
 */
package com.live.voicebar.util.download.okdownload.core.exception;

import java.io.IOException;

public class DownloadSecurityException extends IOException {
    public DownloadSecurityException(String s) {
        super(s);
    }
}
