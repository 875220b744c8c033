// Stand-in for the Sud game SDK (tech.sud.mgp), which no registry here serves: the result of initSDK.
package tech.sud.mgp.core;

public interface ISudListenerInitSDK {
    void onSuccess();

    void onFailure(int code, String msg);
}
