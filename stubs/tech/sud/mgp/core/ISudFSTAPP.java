// Stand-in for the Sud game SDK (tech.sud.mgp), which no registry here serves: what the app can do to a loaded game.
package tech.sud.mgp.core;

import android.view.View;

import java.nio.ByteBuffer;

public interface ISudFSTAPP {
    View getGameView();

    boolean destroyMG();

    void startMG();

    void reloadMG();

    void pauseMG();

    void playMG();

    void stopMG();

    String getGameState(String key);

    String getPlayerState(String key, String userId);

    void notifyStateChange(String state, String dataJson, ISudListenerNotifyStateChange listener);

    void pushAudio(ByteBuffer data, int dataLength);

    void updateCode(String code, ISudListenerNotifyStateChange listener);
}
