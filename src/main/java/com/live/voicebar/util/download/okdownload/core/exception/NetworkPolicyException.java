package com.live.voicebar.util.download.okdownload.core.exception;

import java.io.IOException;

/**
 * The task won't perform later network operation according to it's network limit.
 */
public class NetworkPolicyException extends IOException {
    public NetworkPolicyException() {
        // Thrown when the task's network limit rules out the current connection, which here means
        // a non-wifi network.
        super("Only allows downloading this task on the wifi network type!");
    }
}
