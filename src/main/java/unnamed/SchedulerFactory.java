/*
 * Supplies a Scheduler by pulling a Context, Clock, SchedulerConfig and EventStore from four
 * providers and passing them to SchedulerModule.createScheduler. create and the constructor only
 * store the providers, and no provider is called until get.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import javax.inject.Provider;

public final class SchedulerFactory implements Factory2<Scheduler> {
  public final Provider<Context> contextProvider;

  public final Provider<Clock> clockProvider;

  public final Provider<SchedulerConfig> configProvider;

  public final Provider<EventStore> storeProvider;

  public SchedulerFactory(
      Provider<Context> contextProvider,
      Provider<Clock> clockProvider,
      Provider<SchedulerConfig> configProvider,
      Provider<EventStore> storeProvider) {
    this.contextProvider = contextProvider;
    this.clockProvider = clockProvider;
    this.configProvider = configProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public Scheduler get() {
    // Every call asks each provider again and builds a new result through provideScheduler; no
    // instance is cached here.
    return provideScheduler(contextProvider.get(), clockProvider.get(), configProvider.get(), storeProvider.get());
  }

  public static SchedulerFactory create(Provider<Context> contextProvider,
      Provider<Clock> clockProvider, Provider<SchedulerConfig> configProvider,
      Provider<EventStore> storeProvider) {
    return new SchedulerFactory(contextProvider, clockProvider, configProvider, storeProvider);
  }

  public static Scheduler provideScheduler(Context context, Clock clock, SchedulerConfig config,
      EventStore store) {
    // A null result from createScheduler is rejected with this message instead of being returned.
    return Preconditions.checkNotNull(SchedulerModule.createScheduler(context, clock, config, store), "Cannot return null from a non-@Nullable @Provides method");
  }
}
