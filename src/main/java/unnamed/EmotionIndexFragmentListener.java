/*
 * Callback that receives the EmotionIndexFragment chosen as selected.
 */
package unnamed;

import com.live.voicebar.ui.tabs.emotion.subtab.EmotionIndexFragment;

public interface EmotionIndexFragmentListener {
    void onIndexSelected(EmotionIndexFragment selectedFragment);
}
