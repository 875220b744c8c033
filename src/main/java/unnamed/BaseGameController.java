/*
 * Drives one interactive mini-game session through the SDK. switchGame checks its inputs, releases
 * any loaded game, records the room and game ID, and raises switchingGame with a 60-second
 * auto-clear task. It then chains requestLogin, initSdk and loadGame, each step starting the next
 * from its asynchronous callback. Subclasses supply identity, keys, backend requests and the host
 * container through the abstract methods, and get the result through onLoadGameSuccess or
 * onLoadGameFailed. currentGameId marks the load in flight: callbacks compare their starting ID
 * against it and stop once a newer switch has replaced it, and failure paths zero it and clear
 * switchingGame. Non-hosts finish inside loadGame, hosts only after onGameStarted leads to
 * requestHostStart, and as the SDK listener the class also answers requests for game config, view
 * size and a renewed code.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.live.voicebar.initializer.AppInitializersKt;
import com.mitalin.log.CacheLogger;

import java.util.concurrent.atomic.AtomicBoolean;

import tech.sud.mgp.SudMGPWrapper.decorator.SudFSMMGDecorator;
import tech.sud.mgp.SudMGPWrapper.decorator.SudFSMMGListener;
import tech.sud.mgp.SudMGPWrapper.decorator.SudFSTAPPDecorator;
import tech.sud.mgp.SudMGPWrapper.model.GameConfigModel;
import tech.sud.mgp.SudMGPWrapper.model.GameViewInfoModel;
import tech.sud.mgp.SudMGPWrapper.state.MGStateResponse;
import tech.sud.mgp.SudMGPWrapper.state.SudMGPMGState;
import tech.sud.mgp.SudMGPWrapper.utils.SudJsonUtils;
import tech.sud.mgp.core.ISudFSMStateHandle;
import tech.sud.mgp.core.ISudFSTAPP;
import tech.sud.mgp.core.ISudListenerInitSDK;
import tech.sud.mgp.core.SudMGP;

/**
 * 游戏控制器基类，封装MG互动SDK生命周期与通用逻辑。
 * 子类通过实现抽象方法接入不同的后端接口协议。
 *
 * 核心流程：login → initSdk → loadMG → 游戏进行中 → release
 * 支持跨房间游戏切换（switchGame），无需 releaseGame 后重新 init。
 */
public abstract class BaseGameController implements SudFSMMGListener {

    /** 主日志 TAG */
    public static String logTag = "TAG-LIVE-GAME";
    /**
     * Like logTag, a non-final static, so one assignment changes the tag for every controller
     * instance at once.
     */
    public static String mnLogTag = "TAG-LIVE-MN-GAME";

    // ==================== SDK 核心组件 ====================

    /** 底层 SDK 接口桥接 */
    public final SudFSTAPPDecorator fstappDecorator = new SudFSTAPPDecorator();
    /** SDK 回调监听器桥接 */
    public final SudFSMMGDecorator fsmmgDecorator = new SudFSMMGDecorator();

    // ==================== 状态 ====================

    /** 是否正在切换游戏 */
    public AtomicBoolean switchingGame = new AtomicBoolean(false);
    /** 当前生效的游戏房间 ID */
    public String currentRoomId;
    /** 运行标记，为 false 时不再继续加载游戏 */
    public boolean running = true;
    /** 游戏 ID，0 表示未加载任何游戏 */
    public long currentGameId;
    /** 游戏视图 */
    public View gameView;

    // ==================== 配置 ====================

    /** 主线程 Handler，用于将回调派发到主线程 */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 游戏配置 JSON 模型 */
    public GameConfigModel gameConfig = new GameConfigModel();
    /** 自动解除切换游戏锁的任务 */
    public Runnable autoClearSwitchTask = new Runnable() {
        // switchGame posts this task 60000 ms (60 seconds) after each switch, after first removing
        // any pending copy, so at most one timeout is queued and it counts from the latest switch.
        @Override
        public void run() {
            // The check keeps the log line to the case where a lock was still held. When success
            // or failure cleared the flag first, the task does nothing. It never touches
            // currentGameId, so after a timeout the game ID stays set and only isGameActive
            // changes.
            if (switchingGame.get()) {
                // Clearing the flag here is the only way out for paths that return without a
                // callback, such as a destroyed activity or a game ID of zero or less in
                // requestLogin.
                switchingGame.set(false);
                AppInitializersKt.getLogger().info(logTag, "call AutoClearSwitchIng set isSwitchingGame false");
            }
        }
    };

    // ================================================================
    //  回调接口
    // ================================================================

    /**
     * 获取 code 回调接口。
     * 由子类实现 requestCode 方法时使用。
     */
    public interface GetCodeCallback {
        /**
         * In requestLogin the code is passed on to initSdk and then to loadMG. In handleExpireCode
         * it goes to updateCode on the app-side decorator before the SDK handle is answered.
         */
        void onSuccess(String code);
        /**
         * requestLogin reacts by posting a -1001 report to the main thread for the matching game.
         * handleExpireCode reacts by failing the SDK handle with ret_code -1.
         */
        void onFailure();
    }

    /**
     * 开游请求回调接口。
     * 由子类实现 requestHostStart 方法时使用。
     */
    public interface HostStartCallback {
        /**
         * The gameId given here is compared with currentGameId, and a mismatch is ignored, so a
         * late answer for a replaced game neither clears the lock nor reports success.
         */
        void onHostSuccess(long gameId);
        /**
         * Leads to currentGameId being zeroed and -10002 being reported to onLoadGameFailed.
         */
        void onHostFailure();
    }

    // ================================================================
    //  子类必须实现的抽象方法
    // ================================================================

    /** 获取当前用户 ID */
    public abstract String getUserId();

    /** 获取 SDK 初始化用的 AppID */
    public abstract String getAppId();

    /** 获取 SDK 初始化用的 AppKey */
    public abstract String getAppKey();

    /** 是否为调试模式（true=测试环境，false=生产环境） */
    public abstract boolean isDebugMode();

    /**
     * 向后端请求 code 用于 SDK 登录认证。
     * @param activity   调用 Activity，可为 null
     * @param userId     用户 ID
     * @param appId      应用 ID
     * @param gameId     游戏 ID
     * @param callback   成功/失败回调
     */
    public abstract void requestCode(
            Activity activity, String userId, String appId, long gameId, GetCodeCallback callback);

    /** 获取 loadMG 所需的附加参数 */
    public abstract String getExtraParams();

    /** 当前用户是否为房主 */
    public abstract boolean isHost();

