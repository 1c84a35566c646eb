/*
 * Runs a filtered query through the context's agent: args[0] is the target object, args[1] a
 * Filter and args[2] an optional list of extra values. The filter is bound to a predicate that
 * hands each candidate value to the filter's matcher along with the callback, context and extras.
 * getFirstValue unwraps the resulting holder.
 */
package com.dralatec.traceback.events;

import java.util.List;

public final class FilteredQuery extends BridgeHelper {
    public FilteredQuery() {
    }

    public static <T> ValueHolder<T> findFiltered(CommandCallback callback, EvalContext context, final List<Object> args) {
        Object obj = BridgeHelper.getArg(args, 0, Object.class);
        final Filter filter = BridgeHelper.getArg(args, 1, Filter.class);
        final List<Object> extra = BridgeHelper.getListArg(args, 2);

        // A null filter skips the query entirely, so both methods then return null.
        if (filter != null) {
            BindingSpec path = filter.bind(new Predicate() {
                @Override
                public final boolean test(ValueHolder value) {
                    return filter.getMatcher().matches(value, callback, context, extra);
                }
            });
            return context.getAgent().query(obj, path);
        }

        return null;
    }

    public static Object getFirstValue(CommandCallback callback, EvalContext context, final List<Object> args) {
        ValueHolder<?> holder = findFiltered(callback, context, args);

        return holder != null ? holder.getValue() : null;
    }
}
