// Stand-in for the Sud game SDK (tech.sud.mgp), which no registry here serves: the answer the app gives to a game's request.
package tech.sud.mgp.core;

public interface ISudFSMStateHandle {
    void success(String dataJson);

    void failure(String dataJson);
}
