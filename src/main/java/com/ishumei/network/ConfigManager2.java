/*
 * Keeps one process-wide instance that lazily builds a shared request queue and hands requests to
 * it. submit creates and starts a queue on its first call, and again on the next call after reset
 * stops the queue and sets the flag. Both methods lock the instance, so the flag and the queue
 * change together.
 */
package com.ishumei.network;

import com.ishumei.util.retry.Request;
import com.ishumei.util.retry.RequestQueue;
import com.ishumei.util.retry.Response;

/**
 * 单例，按需创建请求队列并提交请求
 */
public final class ConfigManager2 {

    private static ConfigManager2 instance;
    private RequestQueue dispatcher;

    // needInit 为true的时候初始化RequestQueue
    private boolean needInit = true;

    private ConfigManager2() {
    }

    public synchronized static ConfigManager2 getInstance() {
        if (instance == null) {
            instance = new ConfigManager2();
        }
        return instance;
    }

    public final synchronized void submit(Request<?> request) {
        if (needInit) {
            dispatcher = Response.newQueue();
            dispatcher.start();
            needInit = false;
        }
        dispatcher.add(request);
    }

    /**
     * Needs an earlier submit, because dispatcher is only assigned there and stays null until
     * then.
     */
    public final synchronized void reset() {
        dispatcher.stop();
        needInit = true;
    }
}
