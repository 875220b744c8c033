package unnamed;

import com.live.voicebar.App;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Set;

/**
 * The application component: it injects the application and is the entry point the Hilt managers
 * read the retained, service and fragment-context settings from.
 */
public abstract class AppComponent implements GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {

  public abstract void injectApplication(App app);

  public abstract Set<Boolean> injectedClassSet();

  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return injectedClassSet();
  }
}
