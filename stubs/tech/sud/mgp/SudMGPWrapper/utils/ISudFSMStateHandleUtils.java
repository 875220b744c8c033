// Stand-in for the Sud game SDK wrapper (tech.sud.mgp), which no registry here serves: answers a game's request as done.
package tech.sud.mgp.SudMGPWrapper.utils;

import tech.sud.mgp.SudMGPWrapper.state.MGStateResponse;
import tech.sud.mgp.core.ISudFSMStateHandle;

public final class ISudFSMStateHandleUtils {
    private ISudFSMStateHandleUtils() {
    }

    public static void handleSuccess(ISudFSMStateHandle handle) {
        if (handle != null) handle.success(SudJsonUtils.toJson(new MGStateResponse()));
    }
}
