/*
 * Checks whether the string in args[0] matches one of the patterns in args[1] by wrapping that
 * list in a JSONArray and asking the context's agent.
 */
package com.dralatec.traceback.events;

import java.util.List;

import org.json.JSONArray;

public final class PatternMatcher extends BridgeHelper {
    public PatternMatcher() {
    }

    public static boolean matchesPattern(EvalContext context, List<Object> args) {
        String value = BridgeHelper.getArg(args, 0, String.class);
        JSONArray patterns = new JSONArray(BridgeHelper.getArg(args, 1, List.class));
        return context.getAgent().matchesOne(value, patterns);
    }
}
