/*
 * Converts GetServiceRequest to and from a Parcel in the tagged SafeParcel format, where each
 * value sits under a numeric field id inside an object header. writeToParcel emits ids 1 to 8 and
 * 10 to 15. createFromParcel reads headers up to the recorded end, fills a local for each known id
 * and skips the rest. Fields absent from the parcel keep defaults: zero or false, null strings,
 * binder and account, a fresh empty Bundle, and GetServiceRequest's static default arrays for
 * scopes and both feature arrays. Both sides must keep the same id for each field.
 */
package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class GetServiceRequestCreator implements Parcelable.Creator {
    public static void writeToParcel(GetServiceRequest getServiceRequest, Parcel parcel, int flags) {
        // start marks where the header was written, so finishObjectHeader can fill in the object's
        // total size once every field is out.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, getServiceRequest.a_4);
        SafeParcelWriter.writeInt(parcel, 2, getServiceRequest.b_3);
        SafeParcelWriter.writeInt(parcel, 3, getServiceRequest.c);
        SafeParcelWriter.writeString(parcel, 4, getServiceRequest.d, false);
        SafeParcelWriter.writeIBinder(parcel, 5, getServiceRequest.e, false);
        SafeParcelWriter.writeTypedArray(parcel, 6, getServiceRequest.f, flags, false);
        SafeParcelWriter.writeBundle(parcel, 7, getServiceRequest.g, false);
        SafeParcelWriter.writeParcelable(parcel, 8, getServiceRequest.h, flags, false);
        // Id 9 is never written, and the reader has no case for it, so an incoming field 9 is
        // skipped.
        SafeParcelWriter.writeTypedArray(parcel, 10, getServiceRequest.i, flags, false);
        SafeParcelWriter.writeTypedArray(parcel, 11, getServiceRequest.j, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 12, getServiceRequest.k);
        SafeParcelWriter.writeInt(parcel, 13, getServiceRequest.l);
        SafeParcelWriter.writeBoolean(parcel, 14, getServiceRequest.m);
        // Field 15 comes from the h() method rather than a field, so it carries whatever h()
        // returns at write time.
        SafeParcelWriter.writeString(parcel, 15, getServiceRequest.h(), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int field1 = 0;
        int field2 = 0;
        boolean field12 = false;
        int field3 = 0;
        boolean field14 = false;
        int field13 = 0;
        String field4 = null;
        IBinder binder = null;
        Account account = null;
        String field15 = null;
        Scope[] scopes = GetServiceRequest.o;
        Bundle bundle = new Bundle();
        Feature[] features10 = GetServiceRequest.p;
        // features11 starts as the same default array as features10, so a parcel lacking fields 10
        // and 11 yields both arguments referring to that one default array.
        Feature[] features11 = features10;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Each read call moves dataPosition past that field's payload, so the loop ends once the
        // object's declared end is reached.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    field1 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    field2 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    binder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 6:
                    scopes = SafeParcelReader.createTypedArray(parcel, header, Scope.CREATOR);
                    break;
                case 7:
                    bundle = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 8:
                    account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                    break;
                case 10:
                    features10 = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
                    break;
                case 11:
                    features11 = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
                    break;
                case 12:
                    field12 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 13:
                    field13 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 14:
                    field14 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 15:
                    field15 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids, 9 included, are skipped by their recorded size, so extra fields
                    // do not derail the read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the object's end, failing on a malformed or
        // overrunning parcel.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments go in field-id order: 1 to 8, then 10 to 15.
        return new GetServiceRequest(field1, field2, field3, field4, binder, scopes, bundle, account, features10, features11, field12, field13, field14, field15);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GetServiceRequest[size];
    }
}
