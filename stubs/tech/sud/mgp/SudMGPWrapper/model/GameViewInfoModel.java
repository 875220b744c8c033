// Stand-in for the Sud game SDK wrapper (tech.sud.mgp), which no registry here serves: the game view size the app answers with.
package tech.sud.mgp.SudMGPWrapper.model;

public class GameViewInfoModel {
    public int ret_code;
    public String ret_msg = "";
    public GameViewSizeModel view_size = new GameViewSizeModel();

    public static class GameViewSizeModel {
        public int width;
        public int height;
    }
}
