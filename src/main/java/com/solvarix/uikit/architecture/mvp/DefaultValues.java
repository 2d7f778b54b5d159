package com.solvarix.uikit.architecture.mvp;

/**
 * The value a field of the given type holds before it is set: false, zero, or null for objects.
 */
final class DefaultValues {

    private DefaultValues() {
    }

    static Object forType(Class<?> type) {
        if (type == boolean.class) return Boolean.FALSE;
        if (type == char.class) return '\0';
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return null;
    }
}
