package com.dralatec.traceback.events;

import java.util.Map;

/**
 * One ad node of a connector's configuration: its script functions by name, the node it extends, and whether it is off.
 */
public final class AdNodeConfig {
    private final String parentName;
    private final boolean disabled;
    private final Map<String, EvalFunction> functions;

    public AdNodeConfig(String parentName, boolean disabled, Map<String, EvalFunction> functions) {
        this.parentName = parentName;
        this.disabled = disabled;
        this.functions = functions;
    }

    public final String getParentName() {
        return parentName;
    }

    public final boolean isDisabled() {
        return disabled;
    }

    public final Map<String, EvalFunction> getFunctions() {
        return functions;
    }
}
