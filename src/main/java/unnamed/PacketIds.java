/*
 * Builds string ids from static state: a prefix chosen lazily with RandomStrings.generate(4) plus
 * a static counter, a block-id form of long ids, and 32-length random ids.
 */
package unnamed;

import android.text.TextUtils;

public class PacketIds {

    public static String prefix = "";

    public static long counter = 0;

    public static String nextId() {
        if (TextUtils.isEmpty(PacketIds.prefix)) {
            PacketIds.prefix = RandomStrings.generate(4);
        }
        // Post-increment means the first id is the prefix followed by 0, then the prefix followed
        // by 1.
        return PacketIds.prefix + PacketIds.counter++;
    }

    public static String toBlockId(String id) {
        // Only ids of 32 or more characters are rewritten, dropping the first 8, so a 32-character
        // id becomes "BlockId_" plus 24 characters; null, empty and shorter ids come back
        // unchanged.
        if (!TextUtils.isEmpty(id) && id.length() >= 32) {
            try {
                return "BlockId_" + id.substring(8);
            } catch (Exception e) {
                Logger2.log("Exception occurred when filtering registration packet" + " id for log. " + e);
                id = "UnexpectedId";
            }
        }
        return id;
    }

    public static String randomId32() {
        return RandomStrings.generate(32);
    }
}
