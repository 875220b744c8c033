// Stand-in for the Sud game SDK wrapper's state classes (tech.sud.mgp), which no registry here serves: one empty class per game state the app listens for.
package tech.sud.mgp.SudMGPWrapper.state;

/** Game and player states a game reports; each class holds the fields the app reads. */
public class SudMGPMGState {
    /**
     * Only four state names are defined here, while the Sud wrapper defines a name for each state
     * it models.
     */
    public static final String MG_COMMON_GAME_STATE = "mg_common_game_state";
    public static final String MG_COMMON_PLAYER_IN = "mg_common_player_in";
    public static final String MG_COMMON_PLAYER_READY = "mg_common_player_ready";
    public static final String MG_COMMON_PLAYER_PLAYING = "mg_common_player_playing";

    /**
     * Most classes here are empty, unlike the Sud wrapper's models, which carry the fields of
     * their state, so JSON read into them keeps nothing.
     */
    public static class MGBaseballHideGameScene {}
    public static class MGBaseballMyRanking {}
    public static class MGBaseballPrepareFinish {}
    public static class MGBaseballRangeInfo {}
    public static class MGBaseballRanking {}
    public static class MGBaseballSetClickRect {}
    public static class MGBaseballShowGameScene {}
    public static class MGBaseballTextConfig {}
    public static class MGCommonAPPCommonSelfXResp {}
    public static class MGCommonAlert {}
    public static class MGCommonGameASR {}
    public static class MGCommonGameAddAIPlayers {}
    public static class MGCommonGameBgMusicState {}
    public static class MGCommonGameCountdownTime {}
    public static class MGCommonGameCreateOrder {}
    public static class MGCommonGameDiscoAction {}
    public static class MGCommonGameDiscoActionEnd {}
    public static class MGCommonGameFps {}
    public static class MGCommonGameGetScore {}
    public static class MGCommonGameIsAppChip {}
    public static class MGCommonGameMoneyNotEnough {}
    public static class MGCommonGameNetworkState {}
    public static class MGCommonGameOverTip {}
    public static class MGCommonGamePlayerColor {}
    public static class MGCommonGamePlayerIconPosition {}
    public static class MGCommonGamePrepareFinish {}
    public static class MGCommonGameRule {}
    public static class MGCommonGameSetScore {}
    public static class MGCommonGameSettings {}
    public static class MGCommonGameSettle {}
    public static class MGCommonGameSound {}
    public static class MGCommonGameSoundList {}
    public static class MGCommonGameSoundState {}
    /**
     * The few classes with a field hold only what the app reads; the wrapper's models have more,
     * such as the team and reason that come with a player joining.
     */
    public static class MGCommonGameState { public int gameState; }
    public static class MGCommonGameUiCustomConfig {}
    public static class MGCommonHideGameScene {}
    public static class MGCommonKeyWordToHit { public String word; }
    public static class MGCommonPlayerCaptain {}
    public static class MGCommonPlayerChangeSeat {}
    public static class MGCommonPlayerIn { public boolean isIn; }
    public static class MGCommonPlayerOnline {}
    public static class MGCommonPlayerPlaying { public boolean isPlaying; }
    public static class MGCommonPlayerReady { public boolean isReady; }
    public static class MGCommonPlayerRoleId {}
    public static class MGCommonPublicMessage {}
    public static class MGCommonSelfClickCancelJoinBtn {}
    public static class MGCommonSelfClickCancelReadyBtn {}
    public static class MGCommonSelfClickExitGameBtn {}
    public static class MGCommonSelfClickGamePlayerIcon {}
    public static class MGCommonSelfClickGameSettleAgainBtn {}
    public static class MGCommonSelfClickGameSettleCloseBtn {}
    public static class MGCommonSelfClickGood {}
    public static class MGCommonSelfClickJoinBtn {}
    public static class MGCommonSelfClickPoop {}
    public static class MGCommonSelfClickReadyBtn {}
    public static class MGCommonSelfClickShareBtn {}
    public static class MGCommonSelfClickStartBtn {}
    public static class MGCommonSelfDieStatus {}
    public static class MGCommonSelfHeadphone {}
    public static class MGCommonSelfMicrophone {}
    public static class MGCommonSelfObStatus {}
    public static class MGCommonSelfSelectStatus {}
    public static class MGCommonSelfTurnStatus {}
    public static class MGCommonSetClickRect {}
    public static class MGCommonShowGameScene {}
    public static class MGCommonUsersInfo {}
    public static class MGCommonWorstTeammate {}
    public static class MGCustomRocketBuyComponent {}
    public static class MGCustomRocketClickLockComponent {}
    public static class MGCustomRocketComponentList {}
    public static class MGCustomRocketConfig {}
    public static class MGCustomRocketCreateModel {}
    public static class MGCustomRocketDynamicFirePrice {}
    public static class MGCustomRocketFireModel {}
    public static class MGCustomRocketFlyClick {}
    public static class MGCustomRocketFlyEnd {}
    public static class MGCustomRocketHideGameScene {}
    public static class MGCustomRocketModelList {}
    public static class MGCustomRocketOrderRecordList {}
    public static class MGCustomRocketPlayEffectFinish {}
    public static class MGCustomRocketPlayEffectStart {}
    public static class MGCustomRocketPrepareFinish {}
    public static class MGCustomRocketReplaceComponent {}
    public static class MGCustomRocketRoomRecordList {}
    public static class MGCustomRocketSaveSignColor {}
    public static class MGCustomRocketSetClickRect {}
    public static class MGCustomRocketSetDefaultModel {}
    public static class MGCustomRocketShowGameScene {}
    public static class MGCustomRocketUploadModelIcon {}
    public static class MGCustomRocketUserInfo {}
    public static class MGCustomRocketUserRecordList {}
    public static class MGCustomRocketVerifySign {}
    public static class MGDGErroranswer {}
    public static class MGDGPainting {}
    public static class MGDGScore {}
    public static class MGDGSelecting {}
    public static class MGDGTotalscore {}
}
