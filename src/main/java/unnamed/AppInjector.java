/*
 * Two static setters that write App's injected fields, the initializer runner and the lifecycle
 * callbacks, by plain assignment with no checks.
 */
package unnamed;

import com.live.voicebar.App;

/**
 * Sets the injected fields of {@link App}.
 */
public final class AppInjector {
  private AppInjector() {
  }

  public static void injectInitializerRunner(App instance, AppInitializers initializers) {
    instance.initializers = initializers;
  }

  public static void injectAppStateHolder(App instance, AppLifecycleCallbacks lifecycleCallbacks) {
    instance.lifecycleCallbacks = lifecycleCallbacks;
  }
}
