// Stand-in for Tencent Mars xlog's Log, which no registry here serves: hands each line on to android.util.Log.
package com.tencent.mars.xlog;

public final class Log {
    private Log() {
    }

    /** level: 0 verbose, 1 debug, 2 info, 3 warn, 4 error, 5 fatal. */
    public static void print(int level, String tag, String file, String method, int line, String message, int pid, long tid, long mainTid) {
        int priority = Math.max(android.util.Log.VERBOSE, Math.min(android.util.Log.ASSERT, level + android.util.Log.VERBOSE));
        android.util.Log.println(priority, tag, "[" + pid + "," + tid + (tid == mainTid ? "*" : "") + "][" + file + ", " + method + ", " + line + "] " + message);
    }
}
