/*
 * Sets up crash capture once per process. It stores the package name, process name, tombstone
 * directory and logger in static fields, and fills in missing option values from the app context.
 * It then starts the tombstone store, the activity monitor and the Java and native handlers that
 * the options leave on. Options is a chainable settings holder whose setters raise numbers to a
 * floor; initialize2 reads it once and may write resolved values back into it. Until initialize2
 * runs, the static fields hold null or the default logger.
 */
package cn.melbezo.frodo.insight.crash.xcrash;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.Charset;

import unnamed.CrashCallback;
import unnamed.CrashFilter;
import unnamed.CrashLogger;
import unnamed.DefaultCrashLogger;
import unnamed.TombstoneManager;
import unnamed.XCrashUtil;

public final class XCrashInit {

    public static final Charset utf8Charset = Charset.forName("UTF-8");

    /**
     * Set on the first call to initialize2 and never cleared, so every later call returns 0 at
     * once and changes nothing.
     */
    public static boolean initialized = false;

    public static String packageName = null;
    public static String processName = null;
    public static String tombstonePath = null;
    /**
     * Replaced by initialize2 only when Options.logger is non-null; otherwise this default
     * instance stays in use.
     */
    public static CrashLogger logger = new DefaultCrashLogger();
    public static String nativeLibDir = null;


    public static String getPackageName() {
        return packageName;
    }


    public static String getProcessName() {
        return processName;
    }


    public static CrashLogger getLogger() {
        return logger;
    }


