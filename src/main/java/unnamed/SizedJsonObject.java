/*
 * JSONObject that keeps a running estimate of its serialized size. Each put records, per key, the
 * name length plus the value's text length plus a fixed separator overhead in entrySizes. remove
 * and null-valued puts drop the key's entry. estimateSize sums the entries and adds braces and
 * commas.
 */
package unnamed;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大小敏感的JsonObject
 */
public class SizedJsonObject extends JSONObject implements ByteSizeable {
    /**
     * Counts the opening and closing braces. put(Object) also adds it for values that are not
     * ByteSizeable, matching the two quotes around a string value.
     */
    public static final int OBJECT_OVERHEAD = 2;
    /**
     * Counts the two quotes around a key plus the colon, as in "key":.
     */
    public static final int SEPARATOR_OVERHEAD = 3;

    /**
     * Keyed by name, so putting an existing key again replaces its size instead of adding to it.
     */
    public final LinkedHashMap<String, Integer> entrySizes = new LinkedHashMap<>();

    @Override
    public int estimateSize() {
        // Example: put("ab", 12) records 2+2+3=7 and put("c", true) records 1+4+3=8. The total is
        // then 2+7+8 plus 1 comma, which gives 18, the length of {"ab":12,"c":true}.
        int total = OBJECT_OVERHEAD;
        for (Integer size : entrySizes.values()) {
            total += size;
        }
        // ","是N个item的分隔符，N = length() - 1。
        total += length() - 1;
        return total;
    }


    @Override
    public JSONObject put(String name, int value) throws JSONException {
        // Null or empty names get no size entry, but the value is still passed to super.put.
        if (!TextUtils.isEmpty(name)) {
            entrySizes.put(name, name.length()
                    + String.valueOf(value).length()
                    + SEPARATOR_OVERHEAD);
        }
        return super.put(name, value);
    }

    @Override
    public Object remove(String name) {
        entrySizes.remove(name);
        return super.remove(name);
    }

    @Override
    public JSONObject put(String name, long value) throws JSONException {
        if (!TextUtils.isEmpty(name)) {
            entrySizes.put(name, name.length()
                    + String.valueOf(value).length()
                    + SEPARATOR_OVERHEAD);
        }
        return super.put(name, value);
    }

    @Override
    public JSONObject put(String name, double value) throws JSONException {
        if (!TextUtils.isEmpty(name)) {
            entrySizes.put(name, name.length()
                    + String.valueOf(value).length()
                    + SEPARATOR_OVERHEAD);
        }
        return super.put(name, value);
    }

    @Override
    public JSONObject put(String name, Object value) throws JSONException {
        // Put first so a JSONException leaves the sizes untouched; a null value removes the key in
        // JSON and its old size here.
        final JSONObject ret = super.put(name, value);
        if (value == null) {
            entrySizes.remove(name);
        }
        if (!TextUtils.isEmpty(name) && value != null) {
            // Nested ByteSizeable values contribute their own estimate, so sizes of nested
            // SizedJsonObjects compose. Other values are measured as the UTF-8 byte count of their
            // String form, unlike the primitive puts, which count characters.
            if (value instanceof ByteSizeable) {
                entrySizes.put(name, name.length()
                        + ((ByteSizeable) value).estimateSize()
                        + SEPARATOR_OVERHEAD);
            } else {
                entrySizes.put(name, name.length()
                        + String.valueOf(value).getBytes(StandardCharsets.UTF_8).length
                        + SEPARATOR_OVERHEAD
                        + OBJECT_OVERHEAD);
            }
        }
        return ret;
    }

    @Override
    public JSONObject put(String name, boolean value) throws JSONException {
        if (!TextUtils.isEmpty(name)) {
            entrySizes.put(name, name.length()
                    + String.valueOf(value).length()
                    + SEPARATOR_OVERHEAD);
        }
        return super.put(name, value);
    }

}
