package unnamed;

import com.live.voicebar.app.BaseBiTeaActivity;

/**
 * Implemented by the activity component: injects the members of {@link BaseBiTeaActivity}.
 */
public interface BaseBiTeaActivityInjector {
  void injectBaseBiTeaActivity(BaseBiTeaActivity activity);
}
