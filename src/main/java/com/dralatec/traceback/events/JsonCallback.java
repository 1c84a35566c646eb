package com.dralatec.traceback.events;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

final class JsonCallback implements EventListener {
    private EvalFunction function;
    private CommandCallback callback;
    private EvalContext evalContext;

    JsonCallback(EvalFunction func, CommandCallback callback, EvalContext evalContexts) {
        this.function = func;
        this.callback = callback;
        this.evalContext = evalContexts;
    }

    @Override
    public final JSONObject invoke(String name, JSONObject result) {
        List args = Arrays.asList(name, result);
        return (JSONObject) this.function.invoke(this.callback, this.evalContext, args).getValue();
    }
}
