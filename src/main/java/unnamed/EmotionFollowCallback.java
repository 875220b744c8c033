/*
 * Declares one callback that receives an EmotionFollowFragment instance.
 */
package unnamed;

import com.live.voicebar.ui.tabs.emotion.subtab.EmotionFollowFragment;

public interface EmotionFollowCallback {
	 void injectEmotionFollowFragment(EmotionFollowFragment fragment);
 }
