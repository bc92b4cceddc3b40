package app.lifecycle;

import android.os.IBinder;

import java.lang.reflect.Field;

/**
 * The ObjectWrapper stub that carries one object of this process across the binder interface: the
 * receiving side, in the same process, takes the object back out with unwrap.
 */
public final class ObjectWrapper2<T> extends ObjectWrapper.ObjectWrapperStub {
    private final T wrapped;

    public ObjectWrapper2(T wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * The wrapped object of a local wrapper. A wrapper that came back through a proxy is read from
     * its binder's single declared field; null gives null.
     */
    public static Object unwrap(ObjectWrapper wrapper) {
        if (wrapper == null) {
            return null;
        }
        if (wrapper instanceof ObjectWrapper2) {
            return ((ObjectWrapper2<?>) wrapper).wrapped;
        }
        IBinder binder = wrapper.asBinder();
        if (binder instanceof ObjectWrapper2) {
            return ((ObjectWrapper2<?>) binder).wrapped;
        }
        Field[] fields = binder.getClass().getDeclaredFields();
        Field found = null;
        for (Field field : fields) {
            if (!field.isSynthetic()) {
                if (found != null) {
                    throw new IllegalArgumentException("IObjectWrapper declared field not private!");
                }
                found = field;
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("Unexpected number of IObjectWrapper declared fields: " + fields.length);
        }
        try {
            found.setAccessible(true);
            return found.get(binder);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Could not access the field in remoteBinder.", e);
        }
    }
}
