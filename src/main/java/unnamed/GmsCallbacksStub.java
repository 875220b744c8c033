/*
 * Receives binder calls on the IGmsCallbacks interface and turns each into a callback method call.
 * dispatchTransaction decodes codes 1, 2 and 3 from the incoming parcel in a fixed argument order
 * and hands the values on. The callback methods themselves are left to subclasses.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.zzj;

public abstract class GmsCallbacksStub extends BinderStub implements GmsCallbacks {
    public GmsCallbacksStub() {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            // Values are read in the order the sender wrote them: int, then binder, then Bundle;
            // reordering these reads would misparse the call.
            int readInt = parcel.readInt();
            IBinder readStrongBinder = parcel.readStrongBinder();
            Bundle bundle = (Bundle) SafeParcelHelper.readParcelable(parcel, Bundle.CREATOR);
            SafeParcelHelper.finishReading(parcel);
            onPostInitHandler(readInt, readStrongBinder, bundle);
        } else if (code == 2) {
            int readInt = parcel.readInt();
            Bundle bundle = (Bundle) SafeParcelHelper.readParcelable(parcel, Bundle.CREATOR);
            SafeParcelHelper.finishReading(parcel);
            onPostInitComplete(readInt, bundle);
        } else if (code != 3) {
            // Codes other than 1 to 3 return false without writing to reply.
            return false;
        } else {
            int readInt = parcel.readInt();
            IBinder readStrongBinder = parcel.readStrongBinder();
            zzj info = (zzj) SafeParcelHelper.readParcelable(parcel, zzj.CREATOR);
            SafeParcelHelper.finishReading(parcel);
            onAccountAccessed(readInt, readStrongBinder, info);
        }
        // Only handled codes reach this point; the empty exception header tells the caller the
        // call succeeded.
        reply.writeNoException();
        return true;
    }
}
