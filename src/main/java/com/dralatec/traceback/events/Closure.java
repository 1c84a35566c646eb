package com.dralatec.traceback.events;

import java.util.List;

/**
 * A script function bound to its context, callable from the SDK's own code.
 */
public interface Closure {
    Object apply(List<Object> args);
}
