/*
 * Evaluates a binary node numerically. Both operands are evaluated, left first, and their results
 * are read as numbers. The subclass's apply then combines the two numbers into the result.
 */
package com.dralatec.traceback.events;

public abstract class ArithmeticExpression extends BinaryExpression {

    public ArithmeticExpression(Expression left, Expression right, ExpressionSettings settings) {
        super(left, right, settings);
    }

    @Override
    public final EvalResult doEvaluate(CommandCallback callback, EvalContext context) {
        Number a = getLeft().evaluate(callback, context).getNumber();
        Number b = getRight().evaluate(callback, context).getNumber();
        return new EvalResult(apply(a, b));
    }

    public abstract Number apply(Number a, Number b);
}
