package com.dralatec.traceback.events;

/**
 * The optional second binding of a {@link BindingSpec} path.
 */
public interface SecondaryBinding {
}
