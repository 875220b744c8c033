/*
 * Rebuilds TelemetryData from a Parcel by reading fields until the end offset given by the object
 * header, then passing what was found to the constructor. newArray supplies typed arrays for the
 * Parcelable framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Reads {@link TelemetryData} from a parcel: field 1 is an int, field 2 a list of {@link MethodInvocation}.
 */
public final class TelemetryDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        ArrayList invocations = null;
        // Fields may come in any order, and a repeated id overwrites the earlier value. If a field
        // is absent, version stays 0 and invocations stays null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    invocations = SafeParcelReader.createTypedList(parcel, header, MethodInvocation.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks the read position against end once the loop has finished, so a field that overran
        // the object is not silently accepted.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TelemetryData(version, invocations);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TelemetryData[size];
    }
}
