// Stand-in for the Sud game SDK wrapper (tech.sud.mgp), which no registry here serves: the game configuration the app answers with.
package tech.sud.mgp.SudMGPWrapper.model;

public class GameConfigModel {
    public int gameMode = 1;
    public int gameCPU = 0;
    public int gameSoundControl = 0;
    public int gameSoundVolume = 100;
}
