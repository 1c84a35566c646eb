/*
 * Contract for a named script call with arguments, a receiver and a callback.
 */
package com.dralatec.traceback.events;

import java.util.List;

public interface ScriptFunction {
    Object execute(String name, List<Object> args, EventReceiver sink, CommandCallback callback);
}
