/*
 * Binder interface for sending one notification to another process. asInterface uses a
 * same-process implementation when the binder has one and otherwise wraps the binder in Proxy.
 * Proxy packs the arguments into a Parcel and sends transaction 1, and ParcelableWriter puts a
 * presence flag before the notification.
 */
package unnamed;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface INotificationSideChannel extends IInterface {
    void sendNotification(String pkg, int id, String tag, Notification notification) throws RemoteException;

    public static abstract class Stub extends Binder implements INotificationSideChannel {
        private static final String DESCRIPTOR = "android.support.v4.app.INotificationSideChannel";

        /**
         * Returns null for a null binder; a local interface of the wrong type is treated like a
         * remote binder and gets a Proxy.
         */
        public static INotificationSideChannel asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof INotificationSideChannel)) {
                return new Proxy(obj);
            }
            return (INotificationSideChannel) iin;
        }

        public static class Proxy implements INotificationSideChannel {
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void sendNotification(String pkg, int id, String tag, Notification notification) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    // The token and the field order pkg, id, tag, notification must match what the
                    // receiving side reads.
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(pkg);
                    _data.writeInt(id);
                    _data.writeString(tag);
                    ParcelableWriter.writeParcelable(_data, notification, 0);
                    // Flag 1 is IBinder.FLAG_ONEWAY, so the call returns without waiting and needs
                    // no reply Parcel; the finally block recycles the Parcel even if transact
                    // throws.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    public static class ParcelableWriter {
        public static void writeParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            writeNullableParcelable(parcel, parcelable, flags);
        }

        public static <T extends Parcelable> void writeNullableParcelable(Parcel parcel, T t, int flags) {
            // Writes 1 before a non-null parcelable and a bare 0 for null, so the reader can tell
            // the two apart; flags pass through to writeToParcel.
            if (t != null) {
                parcel.writeInt(1);
                t.writeToParcel(parcel, flags);
                return;
            }
            parcel.writeInt(0);
        }
    }
}
