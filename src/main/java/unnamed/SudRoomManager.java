/*
 * Holds mutable per-room state: a handle, a marker, listener and result maps keyed by long, a
 * loaded flag and a lifecycle listener.
 */
package unnamed;

import java.util.HashMap;

import tech.sud.mgp.core.ISudListenerNotifyStateChange;

public class SudRoomManager {
    public static final String TAG = "" + SudRoomManager.class.getSimpleName();
    public long handle = 0;
    public Marker marker = null;
    public GameStateHolder stateHolder = new GameStateHolder();
    public final HashMap<Long, ISudListenerNotifyStateChange> stateChangeListeners = new HashMap<>();
    public final HashMap<Long, Boolean> stateChangeResults = new HashMap<>();
    public boolean loaded = false;
    public GameLifecycleListener lifecycleListener = null;


    public final boolean isRoomReady() {
        // Ready needs a nonzero handle and a non-null marker; the initial values fail both.
        return handle != 0L && marker != null;
    }
}
