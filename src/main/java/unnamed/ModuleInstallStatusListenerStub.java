/*
 * Binder-side receiver for module install status callbacks: it unpacks incoming transactions and
 * passes each status update to onModuleInstallStatusUpdated, which is left to subclasses.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

public abstract class ModuleInstallStatusListenerStub extends BinderStub implements ModuleInstallStatusListener {
  public ModuleInstallStatusListenerStub() {
    super("com.google.android.gms.common.moduleinstall.internal.IModuleInstallStatusListener");
  }

  @Override
  public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
    // Only transaction code 1 carries an update; any other code is reported as not handled by
    // returning false.
    if (i != 1) {
      return false;
    }
    ModuleInstallStatusUpdate update = (ModuleInstallStatusUpdate) ParcelCodec.createParcelable(parcel, ModuleInstallStatusUpdate.CREATOR);
    ParcelCodec.enforceNoDataAvail(parcel);
    onModuleInstallStatusUpdated(update);
    return true;
  }
}
