/*
 * Contract for a named function called with an evaluation context, arguments and a callback.
 */
package com.dralatec.traceback.events;

import java.util.List;

public interface FunctionHandler {
    Object call(EvalContext ctx, String name, List<Object> args, CommandCallback callback);
}