    /**
     * 向后端发送开游请求，通知服务端开始游戏。
     * 仅在当前用户为房主时调用。
     * @param gameId   游戏 ID
     * @param callback 成功返回 gameId，失败回调
     */
    public abstract void requestHostStart(long gameId, HostStartCallback callback);

    /**
     * 填充游戏视图信息模型。
     * 在视图信息返回给游戏前由子类补充。
     * @param model 待填充的模型
     */
    public abstract void fillViewInfo(GameViewInfoModel model);

    /**
     * 将游戏视图附加到宿主容器中。
     * 在 loadMG 成功后回调。
     * @param gameView 游戏视图
     */
    public abstract void attachGameView(View gameView);

    /**
     * 游戏视图被移除时回调（releaseGame 时）。
     */
    public abstract void onGameViewRemoved();

    /**
     * 游戏加载成功回调。此时游戏视图已 attach。
     */
    public abstract void onLoadGameSuccess();

    /**
     * 游戏加载失败回调。
     * @param gameId  加载失败时的游戏 ID
     * @param code    错误码
     * @param error   错误描述
     */
    public abstract void onLoadGameFailed(long gameId, int code, String error);

    // ================================================================
    //  公开 API
    // ================================================================

    /** 暂停游戏 */
    public void pauseGame(){
        // Forwards straight to the decorator with no check on currentGameId, so it is sent even
        // when nothing is loaded.
        fstappDecorator.pauseMG();
    }

    /** 恢复游戏 */
    public void resumeGame(){
        // Counterpart of pauseGame, forwarded the same way and equally unguarded.
        fstappDecorator.playMG();
    }

    /** 当前用户是否正在游戏中 */
    public boolean isPlaying() {
        // Reads the player state that fsmmgDecorator keeps for the current user ID, so it reflects
        // only what the game has already reported.
        return fsmmgDecorator.playerIsPlaying(getUserId());
    }

    /** 当前用户是否已加入游戏 */
    public boolean isPlayerIn() {
        // Same lookup as isPlaying, but for the joined state; resyncSelfStatus and joinIfIdle both
        // rely on it.
        return fsmmgDecorator.playerIsIn(getUserId());
    }

    /** 当前游戏 ID，0 表示未加载 */
    public long getGameId() {
        // Also the value onGameStarted sends to requestHostStart, so it must already hold the game
        // being started.
        return currentGameId;
    }

    /**
     * 依次取消当前用户的游戏中、准备、加入状态。
     */
    public void resyncSelfStatus() {
        // Each branch steps the user down from its highest state, playing then ready then in, and
        // the lower branches skip steps that do not apply. Example: a user who is ready but not
        // playing gets SelfReady(false) and then SelfIn(false, -1, true, 1). A user who is not in
        // gets no call at all.
        if (fsmmgDecorator.playerIsPlaying(getUserId())) {
            // Playing is cancelled first, before ready and joined are withdrawn in the lines
            // below.
            fstappDecorator.notifyAPPCommonSelfPlaying(false, null, null);
            fstappDecorator.notifyAPPCommonSelfReady(false);
            fstappDecorator.notifyAPPCommonSelfIn(false, -1, true, 1);
        } else if (fsmmgDecorator.playerIsReady(getUserId())) {
            fstappDecorator.notifyAPPCommonSelfReady(false);
            fstappDecorator.notifyAPPCommonSelfIn(false, -1, true, 1);
        } else if (isPlayerIn()) {
            // Only the join is withdrawn here; the arguments are the same ones the other branches
            // pass.
            fstappDecorator.notifyAPPCommonSelfIn(false, -1, true, 1);
        }
    }

    /**
     * 游戏处于空闲状态且当前用户未加入时，通知游戏加入。
     */
    public void joinIfIdle() {
        // getGameState() equal to 0 is what this method treats as idle. The isPlayerIn check stops
        // a repeated call from sending a second join for a user who is already in.
        if (fsmmgDecorator.getGameState() == 0 && !isPlayerIn()) {
            // Sends the join with the same trailing arguments (-1, true, 1) that resyncSelfStatus
            // uses for leaving, with only the first flag flipped to true.
            fstappDecorator.notifyAPPCommonSelfIn(true, -1, true, 1);
        }
    }

    /** 释放当前游戏（destroyMG） */
    public final void releaseGame() {
        // The guard makes the call a no-op when currentGameId is 0, and then onGameViewRemoved is
        // not called. Because switchGame sets the ID before login, a release during login or SDK
        // init still destroys both decorators.
        if (currentGameId > 0) {
            // The app-side and listener-side decorators are both destroyed, so later pause, resume
            // or notify calls do not reach the old game.
            fstappDecorator.destroyMG();
            fsmmgDecorator.destroyMG();
            // Zeroing the ID also makes any pending callback of the old chain fail its ID check
            // and stop.
            currentGameId = 0;
            switchingGame.set(false);
            gameView = null;
            // The subclass is told last, after the ID, lock and view reference are already reset,
            // so it sees the controller in its empty state.
            onGameViewRemoved();
            AppInitializersKt.getLogger().info(logTag, "call destroyMG & remove game view ");
        }
    }

    /**
     * 强制释放游戏。
     */
    public void forceDestroyGame() {
        // Adds only a log line; the rest, including the currentGameId guard, is releaseGame.
        AppInitializersKt.getLogger().info(logTag, "call forceDestroyMG ");
        releaseGame();
    }

    /**
     * 是否有游戏正在加载/切换中。
     */
    public boolean isGameActive() {
        // True only from switchGame until success, failure or the 60-second timeout. Once a game
        // has finished loading the lock is false, so this returns false even though currentGameId
        // is still set.
        return currentGameId > 0 && switchingGame.get();
    }

    // ================================================================
    //  初始化与切换流程（核心）
    // ================================================================

