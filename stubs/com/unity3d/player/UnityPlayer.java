// Stand-in for Unity's player (com.unity3d.player), a game engine no registry here serves: no engine runs; messages to the game go nowhere.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private boolean paused;

    public UnityPlayer(Context context) {
        super(context);
    }

    /** No game object receives it: there is no engine. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
