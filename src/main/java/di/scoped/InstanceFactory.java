/*
 * Each get() returns the single instance stored at construction, so the object is shared and never
 * recreated. Outside callers obtain one only through of, because the constructor is private.
 */
package di.scoped;

import di.scoped.d_2;

/** {@link InstanceFactory} implements scoped provider interfaces */
public final class InstanceFactory<T> implements ScopedProvider<T>, va.a_2<T> {

    private final T instance;

    private InstanceFactory(T instance) {
        this.instance = instance;
    }

    private static final InstanceFactory<Object> EMPTY = new InstanceFactory<>(null);

    public static <T> ScopedProvider<T> of(T instance) {
        return new InstanceFactory<T>(d_2.c(instance, "instance cannot be null"));
    }

    @Override public T get() {
        return instance;
    }
}
