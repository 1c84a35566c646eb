package com.dralatec.traceback.events;

import java.util.List;
import java.util.Map;

/**
 * Calls the SDK's native functions by name, through the {@link FunctionHandler} registered for each.
 */
public final class FunctionDispatcher {
    private final Map<String, FunctionHandler> handlers;

    public FunctionDispatcher(Map<String, FunctionHandler> handlers) {
        this.handlers = handlers;
    }

    public final Object invoke(EvalContext context, String name, List<Object> args, CommandCallback callback) {
        FunctionHandler handler = handlers.get(name);
        if (handler == null) {
            throw new UnsupportedOperationException(name);
        }
        return handler.call(context, name, args, callback);
    }
}
