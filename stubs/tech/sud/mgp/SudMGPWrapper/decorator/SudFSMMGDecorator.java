// Stand-in for the Sud game SDK wrapper (tech.sud.mgp), which no registry here serves: keeps the states a game reports and passes them to the app's listener.
package tech.sud.mgp.SudMGPWrapper.decorator;

import java.util.HashSet;
import java.util.Set;

import tech.sud.mgp.SudMGPWrapper.state.SudMGPMGState;
import tech.sud.mgp.SudMGPWrapper.utils.ISudFSMStateHandleUtils;
import tech.sud.mgp.SudMGPWrapper.utils.SudJsonUtils;
import tech.sud.mgp.core.ISudFSMMG;
import tech.sud.mgp.core.ISudFSMStateHandle;

public class SudFSMMGDecorator implements ISudFSMMG {
    private SudFSMMGListener listener;
    private int gameState;
    private final Set<String> playersIn = new HashSet<>();
    private final Set<String> playersReady = new HashSet<>();
    private final Set<String> playersPlaying = new HashSet<>();

    public void setSudFSMMGListener(SudFSMMGListener listener) {
        this.listener = listener;
    }

    public void destroyMG() {
        listener = null;
        gameState = 0;
        playersIn.clear();
        playersReady.clear();
        playersPlaying.clear();
    }

    public int getGameState() {
        return gameState;
    }

    public boolean playerIsIn(String userId) {
        return playersIn.contains(userId);
    }

    public boolean playerIsReady(String userId) {
        return playersReady.contains(userId);
    }

    public boolean playerIsPlaying(String userId) {
        return playersPlaying.contains(userId);
    }

    @Override
    public void onGameStarted() {
        if (listener != null) listener.onGameStarted();
    }

    @Override
    public void onGameDestroyed() {
        if (listener != null) listener.onGameDestroyed();
    }

    @Override
    public void onExpireCode(ISudFSMStateHandle handle, String dataJson) {
        if (listener != null) listener.onExpireCode(handle, dataJson);
    }

    @Override
    public void onGetGameViewInfo(ISudFSMStateHandle handle, String dataJson) {
        if (listener != null) listener.onGetGameViewInfo(handle, dataJson);
    }

    @Override
    public void onGetGameCfg(ISudFSMStateHandle handle, String dataJson) {
        if (listener != null) listener.onGetGameCfg(handle, dataJson);
    }

    /**
     * Only the common game state gets its own listener call in this stub; the SDK wrapper's
     * decorator parses each state it knows and calls the matching listener method, while here
     * every other state reaches onGameStateChange as raw JSON.
     */
    @Override
    public void onGameStateChange(ISudFSMStateHandle handle, String state, String dataJson) {
        if (SudMGPMGState.MG_COMMON_GAME_STATE.equals(state)) {
            SudMGPMGState.MGCommonGameState model = SudJsonUtils.fromJson(dataJson, SudMGPMGState.MGCommonGameState.class);
            if (model != null) gameState = model.gameState;
            if (listener != null) listener.onGameMGCommonGameState(handle, model);
            else ISudFSMStateHandleUtils.handleSuccess(handle);
            return;
        }
        if (listener == null || !listener.onGameStateChange(handle, state, dataJson)) {
            ISudFSMStateHandleUtils.handleSuccess(handle);
        }
    }

    @Override
    public void onPlayerStateChange(ISudFSMStateHandle handle, String userId, String state, String dataJson) {
        // With no listener set, these three player states leave the handle unanswered in this
        // stub, whereas the wrapper answers it with success.
        if (SudMGPMGState.MG_COMMON_PLAYER_IN.equals(state)) {
            SudMGPMGState.MGCommonPlayerIn model = SudJsonUtils.fromJson(dataJson, SudMGPMGState.MGCommonPlayerIn.class);
            mark(playersIn, userId, model != null && model.isIn);
            if (listener != null) listener.onPlayerMGCommonPlayerIn(handle, userId, model);
        } else if (SudMGPMGState.MG_COMMON_PLAYER_READY.equals(state)) {
            SudMGPMGState.MGCommonPlayerReady model = SudJsonUtils.fromJson(dataJson, SudMGPMGState.MGCommonPlayerReady.class);
            mark(playersReady, userId, model != null && model.isReady);
            if (listener != null) listener.onPlayerMGCommonPlayerReady(handle, userId, model);
        } else if (SudMGPMGState.MG_COMMON_PLAYER_PLAYING.equals(state)) {
            SudMGPMGState.MGCommonPlayerPlaying model = SudJsonUtils.fromJson(dataJson, SudMGPMGState.MGCommonPlayerPlaying.class);
            mark(playersPlaying, userId, model != null && model.isPlaying);
            if (listener != null) listener.onPlayerMGCommonPlayerPlaying(handle, userId, model);
        } else if (listener == null || !listener.onPlayerStateChange(handle, userId, state, dataJson)) {
            ISudFSMStateHandleUtils.handleSuccess(handle);
        }
    }

    private static void mark(Set<String> set, String userId, boolean on) {
        if (on) set.add(userId);
        else set.remove(userId);
    }
}
