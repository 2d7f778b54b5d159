/*
 * Builds do-nothing implementations of an interface with a dynamic proxy. Its one shared handler
 * returns DefaultValues.forType for each method's return type.
 */
package com.solvarix.uikit.architecture.mvp;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

final class StubProxyFactory {
    private static final InvocationHandler stubHandler = new StubInvocationHandler();

    public static <T> T createStub(Class<T> type) {
        // type must be an interface, as Proxy requires; the proxy uses that type's class loader.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, stubHandler);
    }

    // Answers every call with the default value for the method's return type.
    private static class StubInvocationHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            return DefaultValues.forType(method.getReturnType());
        }
    }
}
