package com.dralatec.traceback.events;

import java.util.List;

/**
 * A named piece of script that can be invoked with arguments.
 */
public interface Command {
    EvalResult invoke(CommandCallback callback, EvalContext context, List<Object> args);
}
