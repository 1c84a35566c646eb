package com.dralatec.traceback.events;

/**
 * Base of the expression tree: {@link #evaluate} runs the node's own {@link #doEvaluate}.
 */
public abstract class Expression {

    public Expression(ExpressionSettings settings) {
    }

    public final EvalResult evaluate(CommandCallback callback, EvalContext context) {
        return doEvaluate(callback, context);
    }

    public abstract EvalResult doEvaluate(CommandCallback callback, EvalContext context);

    // Describes this node for messages about it.
    final String describe() {
        return toString();
    }

    // Joins the given values with commas, as an argument list is written.
    static String joinValues(Object[] values) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(values[i]);
        }
        return builder.toString();
    }
}