    /**
     * Returns 0 when already initialized and -1 when ctx is null. Otherwise it returns the result
     * of NativeCrashHandler.initialize, or 0 when neither nativeLogEnabled nor sigquitEnabled is
     * still on. The method is synchronized on the class, so racing first calls run one after
     * another and only the first does the work.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static synchronized int initialize2(final Context ctx, final Options options) {
        if (initialized) return 0;
        // The flag is set before the null check, so a first call with a null ctx returns -1 and
        // any later call returns 0 without setting anything up.
        initialized = true;

        if (ctx == null) return -1;
        Context ctxApp = ctx.getApplicationContext();
        // Falls back to the passed context when it has no application context.
        if (ctxApp == null) ctxApp = ctx;

        // A null options runs with every default. A non-null one is changed in place below
        // (javaEnabledUnused, tombstonePath, sigquitEnabled), so the caller's object ends up
        // holding the resolved values.
        final Options op = options == null ? new Options() : options;

        final CrashLogger newLogger = op.logger;
        if (newLogger != null) {
            logger = newLogger;
        }

        final String ctxPackageName = ctxApp.getPackageName();
        packageName = ctxPackageName;
        // An empty or null package name is stored as "unknown", but ctxPackageName keeps the raw
        // value for the sigquit comparison below.
        if (TextUtils.isEmpty(ctxPackageName)) packageName = "unknown";
        // Filled only when the caller left it empty; XCrashUtil.getAppVersion supplies the value.
        if (TextUtils.isEmpty(op.javaEnabledUnused)) {
            op.javaEnabledUnused = XCrashUtil.getAppVersion(ctxApp);
        }
        // processName is the name of this process, looked up by its pid; the version string stays
        // in the option above.
        processName = XCrashUtil.getProcessName(ctxApp, android.os.Process.myPid());
        nativeLibDir = ctxApp.getApplicationInfo().nativeLibraryDir;


        // The default is the app's files directory followed by /tombstones; a path set by the
        // caller is kept as given.
        if (TextUtils.isEmpty(op.tombstonePath)) {
            op.tombstonePath = ctxApp.getFilesDir() + "/tombstones";
        }
        tombstonePath = op.tombstonePath;

        final int pid = android.os.Process.myPid();
        String versionName = null;

        // versionName takes the process name only when the Java or sigquit handler may run, so it
        // has been resolved whenever JavaCrashHandler receives it.
        if (op.javaEnabled || op.sigquitEnabled) {
            versionName = XCrashUtil.getProcessName(ctxApp, pid);
            // sigquit handling stays on only in the process named like the package
            if (op.sigquitEnabled && (TextUtils.isEmpty(versionName) || !versionName.equals(ctxPackageName))) {
                op.sigquitEnabled = false;
            }
        }


        // The tombstone store is set up before any handler starts, and it runs even when every
        // handler is off.
        TombstoneManager.getInstance().initialize(op.tombstonePath, op.logLines, op.nativeLogLines, op.eventLines, op.fileCount, op.bufferSize, op.dumpTimeout);

        // Activity callbacks are registered only when at least one handler may run and the context
        // really is an Application; any other Context skips this step.
        if (op.javaEnabled || op.nativeLogEnabled || op.sigquitEnabled) {
            if (ctxApp instanceof Application) {
                ActivityMonitor.getSharedInstance().registerActivityCallbacks((Application) ctxApp);
            }
        }


        if (op.javaEnabled) {
            // Gets packageName, which may be "unknown", and op.javaEnabledUnused as filled in
            // above, plus the same tombstone path given to TombstoneManager.
            JavaCrashHandler.getInstance().initialize(pid, versionName, packageName, op.javaEnabledUnused, op.tombstonePath, op.anrEnabled, op.maxThreads, op.maxFds,
                    op.maxMaps, op.dumpFds, op.dumpNetwork, op.nativeEnabled, op.maxEvents, op.logFiles, op.extraFilter);
        }

        int rc = 0;
        if (op.nativeLogEnabled || op.sigquitEnabled) {
            // Its return code becomes the result of initialize2. The handler receives
            // sigquitEnabled after the process-name check, so a process named differently from the
            // package passes false.
            rc = NativeCrashHandler.getInstance().initialize(ctxApp, op.callback, packageName, op.javaEnabledUnused, op.tombstonePath, op.nativeLogEnabled, op.jitEnabled, op.nativeMaxFds, op.nativeMaxMaps, op.nativeMaxSize, op.signalEnabled, op.fdDumpEnabled, op.threadDumpEnabled, op.memDumpEnabled, op.logcatEnabled, op.logcatLines, op.logcatFilters, op.nativeFilter, op.sigquitEnabled, op.bufferEnabled, op.eventsEnabled, op.maxEventLines, op.maxEventBytes, op.maxEventCount, op.anrTraceEnabled, op.anrStackEnabled, op.eventFilter);
        }
        // Runs on every call that gets past the null ctx check, whichever handlers are enabled.
        ActivityMonitor.Companion.getInstance().startXCrashScan();
        return rc;
    }


    /**
     * By default every handler is on. Each setter returns this so calls can be chained, and
     * numeric setters clamp rather than reject: setLogLines(0) stores 1 and setDumpTimeout(-5)
     * stores 0.
     */
    public static class Options {
        public String javaEnabledUnused = null;
        public String tombstonePath = null;
        public int dumpTimeout = 5000;
        public CrashLogger logger = null;
        public CrashCallback callback = null;
        public int fileCount = 0;
        public int bufferSize = 128;


        public boolean javaEnabled = true;
        public boolean anrEnabled = true;
        public int logLines = 10;
        /**
         * Fields with no setter, such as maxThreads or nativeMaxFds, are public and can be
         * assigned directly, which skips any clamping.
         */
        public int maxThreads = 50;
        public int maxFds = 50;
        public int maxMaps = 200;
        public boolean dumpFds = true;
        public boolean dumpNetwork = true;
        public boolean nativeEnabled = true;
        public int maxEvents = 0;
        public String[] logFiles = null;
        public CrashFilter extraFilter = null;


        public boolean nativeLogEnabled = true;
        public boolean jitEnabled = true;
        public int nativeLogLines = 10;
        public int nativeMaxFds = 50;
        public int nativeMaxMaps = 50;
        public int nativeMaxSize = 200;
        public boolean signalEnabled = true;
        public boolean fdDumpEnabled = true;
        public boolean threadDumpEnabled = true;
        public boolean memDumpEnabled = true;
        public boolean logcatEnabled = true;
        public int logcatLines = 0;
        public String[] logcatFilters = null;
        public CrashFilter nativeFilter = null;