    /**
     * 切换/初始化游戏流程入口。
     * 支持跨房间调用，不需要先 releaseGame。
     *
     * 流程：
     *   1. 校验参数与防重
     *   2. 如有旧游戏则 releaseGame
     *   3. requestLogin → initSdk → loadMg → attachGameView
     *   4. 非房主直接完成；房主需等待 onGameStarted 后请求开游
     *
     * @param activity 调用 Activity
     * @param newRoomId 目标房间 ID
     * @param newGameId 目标游戏 ID
     */
    public void switchGame(Activity activity,
                            String newRoomId, long newGameId) {
        // The state is logged before any check, so rejected and ignored calls are still recorded.
        CacheLogger logger = AppInitializersKt.getLogger();
        logger.info(logTag, "call switchGame room id is "
                + newRoomId + ", new game id is " + newGameId
                + ",  old game is " + currentGameId
                + ", is running " + running
                + ", is switching " + switchingGame.get());
        // An empty or null room ID is rejected with a toast before any state changes, so a loaded
        // game stays loaded.
        if (TextUtils.isEmpty(newRoomId)) {
            Toast.makeText(activity, "gameRoomId can not be empty", Toast.LENGTH_LONG).show();
            return;
        }
        // While running is false the call returns silently, without releasing the current game or
        // touching the lock.
        if(!running){
            return;
        }
        // Repeating the same game in the same room is a no-op. Example: switchGame(a, "r1", 7)
        // twice loads once, while game 7 in room "r2" loads again. There is no check of
        // switchingGame, so a different target during an unfinished load releases it and starts
        // over.
        if (currentGameId == newGameId && newRoomId.equals(currentRoomId)){
            return;
        }

        // This must come before currentGameId is overwritten, because releaseGame only acts while
        // the old ID is above 0.
        releaseGame();

        // The room and game are recorded before the asynchronous chain starts. Each callback
        // measures staleness against these values, and loadGame reads currentRoomId for loadMG.
        currentRoomId = newRoomId;
        // A newGameId of zero or less is still stored. requestLogin then returns without a
        // request, leaving the lock for the timeout to clear.
        currentGameId = newGameId;
        logger.info(logTag, "start call login");
        // Set before the timeout is posted, so the task always has a lock to clear if nothing else
        // finishes the load.
        switchingGame.set(true);
        // 设置超时自动解锁，防止加载卡死
        mainHandler.removeCallbacks(autoClearSwitchTask);
        mainHandler.postDelayed(autoClearSwitchTask, 60000);
        // Nothing later in this method depends on the result; the rest of the flow continues from
        // callbacks.
        requestLogin(activity, newGameId);
    }

