/*
 * Acts as a game loader's listener, but only onLoadFinished has an effect: it writes "loading
 * complete" to two loggers. The other callbacks return without touching state, getLoadingView
 * yields null and getMaxProgress yields 0. The constructor ignores its Context and only sets an
 * empty Bundle and empty status text.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import unnamed.LoadStep;

import tech.sud.mgp.core.GameInfo;
import tech.sud.mgp.logger.SudLogger;

public class GameLoadingViewModel implements SudGameLoader.LoadingListener {

    /**
     * Evaluates to the plain simple class name, since the empty prefix adds nothing.
     */
    public static final String TAG = "" + GameLoadingViewModel.class.getSimpleName();

    public Bundle bundle;

    public String statusText;

    public Listener listener;

    public GameLoadingViewModel(Context context) {
        this.bundle = new Bundle();
        this.statusText = "";
    }

    public View getLoadingView() {
        return null;
    }

    @Override
    public void setLoadingText(String text) {
    }

    @Override
    public void onLoadingInfo(String msg, String purpose) {

    }

    @Override
    public void onLoadFailed(LoadStep step, int errorCode, Throwable throwable) {

    }

    /**
     * 游戏加载完成
     */
    @Override
    public void onLoadFinished() {
        // The first logger gets a fixed tag while the second uses TAG, so the same message appears
        // under two names.
        SudLogWrapper.log("SudGameLoadingViewModel", "loading complete");
        SudLogger.d(TAG, "loading complete");
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onStepStart(LoadStep step) {
    }

    @Override
    public void onStepProgress(LoadStep step, long done, long total) {
    }

    @Override
    public void onStepDone(LoadStep step) {
    }

    @Override
    public void onGameInfo(GameInfo gameInfo) {
    }

    public int getMaxProgress() {
        return 0;
    }

    public void setProgress(int progress) {

    }

    public interface Listener {

    }
}
