package com.dralatec.traceback.events;

/**
 * The result of evaluating an expression. A result may hold a {@link ValueHolder}
 * (a reference to a field or container); {@link #getValue()} reads through it, {@link #getRaw()} does not.
 */
public final class EvalResult {
    private final Object value;

    public EvalResult(Object value) {
        this.value = value;
    }

    public final Object getRaw() {
        return value;
    }

    public final Object getValue() {
        if (value instanceof ValueHolder) {
            return ((ValueHolder) value).getValue();
        }
        return value;
    }

    public final Number getNumber() {
        return (Number) getValue();
    }

    public final boolean toBoolean() {
        return Boolean.TRUE.equals(getValue());
    }

    // Keeps the held reference when keepHolder is set, otherwise reads the value out of it.
    public final EvalResult resolve(boolean keepHolder) {
        return keepHolder ? this : new EvalResult(getValue());
    }
}
