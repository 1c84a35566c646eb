package com.dralatec.traceback.events;

import java.util.List;

/**
 * A query filter: the binding path a query walks, and the {@link EventFilter} each value found must pass.
 */
public final class Filter {
    private final BindingSpec.Builder path;
    private final List<String> names;
    private final int size;
    private final EventFilter eventFilter;

    public Filter(BindingSpec.Builder path, List<String> names, int size, EventFilter eventFilter) {
        this.path = path;
        this.names = names;
        this.size = size;
        this.eventFilter = eventFilter;
    }

    // The path, with the predicate as the binding every value found is tested with.
    public final BindingSpec bind(Predicate predicate) {
        return path.create(predicate, names, size);
    }

    public final Matcher getMatcher() {
        return new Matcher() {
            @Override
            public boolean matches(ValueHolder value, CommandCallback callback, EvalContext context, List<Object> args) {
                return eventFilter.evaluate(value, callback, context, args);
            }
        };
    }

    public interface Matcher {
        boolean matches(ValueHolder value, CommandCallback callback, EvalContext context, List<Object> args);
    }
}
