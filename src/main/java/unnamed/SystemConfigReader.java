/*
 * Reads a named config through FileContentReader; when that throws or StringUtils2.isEmpty holds
 * for its result, reads the same name under .SystemConfig instead.
 */
package unnamed;

import java.io.File;

public final class SystemConfigReader {
    public static String read(final String str) {
        String str2 = "";
        try {
            str2 = FileContentReader.read(str);
        } catch (Throwable th) {
            // ignored; falls back to the .SystemConfig path below
        }
        if (!StringUtils2.isEmpty(str2)) {
            return str2;
        }
        return PathUtils.readFile(".SystemConfig" + File.separator + str);
    }
}
