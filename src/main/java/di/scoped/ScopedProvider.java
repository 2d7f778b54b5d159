package di.scoped;

/**
 * Provider interface implemented by {@link InstanceFactory}.
 */
public interface ScopedProvider<T> extends javax.inject.Provider<T> {}
