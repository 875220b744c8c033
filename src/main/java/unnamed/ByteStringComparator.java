/*
 * Orders zzdb byte strings lexicographically. It steps through both byte iterators together and
 * treats each byte as unsigned, so a string that is a prefix of another sorts first.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdb;

import java.util.Comparator;

public final class ByteStringComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        zzdb first = (zzdb) obj;
        zzdb second = (zzdb) obj2;
        ByteIterator firstBytes = first.zzq_2();
        ByteIterator secondBytes = second.zzq_2();
        // compares bytes as unsigned values, then falls back to the sizes
        while (firstBytes.hasNext() && secondBytes.hasNext()) {
            // Masking with 0xff makes byte -128 compare as 128, above 0x7f (127); a signed
            // comparison would order them the other way.
            int compareTo = Integer.valueOf(firstBytes.nextByte() & 0xff).compareTo(Integer.valueOf(secondBytes.nextByte() & 0xff));
            if (compareTo != 0) {
                return compareTo;
            }
        }
        // This is reached only when one iterator ran out with no differing byte. For example, {1}
        // against {1, 0} compares zzd() values 1 and 2 and returns a negative result.
        return Integer.valueOf(first.zzd()).compareTo(Integer.valueOf(second.zzd()));
    }
}
