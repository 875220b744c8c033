/*
 * Binder interface giving a remote session's configuration handle and integer state; both calls
 * can throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteSessionService extends IInterface {
    RemoteHandle getConfig() throws RemoteException;

    int getState() throws RemoteException;
}
