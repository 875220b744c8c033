/*
 * Connects a host app to a game running in an embedded Unity player, implementing the app-side
 * game interface on top of a holder for the player and its bridge. Lifecycle calls start, pause
 * and resume the player, and several send a state notice through notifyStateChange, which records
 * it in the state store and forwards it to the game as JSON with a fresh context id, keeping the
 * listener under that id. destroyMG runs once: it notifies the game, tears down the holder and
 * bridge, then tells the store's listener the game is gone. State getters read the same store.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.nio.ByteBuffer;

import org.json.JSONObject;

import tech.sud.mgp.base.ThreadUtils;
import tech.sud.mgp.core.ISudFSMMG;
import tech.sud.mgp.core.ISudFSTAPP;
import tech.sud.mgp.core.ISudListenerNotifyStateChange;
import tech.sud.mgp.logger.SudLogger;
import tech.unity3d.core.IUnityCore;

public class UnityMgpGame implements ISudFSTAPP {
    public static final String TAG = "SudMGP " + UnityMgpGame.class.getSimpleName();
    public final Activity activity;
    public final FrameLayout container;
    public final ISudFSMMG fsmmg;
    public final long mgId;
    /**
     * Set once by destroyMG; afterwards destroyMG returns at once and updateCode does nothing.
     */
    public boolean destroyed = false;
    /**
     * Null when no game is attached; every method checks it before touching the player or bridge,
     * and destroyMG nulls it.
     */
    public UnityGameHolder gameHandler = null;
    public GameStateHandler stateHandler;
    /**
     * Sent as unityFrameworkType in the destroy notice.
     */
    public int frameworkType = 4;
    /**
     * Static, so its value is shared by every instance; written here only through setInitialized.
     */
    public static boolean sInitialized = false;
    /**
     * Sent as gamePath in the destroy notice.
     */
    public String gamePath = "";

    public UnityMgpGame(Activity activity, long mgId, ISudFSMMG fsmmg, FrameLayout container, GameStateHandler stateHandler) {
        this.activity = activity;
        this.container = container;
        this.mgId = mgId;
        this.fsmmg = fsmmg;
        this.stateHandler = stateHandler;
    }

    @Override // tech.sud.mgp.core.ISudFSTAPP
    public View getGameView() {
        TraceLog.log("UnityGameCustomCommandHandler", "Unity runtime");
        SudLogger.d(TAG, "Unity runtime");
        // Returns the container given to the constructor.
        return this.container;
    }

    @Override // tech.sud.mgp.core.ISudFSTAPP
    public boolean destroyMG() {
        // A second call is a no-op that still reports true.
        if (this.destroyed) {
            return true;
        }
        this.destroyed = true;
        String tag = TAG;
        SudLogger.d(tag, "_destroyMGInternal");
        TraceLog.log("UnityGameCustomCommandHandler", "_destroyMGInternal");
        TraceLog.log("UnityGameCustomCommandHandler", "notifyDestroyGame");
        SudLogger.d(tag, "notifyDestroyGame");
        // Without a holder it returns here, so the state store is neither notified nor released.
        if (this.gameHandler == null) {
            return true;
        }
        String data;
        // The payload holds mgId, unityFrameworkType and gamePath; if building it fails, an empty
        // string is sent instead.
        try {
            JSONObject json = new JSONObject();
            json.put("mgId", this.mgId);
            json.put("unityFrameworkType", this.frameworkType);
            json.put("gamePath", this.gamePath);
            data = json.toString();
        } catch (Exception e) {
            SudLogger.e(TAG, e.toString());
            data = "";
        }
        // Sent while gameHandler is still set; the teardown below nulls it, and after that
        // notifyStateChange sends nothing.
        // Stored listeners are cleared first, so the destroy callback stays registered for the answer.
        this.gameHandler.bridge.listeners.clear();
        notifyStateChange("a2ms-notify-destroy-game", data, new DestroyGameCallback(this));
        if (this.gameHandler != null) {
            // The holder is removed as a window-focus listener of the container's view tree, so it
            // gets no focus events after teardown.
            this.container.getViewTreeObserver().removeOnWindowFocusChangeListener(this.gameHandler);
            UnityGameHolder holder = this.gameHandler;
            // The bridge is cleared so room state does not outlive the game.
            CppBridge bridge = holder.bridge;
            bridge.roomId = 0L;
            bridge.currentRoom = null;
            bridge.streamStates.clear();
            bridge.callback = null;
            // The player is deactivated and paused before release, which runs only when a player
            // exists.
            holder.setActive(false);
            UnityPlayer unityPlayer = holder.unityPlayer;
            if (unityPlayer != null) {
                unityPlayer.pause();
            }
            if (holder.unityPlayer != null) {
                holder.release();
            }
            // Nulling the holder makes later notifyStateChange, startMG, pauseMG and playMG calls
            // skip the player.
            this.gameHandler = null;
        }
        GameStateHandler handler = this.stateHandler;
        if (handler != null) {
            // The reference may yield null, in which case nobody is told; the store is dropped
            // either way, so later state getters return empty strings.
            ISudFSMMG stateFsmmg = ((GameStateStore) handler).fsmmgRef.get();
            if (stateFsmmg != null) {
                stateFsmmg.onGameDestroyed();
            }
            this.stateHandler = null;
        }
        return true;
    }

    @Override // tech.sud.mgp.core.ISudFSTAPP
    public void startMG() {
        TraceLog.log("UnityGameCustomCommandHandler", "startMG");
        SudLogger.d(TAG, "startMG");
        // Starts the player only; unlike pause and resume, no state notice is sent.
        UnityGameHolder holder = this.gameHandler;
        if (holder != null) {
            holder.start();
        }
    }

    @Override // tech.sud.mgp.core.ISudFSTAPP
    public void reloadMG() {
    }

    @Override // tech.sud.mgp.core.ISudFSTAPP
    public void pauseMG() {
        TraceLog.log("UnityGameCustomCommandHandler", "pauseMG");
        SudLogger.d(TAG, "pauseMG");
        // The pause notice is sent before the player pauses, and the resume notice in playMG only
        // after the player restarts.
        notifyStateChange("a2ms-notify-pause-game", "{}", null);
        UnityGameHolder holder = this.gameHandler;
        if (holder != null) {
            UnityPlayer unityPlayer = holder.unityPlayer;
            if (unityPlayer != null) {
                unityPlayer.pause();
            }
        }
    }

    @Override // tech.sud.mgp.core.ISudFSTAPP
    public void playMG() {
        TraceLog.log("UnityGameCustomCommandHandler", "playMG");
        SudLogger.d(TAG, "playMG");
        UnityGameHolder holder = this.gameHandler;
        if (holder != null) {
            holder.start();
            holder.setActive(true);
        }
        notifyStateChange("a2ms-notify-resume-game", "{}", null);
    }

    @Override // tech.sud.mgp.core.ISudFSTAPP
    public void stopMG() {
        // Only logs; the player keeps running.
        TraceLog.log("UnityGameCustomCommandHandler", "stopMG");
        SudLogger.d(TAG, "stopMG");
    }

    @Override // tech.sud.mgp.core.ISudFSTAPP
    public String getGameState(String key) {
        GameStateHandler handler = this.stateHandler;
        // Empty string with no store; "{}" when the store has no entry for the key.
        if (handler == null) {
            return "";
        }
        String str = ((GameStateStore) handler).gameStates.get(key);
        return str == null ? "{}" : str;
    }

    @Override // tech.sud.mgp.core.ISudFSTAPP
    public String getPlayerState(String key, String userId) {
        GameStateHandler handler = this.stateHandler;
        // Empty string with no store; otherwise the store answers.
        return handler == null ? "" : ((GameStateStore) handler).getPlayerState(key, userId);
    }

    @Override // tech.sud.mgp.core.ISudFSTAPP
    public void notifyStateChange(String state, String dataJson, ISudListenerNotifyStateChange listener) {
        GameStateHandler handler = this.stateHandler;
        // The state is recorded in the store even when no game is attached to receive it.
        if (handler != null) {
            ((GameStateStore) handler).appStates.put(state, dataJson);
        }
        UnityGameHolder holder = this.gameHandler;
        if (holder != null) {
            CppBridge bridge = holder.bridge;
            // A call off the main thread is only logged; the send still goes ahead.
            if (!ThreadUtils.checkUIThread()) {
                Log.e(CppBridge.TAG, "sendAppCustomCommandEvent, please call in UI/Main Thread");
            }
            String failure;
            // A not-ready game object means nothing is sent; without a listener, control falls
            // through to the warning at the end.
            if (!bridge.gameObjectReady) {
                TraceLog.log("SudCPPBridge",
                        "error sendAppCustomCommandEvent _sudMGSDKGameObjectReady state:" + state + "  dataJson:" + dataJson);
                if (listener != null) {
                    failure = ((RetJson.Factory) null).build(-1, "SudMGSDK GameObject not ready");
                    listener.onFailure(-1, failure);
                    return;
                }
            } else {
                if (bridge.checkMG()) {
                    CtxIdCounter counter = bridge.ctxCounter;
                    // Each send takes the next context id, so a counter at 7 yields 8 and stores
                    // 8; the listener goes into the bridge's map under that id.
                    long ctxId = counter.value + 1L;
                    counter.value = ctxId;
                    if (listener != null) {
                        bridge.listeners.put(ctxId, listener);
                    }
                    String message = "";
                    // The message carries ctx_id, state and data_json; if building it fails, an
                    // empty message is sent.
                    try {
                        JSONObject json = new JSONObject();
                        json.put("ctx_id", ctxId);
                        json.put("state", state);
                        json.put("data_json", dataJson);
                        message = json.toString();
                    } catch (Exception e) {}
                    TraceLog.log("SudCPPBridge", "unitySendMessage data:" + message);
                    // Delivered through Unity's static message call to the named game object and
                    // method.
                    UnityPlayer.UnitySendMessage("SudMGSDK", "OnAppCustomCommandEvent", message);
                    return;
                }
                // checkMG failed, so nothing is sent; without a listener, control falls through to
                // the warning.
                TraceLog.log("SudCPPBridge",
                        "error sendAppCustomCommandEvent checkMG _mgId:" + bridge.roomId + "  _fsmMGStateHandler:" + bridge.currentRoom
                        + "  state:" + state + "  dataJson:" + dataJson);
                if (listener != null) {
                    failure = ((RetJson.Factory) null).build(-1, "please call init");
                    listener.onFailure(-1, failure);
                    return;
                }
            }
            // Reached only when the message was not sent and no listener was given.
            SudLogger.w(CppBridge.TAG, "SudMGSDK GameObject not ready");
        }
    }

    @Override // tech.sud.mgp.core.ISudFSTAPP
    public void pushAudio(ByteBuffer data, int pcm_data_length) {
    }

    @Override // tech.sud.mgp.core.ISudFSTAPP
    public void updateCode(String code, ISudListenerNotifyStateChange listener) {
        // After destroyMG, code updates are ignored entirely, the store included.
        if (this.destroyed) {
            return;
        }
        GameStateHandler handler = this.stateHandler;
        // The code is stored even when no game is attached.
        if (handler != null) {
            ((GameStateStore) handler).code = code;
        }
        String data;
        try {
            // Payload: ret_code 0, ret_msg "success" and the code, sent as the update-code state
            // with the caller's listener.
            JSONObject json = new JSONObject();
            json.put("ret_code", 0);
            json.put("ret_msg", "success");
            json.put("code", code);
            data = json.toString();
        } catch (Exception e) {
            SudLogger.e(TAG, e.toString());
            data = "";
        }
        notifyStateChange("a2ms-update-code", data, listener);
    }

    public final String loadUnityVersion(String unityPath) {
        try {
            String dexPath = unityPath + File.separator + "unity-dex.jar";
            // Loads unity-dex.jar from unityPath with a class loader that also uses unityPath for
            // optimized output and native libraries, parented to this class's loader, then builds
            // the named core class through its no-argument constructor and asks it for its
            // version.
            return ((IUnityCore) new DexClassLoader(dexPath, unityPath, unityPath, getClass().getClassLoader()).loadClass("tech.unity3d.core.UnityCoreImpl").getConstructor(new Class[0]).newInstance(new Object[0])).getVersion();
        } catch (Throwable th) {
            // Any failure, from a missing jar to a bad cast, is printed and turned into null.
            th.printStackTrace();
            return null;
        }
    }

    public static boolean setInitialized(boolean initialized) {
        // Returns its argument unchanged after storing it.
        sInitialized = initialized;
        return initialized;
    }
}
