/*
 * Factory for dependency injection that builds a new Scheduler from nine providers. The
 * constructor and create only store the providers, and nothing is resolved until get is called.
 * get asks each provider once, in declaration order, and passes the values by position to
 * newScheduler. newScheduler also lets callers build a Scheduler directly from dependencies they
 * have already resolved, using the same argument order.
 */
package scheduling;

import android.content.Context;

import java.util.concurrent.Executor;

import di.scoped.ScopedProvider;
import inject.Provider;
import persistence.EventStore;
import persistence.EventStoreConfig;
import synchronization.Synchronizer;
import time.Clock;
import upload.Uploader;

public final class SchedulerFactory implements ScopedProvider<Scheduler> {
  private final Provider<Context> contextProvider;
  private final Provider<Uploader> uploaderProvider;
  private final Provider<EventStore> eventStoreProvider;
  private final Provider<UploadScheduler> uploadSchedulerProvider;
  private final Provider<Executor> executorProvider;
  /**
   * Supplies the Synchronizer that is handed to Scheduler as its database argument.
   */
  private final Provider<Synchronizer> databaseProvider;
  /**
   * Two Clock providers of the same type: the first goes in as the wall clock and the second as
   * the monotonic clock, and passing them the other way round would still compile.
   */
  private final Provider<Clock> wallClockProvider;
  private final Provider<Clock> monotonicClockProvider;
  private final Provider<EventStoreConfig> configProvider;

  public SchedulerFactory(
      Provider<Context> contextProvider,
      Provider<Uploader> uploaderProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<UploadScheduler> uploadSchedulerProvider,
      Provider<Executor> executorProvider,
      Provider<Synchronizer> databaseProvider,
      Provider<Clock> wallClockProvider,
      Provider<Clock> monotonicClockProvider,
      Provider<EventStoreConfig> configProvider) {
    this.contextProvider = contextProvider;
    this.uploaderProvider = uploaderProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.uploadSchedulerProvider = uploadSchedulerProvider;
    this.executorProvider = executorProvider;
    this.databaseProvider = databaseProvider;
    this.wallClockProvider = wallClockProvider;
    this.monotonicClockProvider = monotonicClockProvider;
    this.configProvider = configProvider;
  }

  public static SchedulerFactory create(
      Provider<Context> contextProvider,
      Provider<Uploader> uploaderProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<UploadScheduler> uploadSchedulerProvider,
      Provider<Executor> executorProvider,
      Provider<Synchronizer> databaseProvider,
      Provider<Clock> wallClockProvider,
      Provider<Clock> monotonicClockProvider,
      Provider<EventStoreConfig> configProvider) {
    return new SchedulerFactory(
        contextProvider,
        uploaderProvider,
        eventStoreProvider,
        uploadSchedulerProvider,
        executorProvider,
        databaseProvider,
        wallClockProvider,
        monotonicClockProvider,
        configProvider);
  }

  public static Scheduler newScheduler(
      Context context,
      Uploader uploader,
      EventStore eventStore,
      UploadScheduler uploadScheduler,
      Executor executor,
      Synchronizer database,
      Clock wallClock,
      Clock monotonicClock,
      EventStoreConfig config) {
    // Arguments go to the Scheduler constructor by position, so their order must match it exactly,
    // especially the two Clock parameters.
    return new Scheduler(
        context,
        uploader,
        eventStore,
        uploadScheduler,
        executor,
        database,
        wallClock,
        monotonicClock,
        config);
  }

  @Override
  public Scheduler get() {
    // Every call resolves all providers again and returns a distinct Scheduler; whether
    // dependencies are shared across calls depends on the providers.
    return newScheduler(
        contextProvider.get(),
        uploaderProvider.get(),
        eventStoreProvider.get(),
        uploadSchedulerProvider.get(),
        executorProvider.get(),
        databaseProvider.get(),
        wallClockProvider.get(),
        monotonicClockProvider.get(),
        configProvider.get());
  }
}
