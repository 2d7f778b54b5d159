package app.inject;

import inject.Deferred;
import inject.Provider;

/**
 * Provider whose real target is set once, later. whenAvailable handlers wait until then.
 */
class DelegateProvider<T> implements Provider<T>, Deferred<T> {
  /**
   * These sentinels mark "not yet set". Until setDelegate runs, get() returns null and handlers
   * are queued.
   */
  private static final Deferred.DeferredHandler<Object> EMPTY_SETTER = value -> {};
  private static final Provider<Object> EMPTY_PROVIDER = () -> null;

  private Deferred.DeferredHandler<T> setter;
  /**
   * Volatile so that whenAvailable can read it without the lock on the fast path.
   */
  private volatile Provider<T> delegate;

  private DelegateProvider(Deferred.DeferredHandler<T> initialSetter, Provider<T> initialDelegate) {
    this.setter = initialSetter;
    this.delegate = initialDelegate;
  }

  static <T> DelegateProvider<T> create() {
    return new DelegateProvider(EMPTY_SETTER, (Provider) EMPTY_PROVIDER);
  }

  /**
   * Already resolved, so the null setter is never called. setDelegate on such an instance throws.
   */
  static <T> DelegateProvider<T> of(Provider<T> actualProvider) {
    return new DelegateProvider<>(null, actualProvider);
  }

  void setDelegate(Provider<T> actualProvider) {
    // Only allow this to be called once.
    if (delegate != EMPTY_PROVIDER) {
      throw new IllegalStateException("provide() can be called only once.");
    }
    // Set the delegate under the lock, then call the pending setter outside of it.
    Deferred.DeferredHandler<T> currentSetter;
    synchronized (this) {
      currentSetter = setter;
      // Handlers registered after this point see the delegate set and run directly.
      setter = null;
      delegate = actualProvider;
    }
    // Queued handlers run in registration order on the calling thread, outside the lock.
    currentSetter.handle(actualProvider);
  }

  private static <T> void chainSetters(Deferred.DeferredHandler<T> first, Deferred.DeferredHandler<T> second, Provider<T> value) {
    first.handle(value);
    second.handle(value);
  }

  @Override
  public void whenAvailable(Deferred.DeferredHandler<T> setter) {
    Provider<T> currentDelegate = delegate;
    // If delegate is already set, it won't change so just call the given setter.
    if (currentDelegate != EMPTY_PROVIDER) {
      setter.handle(currentDelegate);
      return;
    }
    Provider<T> delegateToSet;
    synchronized (this) {
      // Need to recheck the state of delegate inside the lock.
      delegateToSet = delegate;
      if (delegateToSet != EMPTY_PROVIDER) {
        // delegateToSet can't change after we read it, so it is passed to the setter
        // outside of the synchronized block.
      } else {
        // No value available yet, so wrap the two setters together and use that
        // instead of the current setter. The chain is invoked later, outside the synchronized block.
        Deferred.DeferredHandler<T> currentSetter = this.setter;
        // Appends the new handler to the chain. For example, after A then B are registered, the
        // chain calls EMPTY_SETTER, A, then B.
        this.setter = value -> chainSetters(currentSetter, setter, value);

        // Set to null to avoid calling the setter below.
        delegateToSet = null;
      }
    }

    if (delegateToSet != null) {
      // Use previous value of delegate that we read in synchronized.
      setter.handle(delegateToSet);
    }
  }

  @Override
  public T get() {
    return delegate.get();
  }
}
