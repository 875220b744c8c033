/*
 * Process-wide runtime created once by init with a single RuntimeConfig that both managers share.
 * getInstance throws until init has run, and a later init call keeps the first instance. Static
 * helpers map engine codes to URLs and to support checks.
 */
package unnamed;

import android.content.Context;

import tech.sud.mgp.core.GameInfo;

public class GameRuntime {
    public static GameRuntime instance;
    public final GameSessionManager gameManager;
    public final EngineLoader engineManager;

    public GameRuntime(Context context) {
        RuntimeConfig runtimeConfig = new RuntimeConfig(context);
        this.gameManager = new GameSessionManager(context, runtimeConfig);
        this.engineManager = new EngineLoader(context, runtimeConfig);
    }

    /**
     * Engine 1 yields eUrl and engine 5 yields autUrl; any other engine code gives an empty string
     * rather than null.
     */
    public static String getGameUrl(GameInfo gameInfo) {
        int engine = gameInfo.engine;
        if (1 == engine) {
            return gameInfo.eUrl;
        }
        if (5 == engine) {
            return gameInfo.autUrl;
        }
        return "";
    }

    public static GameRuntime getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalStateException("SudGameRuntime hasn't been initialized");
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new GameRuntime(context);
        }
    }

    /**
     * Engine 1 is supported in every mode, engine 5 only with mode 4, and everything else is
     * unsupported; for example (5, 3) returns false.
     */
    public static boolean isEngineSupported(int engine, int mode) {
        if (1 == engine) {
            return true;
        }
        if (5 != engine || 4 != mode) {
            return false;
        }
        return true;
    }

    public EngineController getEngineManager() {
        return this.engineManager;
    }

    public GameSession getGameManager() {
        return this.gameManager;
    }
}
