// Stand-in for the Sud game SDK wrapper's listener (tech.sud.mgp), which no registry here serves: the game callbacks, each doing nothing unless overridden.
package tech.sud.mgp.SudMGPWrapper.decorator;

import tech.sud.mgp.SudMGPWrapper.state.SudMGPMGState;
import tech.sud.mgp.core.ISudFSMStateHandle;

/** What a game tells the app; a state change answers true when the listener handled it. */
public interface SudFSMMGListener {
    void onExpireCode(ISudFSMStateHandle handle, String dataJson);
    void onGetGameViewInfo(ISudFSMStateHandle handle, String dataJson);
    void onGetGameCfg(ISudFSMStateHandle handle, String dataJson);
    void onGameStarted();
    void onGameDestroyed();

    default void onGameLoadingProgress(int i, int i1, int i2) { }
    /**
     * These defaults do nothing with the handle, unlike the SDK wrapper's listener, whose defaults
     * answer it with success, so a state that reaches a default here and is not overridden stays
     * unanswered.
     */
    default void onGameMGBaseballHideGameScene(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGBaseballHideGameScene mgBaseballHideGameScene) { }
    default void onGameMGBaseballMyRanking(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGBaseballMyRanking mgBaseballMyRanking) { }
    default void onGameMGBaseballPrepareFinish(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGBaseballPrepareFinish mgBaseballPrepareFinish) { }
    default void onGameMGBaseballRangeInfo(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGBaseballRangeInfo mgBaseballRangeInfo) { }
    default void onGameMGBaseballRanking(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGBaseballRanking mgBaseballRanking) { }
    default void onGameMGBaseballSetClickRect(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGBaseballSetClickRect mgBaseballSetClickRect) { }
    default void onGameMGBaseballShowGameScene(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGBaseballShowGameScene mgBaseballShowGameScene) { }
    default void onGameMGBaseballTextConfig(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGBaseballTextConfig mgBaseballTextConfig) { }
    default void onGameMGCommonAPPCommonSelfXResp(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonAPPCommonSelfXResp mgAPPCommonSelfXResp) { }
    default void onGameMGCommonAlert(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonAlert mgAlert) { }
    default void onGameMGCommonGameASR(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameASR mgGameASR) { }
    default void onGameMGCommonGameAddAIPlayers(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameAddAIPlayers mgAddAIPlayers) { }
    default void onGameMGCommonGameBgMusicState(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameBgMusicState mgGameBgMusicState) { }
    default void onGameMGCommonGameCreateOrder(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameCreateOrder mgGameCreateOrder) { }
    default void onGameMGCommonGameDiscoAction(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameDiscoAction mgGameDiscoAction) { }
    default void onGameMGCommonGameDiscoActionEnd(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameDiscoActionEnd mgGameDiscoActionEnd) { }
    default void onGameMGCommonGameFps(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameFps mgGameFps) { }
    default void onGameMGCommonGameGetScore(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameGetScore mgGameGetScore) { }
    default void onGameMGCommonGameIsAppChip(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameIsAppChip mgGameIsAppChip) { }
    default void onGameMGCommonGameMoneyNotEnough(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameMoneyNotEnough mgGameMoneyNotEnough) { }
    default void onGameMGCommonGameNetworkState(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameNetworkState mgGameNetworkState) { }
    default void onGameMGCommonGameOverTip(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameOverTip mgGameOverTip) { }
    default void onGameMGCommonGamePlayerColor(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGamePlayerColor mgGamePlayerColor) { }
    default void onGameMGCommonGamePlayerIconPosition(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGamePlayerIconPosition mgGamePlayerIconPosition) { }
    default void onGameMGCommonGamePrepareFinish(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGamePrepareFinish mgGamePrepareFinish) { }
    default void onGameMGCommonGameRule(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameRule mgGameRule) { }
    default void onGameMGCommonGameSetScore(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameSetScore mgGameSetScore) { }
    default void onGameMGCommonGameSettings(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameSettings mgGameSettings) { }
    default void onGameMGCommonGameSettle(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameSettle mgGameSettle) { }
    default void onGameMGCommonGameSound(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameSound mgGameSound) { }
    default void onGameMGCommonGameSoundList(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameSoundList mgGameSoundList) { }
    default void onGameMGCommonGameSoundState(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameSoundState mgGameSoundState) { }
    default void onGameMGCommonGameState(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameState mgGameState) { }
    default void onGameMGCommonGameUiCustomConfig(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonGameUiCustomConfig mgGameUiCustomConfig) { }
    default void onGameMGCommonHideGameScene(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonHideGameScene mgHideGameScene) { }
    default void onGameMGCommonPlayerRoleId(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonPlayerRoleId mgPlayerRoleId) { }
    default void onGameMGCommonPublicMessage(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonPublicMessage mgCommonPublicMessage) { }
    default void onGameMGCommonSelfClickCancelJoinBtn(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickCancelJoinBtn mgSelfClickCancelJoinBtn) { }
    default void onGameMGCommonSelfClickCancelReadyBtn(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickCancelReadyBtn mgSelfClickCancelReadyBtn) { }
    default void onGameMGCommonSelfClickExitGameBtn(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickExitGameBtn mgSelfClickExitGameBtn) { }
    default void onGameMGCommonSelfClickGameSettleAgainBtn(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickGameSettleAgainBtn mgSelfClickGameSettleAgainBtn) { }
    default void onGameMGCommonSelfClickGameSettleCloseBtn(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickGameSettleCloseBtn mgSelfClickGameSettleCloseBtn) { }
    default void onGameMGCommonSelfClickGood(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickGood mgSelfClickGood) { }
    default void onGameMGCommonSelfClickJoinBtn(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickJoinBtn mgSelfClickJoinBtn) { }
    default void onGameMGCommonSelfClickPoop(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickPoop mgSelfClickPoop) { }
    default void onGameMGCommonSelfClickReadyBtn(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickReadyBtn mgSelfClickReadyBtn) { }
    default void onGameMGCommonSelfClickShareBtn(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickShareBtn mgSelfClickShareBtn) { }
    default void onGameMGCommonSelfClickStartBtn(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfClickStartBtn mgSelfClickStartBtn) { }
    default void onGameMGCommonSelfHeadphone(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfHeadphone mgSelfHeadphone) { }
    default void onGameMGCommonSelfMicrophone(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSelfMicrophone mgSelfMicrophone) { }
    default void onGameMGCommonSetClickRect(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonSetClickRect mgSetClickRect) { }
    default void onGameMGCommonShowGameScene(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonShowGameScene mgShowGameScene) { }
    default void onGameMGCommonUsersInfo(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonUsersInfo mgUsersInfo) { }
    default void onGameMGCommonWorstTeammate(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCommonWorstTeammate mgWorstTeammate) { }
    default void onGameMGCustomRocketBuyComponent(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketBuyComponent mgCustomRocketBuyComponent) { }
    default void onGameMGCustomRocketClickLockComponent(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketClickLockComponent mgCustomRocketClickLockComponent) { }
    default void onGameMGCustomRocketComponentList(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketComponentList mgCustomRocketComponentList) { }
    default void onGameMGCustomRocketConfig(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketConfig mgCustomRocketConfig) { }
    default void onGameMGCustomRocketCreateModel(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketCreateModel mgCustomRocketCreateModel) { }
    default void onGameMGCustomRocketDynamicFirePrice(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketDynamicFirePrice mgCustomRocketDynamicFirePrice) { }
    default void onGameMGCustomRocketFireModel(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketFireModel mgCustomRocketFireModel) { }
    default void onGameMGCustomRocketFlyClick(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketFlyClick mgCustomRocketFlyClick) { }
    default void onGameMGCustomRocketFlyEnd(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketFlyEnd mgCustomRocketFlyEnd) { }
    default void onGameMGCustomRocketHideGameScene(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketHideGameScene mgCustomRocketHideGameScene) { }
    default void onGameMGCustomRocketModelList(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketModelList mgCustomRocketModelList) { }
    default void onGameMGCustomRocketOrderRecordList(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketOrderRecordList mgCustomRocketOrderRecordList) { }
    default void onGameMGCustomRocketPlayEffectFinish(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketPlayEffectFinish mgCustomRocketPlayEffectFinish) { }
    default void onGameMGCustomRocketPlayEffectStart(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketPlayEffectStart mgCustomRocketPlayEffectStart) { }
    default void onGameMGCustomRocketPrepareFinish(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketPrepareFinish mgCustomRocketPrepareFinish) { }
    default void onGameMGCustomRocketReplaceComponent(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketReplaceComponent mgCustomRocketReplaceComponent) { }
    default void onGameMGCustomRocketRoomRecordList(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketRoomRecordList mgCustomRocketRoomRecordList) { }
    default void onGameMGCustomRocketSaveSignColor(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketSaveSignColor mgCustomRocketSaveSignColor) { }
    default void onGameMGCustomRocketSetClickRect(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketSetClickRect mgCustomRocketSetClickRect) { }
    default void onGameMGCustomRocketSetDefaultModel(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketSetDefaultModel mgCustomRocketSetDefaultModel) { }
    default void onGameMGCustomRocketShowGameScene(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketShowGameScene mgCustomRocketShowGameScene) { }
    default void onGameMGCustomRocketUploadModelIcon(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketUploadModelIcon mgCustomRocketUploadModelIcon) { }
    default void onGameMGCustomRocketUserInfo(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketUserInfo mgCustomRocketUserInfo) { }
    default void onGameMGCustomRocketUserRecordList(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketUserRecordList mgCustomRocketUserRecordList) { }
    default void onGameMGCustomRocketVerifySign(ISudFSMStateHandle iSudFSMStateHandle, SudMGPMGState.MGCustomRocketVerifySign mgCustomRocketVerifySign) { }
    default boolean onGameStateChange(ISudFSMStateHandle iSudFSMStateHandle, String state, String data) { return false; }
    default void onPlayerMGCommonGameCountdownTime(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonGameCountdownTime mgGameCountdownTime) { }
    default void onPlayerMGCommonPlayerCaptain(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonPlayerCaptain mgPlayerCaptain) { }
    default void onPlayerMGCommonPlayerChangeSeat(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonPlayerChangeSeat mgPlayerChangeSeat) { }
    default void onPlayerMGCommonPlayerOnline(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonPlayerOnline mgPlayerOnline) { }
    default void onPlayerMGCommonPlayerPlaying(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonPlayerPlaying mgPlayerPlaying) { }
    default void onPlayerMGCommonPlayerReady(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonPlayerReady mgPlayerReady) { }
    default void onPlayerMGCommonSelfClickGamePlayerIcon(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonSelfClickGamePlayerIcon mgSelfClickGamePlayerIcon) { }
    default void onPlayerMGCommonSelfDieStatus(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonSelfDieStatus mgSelfDieStatus) { }
    default void onPlayerMGCommonSelfObStatus(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonSelfObStatus mgSelfObStatus) { }
    default void onPlayerMGCommonSelfSelectStatus(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonSelfSelectStatus mgSelfSelectStatus) { }
    default void onPlayerMGCommonSelfTurnStatus(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGCommonSelfTurnStatus mgSelfTurnStatus) { }
    default void onPlayerMGDGErroranswer(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGDGErroranswer mgDgErroranswer) { }
    default void onPlayerMGDGPainting(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGDGPainting mgDgPainting) { }
    default void onPlayerMGDGScore(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGDGScore mgDgScore) { }
    default void onPlayerMGDGSelecting(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGDGSelecting mgDgSelecting) { }
    default void onPlayerMGDGTotalscore(ISudFSMStateHandle iSudFSMStateHandle, String userId, SudMGPMGState.MGDGTotalscore mgDgTotalscore) { }
    default boolean onPlayerStateChange(ISudFSMStateHandle iSudFSMStateHandle, String userId, String state, String data) { return false; }
    default void onGameMGCommonKeyWordToHit(ISudFSMStateHandle handle, SudMGPMGState.MGCommonKeyWordToHit model) { }
    default void onPlayerMGCommonPlayerIn(ISudFSMStateHandle handle, String userId, SudMGPMGState.MGCommonPlayerIn model) { }
}
