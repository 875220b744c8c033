/*
 * Prefixes each log tag with a fixed namespace and formats messages before passing them to
 * android.util.Log.
 */
package unnamed;

import android.util.Log;

public final class TransportRuntimeLog {
  public static String tag(String componentName) {
    // For example, a componentName of Uploader gives the tag TransportRuntime.Uploader.
    return "TransportRuntime." + componentName;
  }

  public static void debug(String componentName, String message, Object arg) {
    // Formatting runs before Log is called, and a message whose format specifiers don't match the
    // argument throws IllegalFormatException.
    Log.d(tag(componentName), String.format(message, arg));
  }

  public static void debugVarargs(String componentName, String message, Object... args) {
    Log.d(tag(componentName), String.format(message, args));
  }

  public static void info(String componentName, String message) {
    Log.i(tag(componentName), message);
  }

  public static void warn(String componentName, String message, Object arg) {
    Log.w(tag(componentName), String.format(message, arg));
  }

  public static void error(String componentName, String message, Throwable exception) {
    Log.e(tag(componentName), message, exception);
  }
}
