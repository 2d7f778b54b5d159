/*
 * Wraps a provider so that get() calls it until one result is stored, then returns that cached
 * result, using double-checked locking on volatile fields. lazy returns its argument unchanged
 * when it already has the second implemented type, and provider returns it unchanged when it is
 * already a DoubleCheckProvider. A private sentinel marks the empty cache, so a null result is
 * cached too.
 */
package di.scoped;

import di.scoped.d_2;

public final class DoubleCheckProvider<T> implements vg.a_2<T>, va.a_2<T> {
    private static final Object UNINITIALIZED = new Object();

    private volatile vg.a_2<T> provider;
    private volatile Object cachedInstance = UNINITIALIZED;

    private DoubleCheckProvider(vg.a_2<T> provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    public static <P extends vg.a_2<T>, T> va.a_2<T> lazy(P provider) {
        if (provider instanceof va.a_2) {
            return (va.a_2<T>) provider;
        }
        return new DoubleCheckProvider<>(d_2.b(provider));
    }

    @SuppressWarnings("unchecked")
    public static <P extends vg.a_2<T>, T> vg.a_2<T> provider(P provider) {
        d_2.b(provider);
        if (provider instanceof DoubleCheckProvider) {
            return provider;
        }
        return new DoubleCheckProvider<>(provider);
    }

    /**
     * Accepts result2 when nothing was stored yet or the same object was stored by a recursive
     * get() on this thread, since the lock is reentrant. A different object would mean two
     * instances for one scope, so it throws.
     */
    public static Object checkCircularResult(Object result1, Object result2) {
        if (!(result1 == UNINITIALIZED || result1 == result2)) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning "
                    + "different results: "
                    + result1
                    + " & "
                    + result2
                    + ". This is likely "
                    + "due to a circular dependency.");
        }
        return result2;
    }

    @SuppressWarnings("unchecked")
    @Override public T get() {
        Object result = cachedInstance;
        if (result == UNINITIALIZED) {
            synchronized(this) {
                result = cachedInstance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    cachedInstance = checkCircularResult(cachedInstance, result);
                    // The wrapped provider is never read again once the cache holds a value, so it
                    // is dropped and can be collected.
                    provider = null;
                }
            }
        }
        return (T) result;
    }
}
