// Stand-in for the Sud game SDK (tech.sud.mgp), which no registry here serves: a game's package description.
package tech.sud.mgp.core;

public class GameInfo {
    public long mgId;
    /** 1: a web (eUrl) game, 5: a Unity (autUrl) game. */
    public int engine;
    public String eUrl = "";
    public String autUrl = "";
}
