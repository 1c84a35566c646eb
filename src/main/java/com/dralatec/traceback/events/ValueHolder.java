package com.dralatec.traceback.events;

import java.lang.reflect.Field;

/**
 * A reference to a value: a field of an object, or a container.
 */
public interface ValueHolder<T> {
    T getValue();

    void setValue(T value);

    Field getField();
}
