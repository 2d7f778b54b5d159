package di.scoped;

/**
 * Provider interface implemented by {@link InstanceFactory}.
 */
public interface ScopedProvider<T> extends vg.a_2<T> {}
