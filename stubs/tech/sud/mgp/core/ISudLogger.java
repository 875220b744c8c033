// Stand-in for the Sud game SDK (tech.sud.mgp), which no registry here serves: the log sink the SDK writes to.
package tech.sud.mgp.core;

public interface ISudLogger {
    void log(int priority, String tag, String msg);

    void log(int priority, String tag, String msg, Throwable tr);

    void setLogLevel(int logLevel);
}