        public boolean sigquitEnabled = true;
        public boolean bufferEnabled = true;
        public boolean eventsEnabled = true;
        public int eventLines = 10;
        public int maxEventLines = 50;
        public int maxEventBytes = 50;
        public int maxEventCount = 200;
        public boolean anrTraceEnabled = true;
        public boolean anrStackEnabled = true;
        public CrashFilter eventFilter = null;


        public Options setEventFilter(final CrashFilter eventFilter) {
            this.eventFilter = eventFilter;
            return this;
        }

        public Options setAnrTraceEnabled(final boolean anrTraceEnabled) {
            this.anrTraceEnabled = anrTraceEnabled;
            return this;
        }

        public Options setAnrStackEnabled(final boolean anrStackEnabled) {
            this.anrStackEnabled = anrStackEnabled;
            return this;
        }

        public Options setEventLines(final int eventLines) {
            // The floor is 1, so setEventLines(0) or a negative value stores 1; setLogLines and
            // setNativeLogLines use the same floor.
            this.eventLines = Math.max(eventLines, 1);
            return this;
        }

        public Options setBufferEnabled(boolean bufferEnabled) {
            this.bufferEnabled = bufferEnabled;
            return this;
        }

        public Options setJavaEnabledUnused(final String javaEnabledUnused) {
            this.javaEnabledUnused = javaEnabledUnused;
            return this;
        }


        public Options setExtraFilter(final CrashFilter extraFilter) {
            this.extraFilter = extraFilter;
            return this;
        }


        public Options setNativeEnabled(final boolean nativeEnabled) {
            this.nativeEnabled = nativeEnabled;
            return this;
        }

        public Options setMaxEvents(final int maxEvents) {
            // Negative counts become 0, which is also the default.
            this.maxEvents = Math.max(maxEvents, 0);
            return this;
        }

        public Options setLogFiles(final String[] logFiles) {
            this.logFiles = logFiles;
            return this;
        }


        public Options setLogLines(final int lines) {
            this.logLines = Math.max(lines, 1);
            return this;
        }

        public Options setAnrEnabled(final boolean anrEnabled) {
            this.anrEnabled = anrEnabled;
            return this;
        }


        public Options setCallback(final CrashCallback callback) {
            this.callback = callback;
            return this;
        }


        public Options setTombstonePath(final String tombstonePath) {
            this.tombstonePath = tombstonePath;
            return this;
        }


        public Options setDumpTimeout(final int dumpTimeout) {
            this.dumpTimeout = Math.max(dumpTimeout, 0);
            return this;
        }


        public Options setLogger(final CrashLogger logger) {
            this.logger = logger;
            return this;
        }


        public Options setNativeFilter(final CrashFilter nativeFilter) {
            this.nativeFilter = nativeFilter;
            return this;
        }


        public Options setLogcatEnabled(final boolean logcatEnabled) {
            this.logcatEnabled = logcatEnabled;
            return this;
        }


        public Options setLogcatLines(final int lines) {
            // The floor is 0 here, unlike the log line setters whose floor is 1.
            this.logcatLines = Math.max(lines, 0);
            return this;
        }


        public Options setLogcatFilters(final String[] logcatFilters) {
            this.logcatFilters = logcatFilters;
            return this;
        }


        public Options setNativeLogLines(final int lines) {
            this.nativeLogLines = Math.max(lines, 1);
            return this;
        }


        public Options setJitEnabled(final boolean jitEnabled) {
            this.jitEnabled = jitEnabled;
            return this;
        }

        public Options setFileCount(final int fileCount) {
            this.fileCount = Math.max(fileCount, 0);
            return this;
        }


        public Options setBufferSize(final int bufferSizeKb) {
            // Negative sizes become 0; the value reaches TombstoneManager.initialize as
            // op.bufferSize.
            this.bufferSize = Math.max(bufferSizeKb, 0);
            return this;
        }

    }
}
