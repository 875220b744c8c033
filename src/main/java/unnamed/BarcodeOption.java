/*
 * Wraps one zzho options object with an int rank and orders instances by that rank. getOptions
 * returns the wrapped object, getBarcodeInfo returns its zza result, attach merges a message into
 * a builder, and merge always throws UnsupportedOperationException.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzho;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzhp;

public final class BarcodeOption implements OptionDescriptor {

    public final int rank;
    public final zzho options;
    public final boolean flag;

    @Override
    public final boolean isExperimental() {
        return false;
    }

    @Override
    public final boolean isDynamic() {
        return false;
    }

    @Override
    public final zzho getOptions() {
        return this.options;
    }

    @Override
    public final int getRank() {
        return this.rank;
    }

    @Override
    public final zzhp getBarcodeInfo() {
        return options.zza();
    }

    @Override
    public final MutableMessage merge(MutableMessage first, MutableMessage second) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final MessageBuilder attach(MessageBuilder builder, Message message) {

        ((AbstractMessageBuilder)builder).mergeFrom((GeneratedMessageBase)message);

        return builder;
    }

    @Override
    public final int compareTo(Object other) {
        // Ascending by rank: rank 3 compared with rank 5 gives -2; other must be a BarcodeOption
        // or the cast throws ClassCastException.
        return (rank - ((BarcodeOption)other).rank);
    }

    public BarcodeOption(OptionRegistry registry, int rank, zzho options, boolean firstFlag, boolean secondFlag) {

        // registry and both flag arguments are not stored; flag is set to false regardless of
        // them.
        this.rank = rank;
        this.options = options;
        this.flag = false;
    }
}
