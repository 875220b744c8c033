/*
 * Receives game events as info, an int type and JSON, and can be cancelled.
 */
package unnamed;

import tech.sud.mgp.core.GameInfo;

public interface GameEventListener {

    void onGameEvent(GameInfo gameInfo, int eventType, String eventJson);

    void cancel();
}
