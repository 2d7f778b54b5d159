package com.solvarix.uikit.architecture.mvp;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Base of every presenter: holds its view weakly between attachView and detachView. While no view
 * is attached, getView returns a stub of the view interface whose methods do nothing, so results
 * that arrive after the screen is gone are dropped instead of failing.
 */
public abstract class BasePresenter<V extends BaseView> {
    private WeakReference<V> mViewRef;
    private V mStubView;

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public void detachView(boolean retainInstance) {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    public V getView() {
        V view = mViewRef == null ? null : mViewRef.get();
        if (view != null) {
            return view;
        }
        if (mStubView == null) {
            mStubView = StubProxyFactory.createStub(viewType());
        }
        return mStubView;
    }

    // The view interface named by the presenter's type argument (or the bound of its type variable),
    // at the generic superclass nearest the presenter's own class, where it is the most specific.
    @SuppressWarnings("unchecked")
    private Class<V> viewType() {
        Class<?> type = getClass();
        while (type != null && type != BasePresenter.class) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                Class<?> found = toClass(parameterized.getActualTypeArguments()[0]);
                if (found != null && found.isInterface() && BaseView.class.isAssignableFrom(found)) {
                    return (Class<V>) found;
                }
            }
            type = type.getSuperclass();
        }
        return (Class<V>) (Class<?>) BaseView.class;
    }

    private static Class<?> toClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return toClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            return bounds.length > 0 ? toClass(bounds[0]) : null;
        }
        return null;
    }
}
