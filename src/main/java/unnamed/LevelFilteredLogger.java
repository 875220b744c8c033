/*
 * Forwards log calls to android.util.Log and drops any whose priority is below logLevel. Both
 * overloads use the same ladder of checks, and the Throwable overload also passes the exception
 * through.
 */
package unnamed;

import android.util.Log;

import tech.sud.mgp.base.ThreadUtils;
import tech.sud.mgp.core.ISudLogger;

public class LevelFilteredLogger implements ISudLogger
{
    /**
     * 3 equals Log.DEBUG, so by default only VERBOSE messages are dropped. The field is public and
     * can change without setLogLevel.
     */
    public int logLevel = 3;

    @Override
    public void log(int priority, String tag, String msg)
    {
        // Only this overload calls ThreadUtils.checkUIThread before logging.
        ThreadUtils.checkUIThread();

        // A priority matches at most one branch. ASSERT is written with Log.e, and a priority
        // outside VERBOSE to ASSERT writes nothing. For example, logLevel 4 (INFO) drops DEBUG but
        // writes WARN through Log.w.
        if (Log.VERBOSE == priority && this.logLevel <= Log.VERBOSE)
            Log.v(tag, msg);
        else if (Log.DEBUG == priority && this.logLevel <= Log.DEBUG)
            Log.d(tag, msg);
        else if (Log.INFO == priority && this.logLevel <= Log.INFO)
            Log.i(tag, msg);
        else if (Log.WARN == priority && this.logLevel <= Log.WARN)
            Log.w(tag, msg);
        else if (Log.ERROR == priority && this.logLevel <= Log.ERROR)
            Log.e(tag, msg);
        else if (Log.ASSERT == priority && this.logLevel <= Log.ASSERT)
            Log.e(tag, msg);
    }

    @Override
    public void log(int priority, String tag, String msg, Throwable tr)
    {
        if (Log.VERBOSE == priority && this.logLevel <= Log.VERBOSE)
            Log.v(tag, msg, tr);
        else if (Log.DEBUG == priority && this.logLevel <= Log.DEBUG)
            Log.d(tag, msg, tr);
        else if (Log.INFO == priority && this.logLevel <= Log.INFO)
            Log.i(tag, msg, tr);
        else if (Log.WARN == priority && this.logLevel <= Log.WARN)
            Log.w(tag, msg, tr);
        else if (Log.ERROR == priority && this.logLevel <= Log.ERROR)
            Log.e(tag, msg, tr);
        else if (Log.ASSERT == priority && this.logLevel <= Log.ASSERT)
            Log.e(tag, msg, tr);
    }

    @Override
    public void setLogLevel(int logLevel)
    {
        // There is no range check: any value above Log.ASSERT (7) silences every call.
        this.logLevel = logLevel;
    }
}
