// Stand-in for the Sud game SDK (tech.sud.mgp), which no registry here serves: the result of a notice sent to a game.
package tech.sud.mgp.core;

public interface ISudListenerNotifyStateChange {
    void onSuccess(String dataJson);

    void onFailure(int retCode, String retMsg);
}
