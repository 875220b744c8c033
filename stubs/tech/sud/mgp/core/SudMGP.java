// Stand-in for the Sud game SDK (tech.sud.mgp), which no registry here serves: no game engine; init succeeds and loadMG gives a plain game that starts, reports its state through the app's listener and ends.
package tech.sud.mgp.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;

public final class SudMGP {
    private SudMGP() {
    }

    public static void initSDK(Activity activity, String appId, String appKey, boolean isTestEnv, ISudListenerInitSDK listener) {
        // This stub ignores appId, appKey and isTestEnv and never calls onFailure, while the SDK
        // checks the app's credentials and can report a failure.
        listener.onSuccess();
    }

    /** A game needs a user, a room and a login code; otherwise there is none (null). */
    public static ISudFSTAPP loadMG(Activity activity, String userId, String roomId, String code, long mgId, String language, ISudFSMMG fsmmg) {
        if (activity == null || fsmmg == null || isEmpty(userId) || isEmpty(roomId) || isEmpty(code) || mgId <= 0) {
            return null;
        }
        return new PlainGame(activity, userId, fsmmg);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** A game with no play: it starts idle, takes the player in, ready and playing, and ends each round at once. */
    private static final class PlainGame implements ISudFSTAPP {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final View view;
        private final String userId;
        private final ISudFSMMG fsmmg;
        private final ISudFSMStateHandle handle = new ISudFSMStateHandle() {
            @Override
            public void success(String dataJson) {
            }

            @Override
            public void failure(String dataJson) {
            }
        };
        private boolean destroyed;
        private int gameState;

        PlainGame(Activity activity, String userId, ISudFSMMG fsmmg) {
            this.view = new View(activity);
            this.userId = userId;
            this.fsmmg = fsmmg;
            main.post(() -> {
                if (destroyed) return;
                fsmmg.onGameStarted();
                reportGameState(0);
            });
        }

        private void reportGameState(int state) {
            gameState = state;
            fsmmg.onGameStateChange(handle, "mg_common_game_state", "{\"gameState\":" + state + "}");
        }

        private void reportPlayer(String state, String field, boolean value) {
            fsmmg.onPlayerStateChange(handle, userId, state, "{\"" + field + "\":" + value + "}");
        }

        @Override
        public View getGameView() {
            return view;
        }

        @Override
        public boolean destroyMG() {
            if (destroyed) return false;
            destroyed = true;
            fsmmg.onGameDestroyed();
            return true;
        }

        /**
         * startMG, reloadMG, pauseMG, playMG and stopMG do nothing in this stub, while the SDK
         * drives the game engine with them.
         */
        @Override
        public void startMG() {
        }

        @Override
        public void reloadMG() {
        }

        @Override
        public void pauseMG() {
        }

        @Override
        public void playMG() {
        }

        @Override
        public void stopMG() {
        }

        @Override
        public String getGameState(String key) {
            return "mg_common_game_state".equals(key) ? "{\"gameState\":" + gameState + "}" : "";
        }

        @Override
        public String getPlayerState(String key, String userId) {
            // This stub gives an empty string for every player state, while the SDK gives the last
            // state the game reported for that player.
            return "";
        }

        @Override
        public void notifyStateChange(String state, String dataJson, ISudListenerNotifyStateChange listener) {
            if (destroyed) {
                if (listener != null) listener.onFailure(-1, "game destroyed");
                return;
            }
            JSONObject data;
            try {
                data = new JSONObject(dataJson == null ? "{}" : dataJson);
            } catch (JSONException e) {
                if (listener != null) listener.onFailure(-1, "bad data");
                return;
            }
            if ("app_common_self_in".equals(state)) {
                reportPlayer("mg_common_player_in", "isIn", data.optBoolean("isIn"));
            } else if ("app_common_self_ready".equals(state)) {
                reportPlayer("mg_common_player_ready", "isReady", data.optBoolean("isReady"));
            } else if ("app_common_self_playing".equals(state)) {
                boolean playing = data.optBoolean("isPlaying");
                reportPlayer("mg_common_player_playing", "isPlaying", playing);
                if (playing) {
                    // The round ends as soon as it starts: loading (1) and playing (2) give way to idle (0).
                    reportGameState(2);
                    reportPlayer("mg_common_player_playing", "isPlaying", false);
                    reportGameState(0);
                }
            }
            if (listener != null) listener.onSuccess("{}");
        }

        /**
         * This stub drops the audio, while the SDK passes it on to the game.
         */
        @Override
        public void pushAudio(ByteBuffer data, int dataLength) {
        }

        @Override
        public void updateCode(String code, ISudListenerNotifyStateChange listener) {
            // The code is not used in this stub, and the listener always hears success.
            if (listener != null) listener.onSuccess("{}");
        }
    }
}
