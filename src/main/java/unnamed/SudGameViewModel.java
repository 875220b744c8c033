/*
 * Game view model that supplies app, game, room and user IDs to its base class and turns game
 * callbacks into observable signals. The game's keyword callback stores the word in keywordSignal.
 * checkKeyword compares a player's text with that word and reports a hit. The start and player-in
 * callbacks fire their signals with a null value.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.live.voicebar.FrodoDebug;
import com.live.voicebar.ui.auth.TokenStore;

import tech.sud.mgp.SudMGPWrapper.model.GameConfigModel;
import tech.sud.mgp.SudMGPWrapper.state.SudMGPMGState;
import tech.sud.mgp.SudMGPWrapper.utils.ISudFSMStateHandleUtils;
import tech.sud.mgp.core.ISudFSMStateHandle;

public abstract class SudGameViewModel extends SudBaseGameViewModel {
    /**
     * appId and gameId are static, so every instance reports the same values; roomId below is per
     * instance.
     */
    public static String appId = "";
    public static String gameId = "";
    /**
     * Read once when the class loads, so later changes to the strict-mode setting are not seen.
     */
    public static final boolean DEBUG_MODE = FrodoDebug.INSTANCE.isStrictModeEnabled(AppContextProvider.get());

    public final ObservableValue<Object> gameStartedSignal = new ObservableValue<>();

    public final ObservableValue<Object> playerInSignal = new ObservableValue<>();

    public final ObservableValue<String> keywordSignal = new ObservableValue<>();

    public final ObservableValue<View> viewSignal = new ObservableValue<>();

    public String roomId = "";

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getGameId() {
        return gameId;
    }

    @Override
    public String getRoomId() {
        return this.roomId;
    }

    @Override
    public String getUserId() {
        // Concatenation turns the member UID into a string.
        return "" + TokenStore.INSTANCE.getCurrentMemberUid();
    }

    @Override
    public boolean isDebugMode() {
        return DEBUG_MODE;
    }

    @Override
    public void bindView(View view) {
        this.viewSignal.setValue(view);
    }

    @Override
    public void onCleared() {
        // Clearing the view signal releases the bound view when the model is cleared.
        this.viewSignal.setValue(null);
    }

    public GameConfigModel getGameConfigModel() {
        return this.gameConfigModel;
    }

    public void checkKeyword(String keyword) {
        String currentKeyword;
        // Both texts must be non-empty and equal ignoring case. For example, a current word
        // "Apple" and a guess "apple" report a hit and clear the word, so a repeated "apple" does
        // nothing until the game sends a new word.
        if (keyword != null && !keyword.isEmpty() && (currentKeyword = this.keywordSignal.getValue()) != null && !currentKeyword.isEmpty() && keyword.equalsIgnoreCase(currentKeyword)) {
            this.sudGame.notifyAPPCommonSelfTextHitState(true, currentKeyword, keyword, null, null, null);
            this.keywordSignal.setValue(null);
        }
    }

    @Override
    public void onGameMGCommonGameState(ISudFSMStateHandle handle, SudMGPMGState.MGCommonGameState mgCommonGameState) {
        super.onGameMGCommonGameState(handle, mgCommonGameState);
        Log.d("", "" + mgCommonGameState.gameState);
    }

    @Override
    public void onGameMGCommonKeyWordToHit(ISudFSMStateHandle handle, SudMGPMGState.MGCommonKeyWordToHit mgCommonKeyWordToHit) {
        if (mgCommonKeyWordToHit != null) {
            this.keywordSignal.setValue(mgCommonKeyWordToHit.word);
        }
        // The handle is acknowledged even when the state is null.
        ISudFSMStateHandleUtils.handleSuccess(handle);
    }

    @Override
    public void onGameStarted() {
        super.onGameStarted();
        Log.d("", "----------------->onGameStarted()\uff0c\u5982\u679c\u662f\u623f\u4e3b\uff0c\u81ea\u52a8\u4e0a\u6e38\u620f");
        // Observers react to the event itself; the value carried is null.
        this.gameStartedSignal.setValue(null);
        joinGame(false);
    }

    @Override
    public void onPlayerMGCommonPlayerIn(ISudFSMStateHandle handle, String userId, SudMGPMGState.MGCommonPlayerIn mgCommonPlayerIn) {
        ISudFSMStateHandleUtils.handleSuccess(handle);
        // Only the current user entering with isIn set fires playerInSignal, and the handle has
        // already been acknowledged either way.
        if (getUserId().equalsIgnoreCase(userId) && mgCommonPlayerIn != null && mgCommonPlayerIn.isIn) {
            this.playerInSignal.setValue(null);
        }
    }

    @Override
    public boolean onPlayerStateChange(ISudFSMStateHandle handle, String userId, String state, String dataJson) {
        Log.d("", "onPlayerStateChange  --------->" + userId + " :" + state + " :" + dataJson);
        return super.onPlayerStateChange(handle, userId, state, dataJson);
    }
}
