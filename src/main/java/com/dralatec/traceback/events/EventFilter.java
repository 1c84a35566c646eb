/*
 * Decides whether an event passes. First an optional type matcher is checked, then an optional
 * named function from the EvalContext, whose boolean result decides. Builder methods set fields on
 * a single filter; each matcher setter replaces the previous one, so the last call wins. build()
 * returns that same instance, so later builder calls still change an already built filter.
 */
package com.dralatec.traceback.events;

import java.util.ArrayList;
import java.util.List;

public final class EventFilter {
    private TypeMatcher matcher;
    private String functionName;

    /**
     * Returns false on a type mismatch. If a function name is set but the context has no such
     * function, the filter passes. The event is prepended to a copy of inputs, so [x, y] becomes
     * [event, x, y] and the caller's list is left unchanged.
     */
    public final boolean evaluate(ValueHolder event, CommandCallback callback, EvalContext ctx, List<Object> inputs) {
        if (this.matcher != null && !this.matcher.matches(event)) {
            return false;
        }
        if (this.functionName != null) {
            EvalFunction func = ctx.getFunction(this.functionName);
            if (func != null) {
                List newArgs = new ArrayList(inputs);
                newArgs.add(0, event);
                return func.invoke(callback, ctx, newArgs).toBoolean();
            }
        }

        return true;
    }

    /**
     * Tests the runtime value, whereas the other two matchers test the field's declared type.
     */
    static final class InstanceMatcher extends TypeMatcher {
        InstanceMatcher(Class type) {
            super(type);
        }

        @Override
        final boolean matches(ValueHolder argument) {
            return this.getType().isInstance(argument.getValue());
        }
    }

    /**
     * Only an identical class matches: a String field fails against Object, although
     * SubtypeMatcher would accept it.
     */
    static final class ExactTypeMatcher extends TypeMatcher {
        ExactTypeMatcher(Class type) {
            super(type);
        }

        @Override
        public final boolean matches(ValueHolder argument) {
            return this.getType().equals(argument.getField().getType());
        }
    }

    /**
     * Passes when the field type equals type or extends or implements it.
     */
    static final class SubtypeMatcher extends TypeMatcher {
        SubtypeMatcher(Class type) {
            super(type);
        }

        @Override
        public final boolean matches(ValueHolder argument) {
            return this.getType().isAssignableFrom(argument.getField().getType());
        }
    }

    abstract static class TypeMatcher {
        private Class type;

        TypeMatcher(Class type) {
            this.type = type;
        }

        final Class getType() {
            return this.type;
        }

        abstract boolean matches(ValueHolder argument);
    }

    public static final class Builder {
        private EventFilter filter = new EventFilter();

        public final Builder assignableTo(Class type) {
            this.filter.matcher = new SubtypeMatcher(type);
            return this;
        }

        public final Builder ofExactType(Class type) {
            this.filter.matcher = new ExactTypeMatcher(type);
            return this;
        }

        public final Builder instanceOf(Class type) {
            this.filter.matcher = new InstanceMatcher(type);
            return this;
        }

        public final Builder withFunction(String func) {
            this.filter.functionName = func;
            return this;
        }

        public final EventFilter build() {
            return this.filter;
        }
    }
}
