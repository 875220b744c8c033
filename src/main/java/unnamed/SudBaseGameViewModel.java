package unnamed;

import android.view.View;

import tech.sud.mgp.SudMGPWrapper.decorator.SudFSMMGDecorator;
import tech.sud.mgp.SudMGPWrapper.decorator.SudFSMMGListener;
import tech.sud.mgp.SudMGPWrapper.decorator.SudFSTAPPDecorator;
import tech.sud.mgp.SudMGPWrapper.model.GameConfigModel;
import tech.sud.mgp.SudMGPWrapper.model.GameViewInfoModel;
import tech.sud.mgp.SudMGPWrapper.state.MGStateResponse;
import tech.sud.mgp.SudMGPWrapper.utils.SudJsonUtils;
import tech.sud.mgp.core.ISudFSMStateHandle;

/**
 * The base of SudGameViewModel: hears a mini-game's callbacks and talks to the game through
 * sudGame. The subclass names the app, game, room and user and shows the game's view.
 */
public abstract class SudBaseGameViewModel extends BaseViewModel implements SudFSMMGListener {
    public final SudFSTAPPDecorator sudGame = new SudFSTAPPDecorator();
    public final SudFSMMGDecorator sudFSMMG = new SudFSMMGDecorator();
    public GameConfigModel gameConfigModel = new GameConfigModel();

    public abstract String getAppId();

    public abstract String getGameId();

    public abstract String getRoomId();

    public abstract String getUserId();

    public abstract boolean isDebugMode();

    public abstract void bindView(View view);

    /** Takes the current user into the game, on a given seat or (seatRandom) any free one. */
    public void joinGame(boolean seatRandom) {
        sudGame.notifyAPPCommonSelfIn(true, -1, seatRandom, 1);
    }

    @Override
    public void onCleared() {
        sudGame.destroyMG();
        sudFSMMG.destroyMG();
    }

    @Override
    public void onGameStarted() {
    }

    @Override
    public void onGameDestroyed() {
    }

    /** No code renewal here: the game is told the code could not be renewed (ret_code -1). */
    @Override
    public void onExpireCode(ISudFSMStateHandle handle, String dataJson) {
        MGStateResponse response = new MGStateResponse();
        response.ret_code = -1;
        handle.failure(SudJsonUtils.toJson(response));
    }

    @Override
    public void onGetGameViewInfo(ISudFSMStateHandle handle, String dataJson) {
        handle.success(SudJsonUtils.toJson(new GameViewInfoModel()));
    }

    @Override
    public void onGetGameCfg(ISudFSMStateHandle handle, String dataJson) {
        handle.success(SudJsonUtils.toJson(gameConfigModel));
    }
}
