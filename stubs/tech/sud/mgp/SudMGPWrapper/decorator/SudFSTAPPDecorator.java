// Stand-in for the Sud game SDK wrapper (tech.sud.mgp), which no registry here serves: turns the app's calls into notices to the loaded game.
package tech.sud.mgp.SudMGPWrapper.decorator;

import org.json.JSONException;
import org.json.JSONObject;

import tech.sud.mgp.core.ISudFSTAPP;
import tech.sud.mgp.core.ISudListenerNotifyStateChange;

public class SudFSTAPPDecorator {
    private ISudFSTAPP iSudFSTAPP;

    public void setISudFSTAPP(ISudFSTAPP iSudFSTAPP) {
        this.iSudFSTAPP = iSudFSTAPP;
    }

    public void destroyMG() {
        if (iSudFSTAPP != null) {
            iSudFSTAPP.destroyMG();
            iSudFSTAPP = null;
        }
    }

    public void pauseMG() {
        if (iSudFSTAPP != null) iSudFSTAPP.pauseMG();
    }

    public void playMG() {
        if (iSudFSTAPP != null) iSudFSTAPP.playMG();
    }

    public void updateCode(String code, ISudListenerNotifyStateChange listener) {
        if (iSudFSTAPP != null) iSudFSTAPP.updateCode(code, listener);
    }

    public void notifyAPPCommonSelfIn(boolean isIn, int seatIndex, boolean isSeatRandom, int teamId) {
        notify("app_common_self_in", new Object[]{"isIn", isIn, "seatIndex", seatIndex, "isSeatRandom", isSeatRandom, "teamId", teamId});
    }

    public void notifyAPPCommonSelfReady(boolean isReady) {
        notify("app_common_self_ready", new Object[]{"isReady", isReady});
    }

    public void notifyAPPCommonSelfPlaying(boolean isPlaying, String reportGameInfoExtras, String reportGameInfoKey) {
        notify("app_common_self_playing", new Object[]{"isPlaying", isPlaying, "reportGameInfoExtras", reportGameInfoExtras, "reportGameInfoKey", reportGameInfoKey});
    }

    public void notifyAPPCommonOpenBgMusic(boolean isOpen) {
        notify("app_common_open_bg_music", new Object[]{"isOpen", isOpen});
    }

    public void notifyAPPCommonSelfTextHitState(boolean isHit, String keyWord, String text, String wordType, String keyWordList, String numberList) {
        // The wordType, keyWordList and numberList arguments are ignored in this stub, while the
        // Sud wrapper sends them to the game as well.
        notify("app_common_self_text_hit", new Object[]{"isHit", isHit, "keyWord", keyWord, "text", text});
    }

    private void notify(String state, Object[] pairs) {
        if (iSudFSTAPP == null) return;
        JSONObject data = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                data.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            return;
        }
        iSudFSTAPP.notifyStateChange(state, data.toString(), null);
    }
}
