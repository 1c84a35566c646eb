/*
 * Adapts an EvalFunction to EventListener so that it can transform JSON results by event name.
 */
package com.dralatec.traceback.events;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

final class JsonCallback implements EventListener {
    private EvalFunction function;
    private CommandCallback callback;
    private EvalContext evalContext;

    JsonCallback(EvalFunction func, CommandCallback callback, EvalContext evalContext) {
        this.function = func;
        this.callback = callback;
        this.evalContext = evalContext;
    }

    @Override
    public final JSONObject invoke(String name, JSONObject result) {
        List args = Arrays.asList(name, result);
        return (JSONObject) this.function.invoke(this.callback, this.evalContext, args).getValue();
    }
}
