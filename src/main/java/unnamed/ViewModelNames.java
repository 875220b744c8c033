/*
 * Returns the fully qualified class name of one view model as a string.
 */
package unnamed;

public final class ViewModelNames {
  public static String airdropWallMyViewModel() {
    return "com.live.voicebar.ui.airdropwall.my.AirdropWallMyViewModel";
  }
}