    /**
     * 请求 code 用于 SDK 认证登录。
     * 成功后调用 initSdk。
     */
    public final void requestLogin(Activity activity, long requiredGameId) {
        // A destroyed activity ends the chain with no failure report. switchingGame stays true
        // until the 60-second task runs, and currentGameId keeps the new value.
        if (activity.isDestroyed()) {
            return;
        }
        // Zero means no game, so nothing is requested; switchGame has already raised the lock for
        // such an ID.
        if (requiredGameId <= 0) {
            return;
        }
        // The captured requiredGameId lets both callbacks tell whether this request still belongs
        // to the current load.
        requestCode(activity, getUserId(), getAppId(), requiredGameId, new GetCodeCallback() {
            @Override
            public void onSuccess(String code) {
                // Example: a switch to game 5 is followed by a switch to game 8 before the code
                // arrives. The callback for 5 sees currentGameId 8 and stops, so only game 8's
                // chain goes on. This success path is not posted to the main thread, so initSdk
                // runs on whatever thread requestCode calls back on.
                if (!running || requiredGameId != currentGameId) {
                    AppInitializersKt.getLogger().info(logTag, "login get code 失败 game id 有变化");
                    return;
                }
                AppInitializersKt.getLogger().info(logTag, "login get code ok : " + code);
                initSdk(activity, requiredGameId, code);
            }

            // Unlike onSuccess, the failure handling is moved to the main thread because it resets
            // state and calls the subclass.
            @Override
            public void onFailure() {
                // 回到主线程操作 UI、调用回调方法
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Copies the ID before zeroing so onLoadGameFailed receives the game that
                        // failed. -1001 marks a code request failure; later steps report the SDK's
                        // code, -1 or -10002.
                        if (requiredGameId != currentGameId) {
                            // A failure from a replaced request is dropped so it cannot zero or
                            // report on the newer load.
                            return;
                        }
                        long curGameId = currentGameId;
                        currentGameId = 0;
                        switchingGame.set(false);
                        onLoadGameFailed(curGameId, -1001, "获取code 失败");
                    }
                });
            }
        });
    }

    /**
     * 初始化 MG 互动 SDK。
     * 成功后调用 loadGame 加载游戏。
     */
    public final void initSdk(Activity activity, long initGameId, String code) {
        // The keys are read from the subclass on every call, not cached, so a subclass may return
        // different values per environment.
        String appId = getAppId();
        String appKey = getAppKey();
        AppInitializersKt.getLogger().info(logTag, "call init Sdk ");
        // initSDK runs on every switch, not only the first. The code is not given to initSDK; it
        // is carried on to loadGame.
        SudMGP.initSDK(activity, appId, appKey, isDebugMode(), new ISudListenerInitSDK() {
            // The code passed to initSdk is captured here and handed to loadGame, which then
            // performs its own staleness checks.
            @Override
            public void onSuccess() {
                AppInitializersKt.getLogger().info(logTag, "init sdk back ok ,call loadGame()");
                // No running or game ID check here, because loadGame performs both before
                // loading.
                loadGame(activity, code, initGameId);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The SDK's own code and message are forwarded unchanged to onLoadGameFailed.
                Toast.makeText(activity, "initSDK onFailure:(" + code + ")" + msg, Toast.LENGTH_LONG).show();
                // The failure is logged together with the SDK's code and message before the state
                // reset below.
                AppInitializersKt.getLogger().info(logTag, "init sdk back failed ,call onLoadGameFailed() + code: " + code + "  errMsg :" + msg);
                // Reset and report are posted to the main thread, like the login failure path.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The ID is read before zeroing so the report carries it. Zeroing makes
                        // any later callback of this chain fail its ID check.
                        long curGameId = currentGameId;
                        currentGameId = 0;
                        switchingGame.set(false);

                        onLoadGameFailed(curGameId, code, msg);
                    }
                });
            }
        });
    }

    /**
     * 加载游戏（loadMg）并绑定 SDK 回调监听器。
     */
    public final void loadGame(Activity activity, String gameRoomId, long curGameId) {
        // Guards against an SDK init that finishes after the activity is gone or after running was
        // set to false. In both cases nothing is loaded and no report is made.
        if (activity.isDestroyed() || !running) return;
        // Example: init for game 5 finishes after a switch to game 8. Then 5 is not 8, and the
        // load is skipped so it cannot take over the decorators.
        if (curGameId != currentGameId) return;

        // The listener is attached before loadMG, so callbacks the game sends while loading, such
        // as config or view-info requests, already reach this controller.
        fsmmgDecorator.setSudFSMMGListener(this);
        // The parameter named gameRoomId holds the code forwarded by initSdk. The room passed to
        // loadMG is the currentRoomId recorded by switchGame.
        ISudFSTAPP iSudFSTAPP = SudMGP.loadMG(activity, getUserId(), currentRoomId,
                gameRoomId, curGameId, getExtraParams(), fsmmgDecorator);
        // A null result is the only load failure detected here. It is reported with code -1 on the
        // calling thread, and no gameView has been attached yet.
        if (iSudFSTAPP == null) {
            AppInitializersKt.getLogger().info(logTag, "loadGame failed , iSudFSTAPP == null,  call onLoadGameFailed() ");
            Toast.makeText(activity, "loadMG params error", Toast.LENGTH_LONG).show();
            long failedGameId = currentGameId;
            currentGameId = 0;
            switchingGame.set(false);
            onLoadGameFailed(failedGameId, -1, "初始化失败 ISudFSTAPP 为空！");
            return;
        }
        // From here on, pauseGame, resumeGame and the notify calls act on this loaded instance.
        fstappDecorator.setISudFSTAPP(iSudFSTAPP);
        // Kept in a field because onGetGameViewInfo measures this view when the game asks for its
        // size.
        gameView = iSudFSTAPP.getGameView();

        // 子类负责 attachGameView
        attachGameView(gameView);

        // A host's lock stays true here; it is cleared only by onGameStarted's host callbacks or
        // by the timeout.
        if (!isHost()) {
            AppInitializersKt.getLogger().info(logTag, "loadGame 总体 success, 不是host ");
            switchingGame.set(false);
            // Called directly on the current thread, whereas the host path posts onLoadGameSuccess
            // to the main thread.
            onLoadGameSuccess();
        }
    }

    /** 控制 SDK 背景音乐开关 */
    public void setBgMusicEnabled(boolean enabled) {
        // Forwarded with no game check, like pauseGame.
        fstappDecorator.notifyAPPCommonOpenBgMusic(enabled);
    }

    // ================================================================
    //  MG 回调
    // ================================================================

    /** 序列化视图信息并返回给 SDK */
    public final void respondViewInfo(ISudFSMStateHandle ifsmStateHandle, int width, int height) {
        // The reply sent back to the game: ret_code 0, the measured size, and whatever
        // fillViewInfo adds.
        GameViewInfoModel viewInfoModel = new GameViewInfoModel();
        viewInfoModel.ret_code = 0;
        // Relies on a new GameViewInfoModel already holding a view_size object, which is filled in
        // place rather than created here.
        GameViewInfoModel.GameViewSizeModel viewSize = viewInfoModel.view_size;
        viewSize.width = width;
        viewSize.height = height;
        // The subclass runs after the size is set, so it can read the width and height or
        // overwrite them before serialization.
        fillViewInfo(viewInfoModel);

        // Example: a 1080 by 1920 view is sent with ret_code 0 and those dimensions, plus the
        // subclass's fields.
        String str = SudJsonUtils.toJson(viewInfoModel);
        ifsmStateHandle.success(str);
    }

    /**
     * code 过期时重新获取 code 并更新。
     */
    public void handleExpireCode(final SudFSTAPPDecorator fstapp, final ISudFSMStateHandle iSudFSMStateHandle) {
        // A null activity is passed, which the requestCode contract allows. The game ID is
        // currentGameId at the moment the SDK reports the expiry.
        requestCode(null, getUserId(), getAppId(), currentGameId, new GetCodeCallback() {
            @Override
            public void onSuccess(String code) {
                // When running is false the handle gets neither success nor failure.
                if (!running) {
                    return;
                }
                MGStateResponse response = new MGStateResponse();
                response.ret_code = 0;
                // The new code is handed to the app-side decorator before the game is told the
                // renewal succeeded.
                fstapp.updateCode(code, null);
                iSudFSMStateHandle.success(SudJsonUtils.toJson(response));
            }

            @Override
            public void onFailure() {
                // The failure answer carries only ret_code -1 and is sent whether or not running
                // is true.
                MGStateResponse response = new MGStateResponse();
                response.ret_code = -1;
                iSudFSMStateHandle.failure(SudJsonUtils.toJson(response));
            }
        });
    }

    /**
     * Renewal is always routed through this controller's own fstappDecorator, the one loadGame
     * bound to the loaded instance.
     */
    @Override
    public void onExpireCode(final ISudFSMStateHandle iSudFSMStateHandle, String dataJson) {
        handleExpireCode(fstappDecorator, iSudFSMStateHandle);
    }

    /**
     * Starts a host's second phase: the backend start request, whose result completes or fails the
     * load that switchGame began.
     */
    @Override
    public void onGameStarted() {
        // Non-hosts already finished in loadGame, so for them this callback does nothing.
        if (isHost()) {
            // 房主通知服务端开始游戏
            requestHostStart(getGameId(), new HostStartCallback() {
                // Runs only when the backend accepted the start; the game ID it carries decides
                // whether this still applies.
                @Override
                public void onHostSuccess(long successGameId) {
                    // A success for a game that has since been replaced or released is ignored,
                    // leaving the newer load's lock and callbacks alone.
                    if (successGameId != currentGameId) {
                        return;
                    }
                    AppInitializersKt.getLogger().info(logTag, "loadGame 总体 success, 是Host 房主 ");
                    // The lock is cleared on the callback's thread, and only the subclass
                    // notification is posted to the main thread.
                    switchingGame.set(false);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadGameSuccess();
                        }
                    });
                }

                @Override
                public void onHostFailure() {
                    // Copies before the release zeroes it, so the failure report carries the game
                    // that was starting.
                    long curGameId = currentGameId;
                    // The lock is cleared at once, before the posted runnable runs.
                    switchingGame.set(false);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the game that was starting is released. If a newer switch
                            // replaced it, that newer game is left loaded.
                            if (curGameId == currentGameId) {
                                releaseGame();
                            }
                            // Reported with -10002 whether or not the release above ran. When it
                            // ran, onGameViewRemoved has already been called.
                            onLoadGameFailed(curGameId, -10002, "房主通知开游戏失败");
                        }
                    });
                }
            });
        }
    }

    /**
     * The SDK's dataJson is forwarded as message, which respondGameConfig does not read.
     */
    @Override
    public void onGetGameCfg(ISudFSMStateHandle iSudFSMStateHandle, String dataJson) {
        respondGameConfig(iSudFSMStateHandle, dataJson);
    }

    /** 返回游戏配置 */
    public void respondGameConfig(ISudFSMStateHandle iSudFSMStateHandle, String message) {
        // Serialized on each request, so changes made to gameConfig before the game asks are
        // included.
        String str = SudJsonUtils.toJson(gameConfig);
        iSudFSMStateHandle.success(str);
    }

    /**
     * Answers using the stored gameView, the view that loadGame obtained from loadMG.
     */
    @Override
    public void onGetGameViewInfo(ISudFSMStateHandle iSudFSMStateHandle, String dataJson) {
        respondGameViewInfo(gameView, iSudFSMStateHandle);
    }

    /** 获取 view 大小后返回给 MG */
    public void respondGameViewInfo(View view, ISudFSMStateHandle iSudFSMStateHandle) {
        // Measured sizes are 0 until the view has been through layout, which is why a request can
        // arrive before any size is known.
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // The reply is sent at once only when both sides are positive; a zero in either side
        // defers it.
        if (width > 0 && height > 0) {
            respondViewInfo(iSudFSMStateHandle, width, height);
        } else {
            // Example: a view attached but not yet laid out measures 0 by 0, so the reply waits
            // until the next global layout pass.
            ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the listener fires once and the handle is answered a single
                    // time.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int measuredWidth = view.getMeasuredWidth();
                    int measuredHeight = view.getMeasuredHeight();
                    // Whatever the layout pass measured is sent, without a second positivity
                    // check.
                    respondViewInfo(iSudFSMStateHandle, measuredWidth, measuredHeight);
                }
            };
            view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Left empty, so currentGameId, gameView and the lock are reset only by releaseGame or the
     * failure paths.
     */
    @Override
    public void onGameDestroyed() {
    }

    // ----- 以下回调交由 SudFSMMGListener 的默认实现处理 -----

    @Override public void onGameLoadingProgress(int i, int i1, int i2) { SudFSMMGListener.super.onGameLoadingProgress(i, i1, i2); }
    /**
     * This override and those below it pass their arguments unchanged to the interface default. A
     * subclass can replace any single one of them without affecting the others.
     */
    @Override public void onGameMGBaseballHideGameScene(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGBaseballHideGameScene mgBaseballHideGameScene) { SudFSMMGListener.super.onGameMGBaseballHideGameScene(iSudFSMStateHandle, mgBaseballHideGameScene); }
    @Override public void onGameMGBaseballMyRanking(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGBaseballMyRanking mgBaseballMyRanking) { SudFSMMGListener.super.onGameMGBaseballMyRanking(iSudFSMStateHandle, mgBaseballMyRanking); }
    @Override public void onGameMGBaseballPrepareFinish(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGBaseballPrepareFinish mgBaseballPrepareFinish) { SudFSMMGListener.super.onGameMGBaseballPrepareFinish(iSudFSMStateHandle, mgBaseballPrepareFinish); }
    @Override public void onGameMGBaseballRangeInfo(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGBaseballRangeInfo mgBaseballRangeInfo) { SudFSMMGListener.super.onGameMGBaseballRangeInfo(iSudFSMStateHandle, mgBaseballRangeInfo); }
    @Override public void onGameMGBaseballRanking(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGBaseballRanking mgBaseballRanking) { SudFSMMGListener.super.onGameMGBaseballRanking(iSudFSMStateHandle, mgBaseballRanking); }
    @Override public void onGameMGBaseballSetClickRect(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGBaseballSetClickRect mgBaseballSetClickRect) { SudFSMMGListener.super.onGameMGBaseballSetClickRect(iSudFSMStateHandle, mgBaseballSetClickRect); }
    @Override public void onGameMGBaseballShowGameScene(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGBaseballShowGameScene mgBaseballShowGameScene) { SudFSMMGListener.super.onGameMGBaseballShowGameScene(iSudFSMStateHandle, mgBaseballShowGameScene); }
    @Override public void onGameMGBaseballTextConfig(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGBaseballTextConfig mgBaseballTextConfig) { SudFSMMGListener.super.onGameMGBaseballTextConfig(iSudFSMStateHandle, mgBaseballTextConfig); }
    @Override public void onGameMGCommonAPPCommonSelfXResp(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonAPPCommonSelfXResp mgAPPCommonSelfXResp) { SudFSMMGListener.super.onGameMGCommonAPPCommonSelfXResp(iSudFSMStateHandle, mgAPPCommonSelfXResp); }
    @Override public void onGameMGCommonAlert(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonAlert mgAlert) { SudFSMMGListener.super.onGameMGCommonAlert(iSudFSMStateHandle, mgAlert); }
    @Override public void onGameMGCommonGameASR(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameASR mgGameASR) { SudFSMMGListener.super.onGameMGCommonGameASR(iSudFSMStateHandle, mgGameASR); }
    @Override public void onGameMGCommonGameAddAIPlayers(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameAddAIPlayers mgAddAIPlayers) { SudFSMMGListener.super.onGameMGCommonGameAddAIPlayers(iSudFSMStateHandle, mgAddAIPlayers); }
    @Override public void onGameMGCommonGameBgMusicState(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameBgMusicState mgGameBgMusicState) { SudFSMMGListener.super.onGameMGCommonGameBgMusicState(iSudFSMStateHandle, mgGameBgMusicState); }
    @Override public void onGameMGCommonGameCreateOrder(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameCreateOrder mgGameCreateOrder) { SudFSMMGListener.super.onGameMGCommonGameCreateOrder(iSudFSMStateHandle, mgGameCreateOrder); }
    @Override public void onGameMGCommonGameDiscoAction(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameDiscoAction mgGameDiscoAction) { SudFSMMGListener.super.onGameMGCommonGameDiscoAction(iSudFSMStateHandle, mgGameDiscoAction); }
    @Override public void onGameMGCommonGameDiscoActionEnd(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameDiscoActionEnd mgGameDiscoActionEnd) { SudFSMMGListener.super.onGameMGCommonGameDiscoActionEnd(iSudFSMStateHandle, mgGameDiscoActionEnd); }
    @Override public void onGameMGCommonGameFps(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameFps mgGameFps) { SudFSMMGListener.super.onGameMGCommonGameFps(iSudFSMStateHandle, mgGameFps); }
    @Override public void onGameMGCommonGameGetScore(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameGetScore mgGameGetScore) { SudFSMMGListener.super.onGameMGCommonGameGetScore(iSudFSMStateHandle, mgGameGetScore); }
    @Override public void onGameMGCommonGameIsAppChip(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameIsAppChip mgGameIsAppChip) { SudFSMMGListener.super.onGameMGCommonGameIsAppChip(iSudFSMStateHandle, mgGameIsAppChip); }
    @Override public void onGameMGCommonGameMoneyNotEnough(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameMoneyNotEnough mgGameMoneyNotEnough) { SudFSMMGListener.super.onGameMGCommonGameMoneyNotEnough(iSudFSMStateHandle, mgGameMoneyNotEnough); }
    @Override public void onGameMGCommonGameNetworkState(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameNetworkState mgGameNetworkState) { SudFSMMGListener.super.onGameMGCommonGameNetworkState(iSudFSMStateHandle, mgGameNetworkState); }
    @Override public void onGameMGCommonGameOverTip(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameOverTip mgGameOverTip) { SudFSMMGListener.super.onGameMGCommonGameOverTip(iSudFSMStateHandle, mgGameOverTip); }
    @Override public void onGameMGCommonGamePlayerColor(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGamePlayerColor mgGamePlayerColor) { SudFSMMGListener.super.onGameMGCommonGamePlayerColor(iSudFSMStateHandle, mgGamePlayerColor); }
    @Override public void onGameMGCommonGamePlayerIconPosition(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGamePlayerIconPosition mgGamePlayerIconPosition) { SudFSMMGListener.super.onGameMGCommonGamePlayerIconPosition(iSudFSMStateHandle, mgGamePlayerIconPosition); }
    @Override public void onGameMGCommonGamePrepareFinish(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGamePrepareFinish mgGamePrepareFinish) { SudFSMMGListener.super.onGameMGCommonGamePrepareFinish(iSudFSMStateHandle, mgGamePrepareFinish); }
    @Override public void onGameMGCommonGameRule(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameRule mgGameRule) { SudFSMMGListener.super.onGameMGCommonGameRule(iSudFSMStateHandle, mgGameRule); }
    @Override public void onGameMGCommonGameSetScore(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameSetScore mgGameSetScore) { SudFSMMGListener.super.onGameMGCommonGameSetScore(iSudFSMStateHandle, mgGameSetScore); }
    @Override public void onGameMGCommonGameSettings(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameSettings mgGameSettings) { SudFSMMGListener.super.onGameMGCommonGameSettings(iSudFSMStateHandle, mgGameSettings); }
    @Override public void onGameMGCommonGameSettle(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameSettle mgGameSettle) { SudFSMMGListener.super.onGameMGCommonGameSettle(iSudFSMStateHandle, mgGameSettle); }
    @Override public void onGameMGCommonGameSound(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameSound mgGameSound) { SudFSMMGListener.super.onGameMGCommonGameSound(iSudFSMStateHandle, mgGameSound); }
    @Override public void onGameMGCommonGameSoundList(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameSoundList mgGameSoundList) { SudFSMMGListener.super.onGameMGCommonGameSoundList(iSudFSMStateHandle, mgGameSoundList); }
    @Override public void onGameMGCommonGameSoundState(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameSoundState mgGameSoundState) { SudFSMMGListener.super.onGameMGCommonGameSoundState(iSudFSMStateHandle, mgGameSoundState); }
    @Override public void onGameMGCommonGameState(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameState mgGameState) { SudFSMMGListener.super.onGameMGCommonGameState(iSudFSMStateHandle, mgGameState); }
    @Override public void onGameMGCommonGameUiCustomConfig(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameUiCustomConfig mgGameUiCustomConfig) { SudFSMMGListener.super.onGameMGCommonGameUiCustomConfig(iSudFSMStateHandle, mgGameUiCustomConfig); }
    @Override public void onGameMGCommonHideGameScene(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonHideGameScene mgHideGameScene) { SudFSMMGListener.super.onGameMGCommonHideGameScene(iSudFSMStateHandle, mgHideGameScene); }
    @Override public void onGameMGCommonPlayerRoleId(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonPlayerRoleId mgPlayerRoleId) { SudFSMMGListener.super.onGameMGCommonPlayerRoleId(iSudFSMStateHandle, mgPlayerRoleId); }
    @Override public void onGameMGCommonPublicMessage(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonPublicMessage mgCommonPublicMessage) { SudFSMMGListener.super.onGameMGCommonPublicMessage(iSudFSMStateHandle, mgCommonPublicMessage); }
    @Override public void onGameMGCommonSelfClickCancelJoinBtn(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickCancelJoinBtn mgSelfClickCancelJoinBtn) { SudFSMMGListener.super.onGameMGCommonSelfClickCancelJoinBtn(iSudFSMStateHandle, mgSelfClickCancelJoinBtn); }
    @Override public void onGameMGCommonSelfClickCancelReadyBtn(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickCancelReadyBtn mgSelfClickCancelReadyBtn) { SudFSMMGListener.super.onGameMGCommonSelfClickCancelReadyBtn(iSudFSMStateHandle, mgSelfClickCancelReadyBtn); }
    @Override public void onGameMGCommonSelfClickExitGameBtn(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickExitGameBtn mgSelfClickExitGameBtn) { SudFSMMGListener.super.onGameMGCommonSelfClickExitGameBtn(iSudFSMStateHandle, mgSelfClickExitGameBtn); }
    @Override public void onGameMGCommonSelfClickGameSettleAgainBtn(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickGameSettleAgainBtn mgSelfClickGameSettleAgainBtn) { SudFSMMGListener.super.onGameMGCommonSelfClickGameSettleAgainBtn(iSudFSMStateHandle, mgSelfClickGameSettleAgainBtn); }
    @Override public void onGameMGCommonSelfClickGameSettleCloseBtn(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickGameSettleCloseBtn mgSelfClickGameSettleCloseBtn) { SudFSMMGListener.super.onGameMGCommonSelfClickGameSettleCloseBtn(iSudFSMStateHandle, mgSelfClickGameSettleCloseBtn); }
    @Override public void onGameMGCommonSelfClickGood(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickGood mgSelfClickGood) { SudFSMMGListener.super.onGameMGCommonSelfClickGood(iSudFSMStateHandle, mgSelfClickGood); }
    @Override public void onGameMGCommonSelfClickJoinBtn(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickJoinBtn mgSelfClickJoinBtn) { SudFSMMGListener.super.onGameMGCommonSelfClickJoinBtn(iSudFSMStateHandle, mgSelfClickJoinBtn); }
    @Override public void onGameMGCommonSelfClickPoop(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickPoop mgSelfClickPoop) { SudFSMMGListener.super.onGameMGCommonSelfClickPoop(iSudFSMStateHandle, mgSelfClickPoop); }
    @Override public void onGameMGCommonSelfClickReadyBtn(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickReadyBtn mgSelfClickReadyBtn) { SudFSMMGListener.super.onGameMGCommonSelfClickReadyBtn(iSudFSMStateHandle, mgSelfClickReadyBtn); }
    @Override public void onGameMGCommonSelfClickShareBtn(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickShareBtn mgSelfClickShareBtn) { SudFSMMGListener.super.onGameMGCommonSelfClickShareBtn(iSudFSMStateHandle, mgSelfClickShareBtn); }
    @Override public void onGameMGCommonSelfClickStartBtn(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickStartBtn mgSelfClickStartBtn) { SudFSMMGListener.super.onGameMGCommonSelfClickStartBtn(iSudFSMStateHandle, mgSelfClickStartBtn); }
    @Override public void onGameMGCommonSelfHeadphone(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfHeadphone mgSelfHeadphone) { SudFSMMGListener.super.onGameMGCommonSelfHeadphone(iSudFSMStateHandle, mgSelfHeadphone); }
    @Override public void onGameMGCommonSelfMicrophone(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfMicrophone mgSelfMicrophone) { SudFSMMGListener.super.onGameMGCommonSelfMicrophone(iSudFSMStateHandle, mgSelfMicrophone); }
    @Override public void onGameMGCommonSetClickRect(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSetClickRect mgSetClickRect) { SudFSMMGListener.super.onGameMGCommonSetClickRect(iSudFSMStateHandle, mgSetClickRect); }
    @Override public void onGameMGCommonShowGameScene(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonShowGameScene mgShowGameScene) { SudFSMMGListener.super.onGameMGCommonShowGameScene(iSudFSMStateHandle, mgShowGameScene); }
    @Override public void onGameMGCommonUsersInfo(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonUsersInfo mgUsersInfo) { SudFSMMGListener.super.onGameMGCommonUsersInfo(iSudFSMStateHandle, mgUsersInfo); }
    @Override public void onGameMGCommonWorstTeammate(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonWorstTeammate mgWorstTeammate) { SudFSMMGListener.super.onGameMGCommonWorstTeammate(iSudFSMStateHandle, mgWorstTeammate); }
    @Override public void onGameMGCustomRocketBuyComponent(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketBuyComponent mgCustomRocketBuyComponent) { SudFSMMGListener.super.onGameMGCustomRocketBuyComponent(iSudFSMStateHandle, mgCustomRocketBuyComponent); }
    @Override public void onGameMGCustomRocketClickLockComponent(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketClickLockComponent mgCustomRocketClickLockComponent) { SudFSMMGListener.super.onGameMGCustomRocketClickLockComponent(iSudFSMStateHandle, mgCustomRocketClickLockComponent); }
    @Override public void onGameMGCustomRocketComponentList(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketComponentList mgCustomRocketComponentList) { SudFSMMGListener.super.onGameMGCustomRocketComponentList(iSudFSMStateHandle, mgCustomRocketComponentList); }
    @Override public void onGameMGCustomRocketConfig(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketConfig mgCustomRocketConfig) { SudFSMMGListener.super.onGameMGCustomRocketConfig(iSudFSMStateHandle, mgCustomRocketConfig); }
    @Override public void onGameMGCustomRocketCreateModel(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketCreateModel mgCustomRocketCreateModel) { SudFSMMGListener.super.onGameMGCustomRocketCreateModel(iSudFSMStateHandle, mgCustomRocketCreateModel); }
    @Override public void onGameMGCustomRocketDynamicFirePrice(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketDynamicFirePrice mgCustomRocketDynamicFirePrice) { SudFSMMGListener.super.onGameMGCustomRocketDynamicFirePrice(iSudFSMStateHandle, mgCustomRocketDynamicFirePrice); }
    @Override public void onGameMGCustomRocketFireModel(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketFireModel mgCustomRocketFireModel) { SudFSMMGListener.super.onGameMGCustomRocketFireModel(iSudFSMStateHandle, mgCustomRocketFireModel); }
    @Override public void onGameMGCustomRocketFlyClick(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketFlyClick mgCustomRocketFlyClick) { SudFSMMGListener.super.onGameMGCustomRocketFlyClick(iSudFSMStateHandle, mgCustomRocketFlyClick); }
    @Override public void onGameMGCustomRocketFlyEnd(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketFlyEnd mgCustomRocketFlyEnd) { SudFSMMGListener.super.onGameMGCustomRocketFlyEnd(iSudFSMStateHandle, mgCustomRocketFlyEnd); }
    @Override public void onGameMGCustomRocketHideGameScene(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketHideGameScene mgCustomRocketHideGameScene) { SudFSMMGListener.super.onGameMGCustomRocketHideGameScene(iSudFSMStateHandle, mgCustomRocketHideGameScene); }
    @Override public void onGameMGCustomRocketModelList(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketModelList mgCustomRocketModelList) { SudFSMMGListener.super.onGameMGCustomRocketModelList(iSudFSMStateHandle, mgCustomRocketModelList); }
    @Override public void onGameMGCustomRocketOrderRecordList(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketOrderRecordList mgCustomRocketOrderRecordList) { SudFSMMGListener.super.onGameMGCustomRocketOrderRecordList(iSudFSMStateHandle, mgCustomRocketOrderRecordList); }
    @Override public void onGameMGCustomRocketPlayEffectFinish(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketPlayEffectFinish mgCustomRocketPlayEffectFinish) { SudFSMMGListener.super.onGameMGCustomRocketPlayEffectFinish(iSudFSMStateHandle, mgCustomRocketPlayEffectFinish); }
    @Override public void onGameMGCustomRocketPlayEffectStart(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketPlayEffectStart mgCustomRocketPlayEffectStart) { SudFSMMGListener.super.onGameMGCustomRocketPlayEffectStart(iSudFSMStateHandle, mgCustomRocketPlayEffectStart); }
    @Override public void onGameMGCustomRocketPrepareFinish(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketPrepareFinish mgCustomRocketPrepareFinish) { SudFSMMGListener.super.onGameMGCustomRocketPrepareFinish(iSudFSMStateHandle, mgCustomRocketPrepareFinish); }
    @Override public void onGameMGCustomRocketReplaceComponent(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketReplaceComponent mgCustomRocketReplaceComponent) { SudFSMMGListener.super.onGameMGCustomRocketReplaceComponent(iSudFSMStateHandle, mgCustomRocketReplaceComponent); }
    @Override public void onGameMGCustomRocketRoomRecordList(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketRoomRecordList mgCustomRocketRoomRecordList) { SudFSMMGListener.super.onGameMGCustomRocketRoomRecordList(iSudFSMStateHandle, mgCustomRocketRoomRecordList); }
    @Override public void onGameMGCustomRocketSaveSignColor(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketSaveSignColor mgCustomRocketSaveSignColor) { SudFSMMGListener.super.onGameMGCustomRocketSaveSignColor(iSudFSMStateHandle, mgCustomRocketSaveSignColor); }
    @Override public void onGameMGCustomRocketSetClickRect(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketSetClickRect mgCustomRocketSetClickRect) { SudFSMMGListener.super.onGameMGCustomRocketSetClickRect(iSudFSMStateHandle, mgCustomRocketSetClickRect); }
    @Override public void onGameMGCustomRocketSetDefaultModel(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketSetDefaultModel mgCustomRocketSetDefaultModel) { SudFSMMGListener.super.onGameMGCustomRocketSetDefaultModel(iSudFSMStateHandle, mgCustomRocketSetDefaultModel); }
    @Override public void onGameMGCustomRocketShowGameScene(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketShowGameScene mgCustomRocketShowGameScene) { SudFSMMGListener.super.onGameMGCustomRocketShowGameScene(iSudFSMStateHandle, mgCustomRocketShowGameScene); }
    @Override public void onGameMGCustomRocketUploadModelIcon(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketUploadModelIcon mgCustomRocketUploadModelIcon) { SudFSMMGListener.super.onGameMGCustomRocketUploadModelIcon(iSudFSMStateHandle, mgCustomRocketUploadModelIcon); }
    @Override public void onGameMGCustomRocketUserInfo(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketUserInfo mgCustomRocketUserInfo) { SudFSMMGListener.super.onGameMGCustomRocketUserInfo(iSudFSMStateHandle, mgCustomRocketUserInfo); }
    @Override public void onGameMGCustomRocketUserRecordList(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketUserRecordList mgCustomRocketUserRecordList) { SudFSMMGListener.super.onGameMGCustomRocketUserRecordList(iSudFSMStateHandle, mgCustomRocketUserRecordList); }
    @Override public void onGameMGCustomRocketVerifySign(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketVerifySign mgCustomRocketVerifySign) { SudFSMMGListener.super.onGameMGCustomRocketVerifySign(iSudFSMStateHandle, mgCustomRocketVerifySign); }
    /**
     * Returns the default's boolean unchanged, so the result seen by the caller is whatever the
     * interface default produces.
     */
    @Override public boolean onGameStateChange(ISudFSMStateHandle iSudFSMStateHandle, String state, String data) { return SudFSMMGListener.super.onGameStateChange(iSudFSMStateHandle, state, data); }
    @Override public void onPlayerMGCommonGameCountdownTime(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonGameCountdownTime mgGameCountdownTime) { SudFSMMGListener.super.onPlayerMGCommonGameCountdownTime(iSudFSMStateHandle, userId, mgGameCountdownTime); }
    @Override public void onPlayerMGCommonPlayerCaptain(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonPlayerCaptain mgPlayerCaptain) { SudFSMMGListener.super.onPlayerMGCommonPlayerCaptain(iSudFSMStateHandle, userId, mgPlayerCaptain); }
    @Override public void onPlayerMGCommonPlayerChangeSeat(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonPlayerChangeSeat mgPlayerChangeSeat) { SudFSMMGListener.super.onPlayerMGCommonPlayerChangeSeat(iSudFSMStateHandle, userId, mgPlayerChangeSeat); }
    @Override public void onPlayerMGCommonPlayerOnline(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonPlayerOnline mgPlayerOnline) { SudFSMMGListener.super.onPlayerMGCommonPlayerOnline(iSudFSMStateHandle, userId, mgPlayerOnline); }
    @Override public void onPlayerMGCommonPlayerPlaying(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonPlayerPlaying mgPlayerPlaying) { SudFSMMGListener.super.onPlayerMGCommonPlayerPlaying(iSudFSMStateHandle, userId, mgPlayerPlaying); }
    @Override public void onPlayerMGCommonPlayerReady(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonPlayerReady mgPlayerReady) { SudFSMMGListener.super.onPlayerMGCommonPlayerReady(iSudFSMStateHandle, userId, mgPlayerReady); }
    @Override public void onPlayerMGCommonSelfClickGamePlayerIcon(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonSelfClickGamePlayerIcon mgSelfClickGamePlayerIcon) { SudFSMMGListener.super.onPlayerMGCommonSelfClickGamePlayerIcon(iSudFSMStateHandle, userId, mgSelfClickGamePlayerIcon); }
    @Override public void onPlayerMGCommonSelfDieStatus(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonSelfDieStatus mgSelfDieStatus) { SudFSMMGListener.super.onPlayerMGCommonSelfDieStatus(iSudFSMStateHandle, userId, mgSelfDieStatus); }
    @Override public void onPlayerMGCommonSelfObStatus(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonSelfObStatus mgSelfObStatus) { SudFSMMGListener.super.onPlayerMGCommonSelfObStatus(iSudFSMStateHandle, userId, mgSelfObStatus); }
    @Override public void onPlayerMGCommonSelfSelectStatus(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonSelfSelectStatus mgSelfSelectStatus) { SudFSMMGListener.super.onPlayerMGCommonSelfSelectStatus(iSudFSMStateHandle, userId, mgSelfSelectStatus); }
    @Override public void onPlayerMGCommonSelfTurnStatus(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonSelfTurnStatus mgSelfTurnStatus) { SudFSMMGListener.super.onPlayerMGCommonSelfTurnStatus(iSudFSMStateHandle, userId, mgSelfTurnStatus); }
    @Override public void onPlayerMGDGErroranswer(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGDGErroranswer mgDgErroranswer) { SudFSMMGListener.super.onPlayerMGDGErroranswer(iSudFSMStateHandle, userId, mgDgErroranswer); }
    @Override public void onPlayerMGDGPainting(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGDGPainting mgDgPainting) { SudFSMMGListener.super.onPlayerMGDGPainting(iSudFSMStateHandle, userId, mgDgPainting); }
    @Override public void onPlayerMGDGScore(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGDGScore mgDgScore) { SudFSMMGListener.super.onPlayerMGDGScore(iSudFSMStateHandle, userId, mgDgScore); }
    @Override public void onPlayerMGDGSelecting(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGDGSelecting mgDgSelecting) { SudFSMMGListener.super.onPlayerMGDGSelecting(iSudFSMStateHandle, userId, mgDgSelecting); }
    @Override public void onPlayerMGDGTotalscore(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGDGTotalscore mgDgTotalscore) { SudFSMMGListener.super.onPlayerMGDGTotalscore(iSudFSMStateHandle, userId, mgDgTotalscore); }
    /**
     * Like onGameStateChange, hands back the default's boolean for player-level state changes.
     */
    @Override public boolean onPlayerStateChange(ISudFSMStateHandle iSudFSMStateHandle, String userId, String state, String data) { return SudFSMMGListener.super.onPlayerStateChange(iSudFSMStateHandle, userId, state, data); }

}
