package com.dralatec.traceback.events;

/**
 * The binding a {@link BindingSpec} path tests its values with.
 */
public interface PrimaryBinding {
}
