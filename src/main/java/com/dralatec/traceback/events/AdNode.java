package com.dralatec.traceback.events;

/**
 * An ad node built from its configuration and its parent's: a function is looked up in the node, then in its parents.
 */
public final class AdNode {
    private final AdNodeConfig config;
    private final AdNode parent;

    public AdNode(AdNodeConfig config, AdNode parent) {
        this.config = config;
        this.parent = parent;
    }

    public final EvalFunction lookup(String name) {
        EvalFunction function = config.getFunctions().get(name);
        if (function == null && parent != null) {
            return parent.lookup(name);
        }
        return function;
    }
}
