/*
 * Immutable logging options made of a library name, a flag and an event type. It has value
 * equality against any LoggingOptionsBase, read through its getters, and a hash built from the
 * same three fields.
 */
package unnamed;

public final class LoggingOptions extends LoggingOptionsBase {
    public final String libraryName;

    public final boolean enableFirelog;

    public final int firelogEventType;

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof LoggingOptionsBase) {
            LoggingOptionsBase other = (LoggingOptionsBase) o;
            // Reads the other side through getters, so any LoggingOptionsBase with equal values
            // matches.
            return (this.libraryName.equals(other.getLibraryName()) && this.enableFirelog == other.isEnableFirelog() && this.firelogEventType == other.getFirelogEventType());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int p2;
        int p1 = this.libraryName.hashCode();
        if (true == this.enableFirelog) {
            p2 = 1231;
        } else {
            p2 = 1237;
        }
        // The name hash is XORed with a constant and multiplied by 1000003, then the flag's
        // Boolean-style hash (1231 true, 1237 false) is XORed in and multiplied again, and the
        // event type is XORed last; overflow wraps.
        return (((p1 ^ 0xF4243) * 1000003 ^ p2) * 1000003 ^ this.firelogEventType);
    }

    @Override
    public final String toString() {
        return "MLKitLoggingOptions{libraryName=" + this.libraryName + ", enableFirelog=" + this.enableFirelog + ", firelogEventType=" + this.firelogEventType + "}";
    }

    public LoggingOptions(String libName, boolean enableFirelog, int firelogEventType, LoggingOptionsBuilder unused) {
        this.libraryName = libName;
        this.enableFirelog = enableFirelog;
        this.firelogEventType = firelogEventType;
    }

    @Override
    public final int getFirelogEventType() {
        return this.firelogEventType;
    }

    @Override
    public final String getLibraryName() {
        return this.libraryName;
    }

    @Override
    public final boolean isEnableFirelog() {
        return this.enableFirelog;
    }
}
