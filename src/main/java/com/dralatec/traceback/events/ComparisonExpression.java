/*
 * Evaluates both operands, then compares their values. If both string forms parse as decimals, the
 * subclass's test receives the sign of compareTo. Otherwise the subclass's object test decides.
 */
package com.dralatec.traceback.events;

import java.math.BigDecimal;

public abstract class ComparisonExpression extends BinaryExpression {

    public ComparisonExpression(Expression left, Expression right, ExpressionSettings settings) {
        super(left, right, settings);
    }

    @Override
    public final EvalResult doEvaluate(CommandCallback callback, EvalContext context) {
        Object a = getLeft().evaluate(callback, context).getValue();
        Object b = getRight().evaluate(callback, context).getValue();

        try {
            // Parsing through toString lets mixed types compare, so Integer 2 and Double 2.0 give
            // compareTo 0. Any parse failure, including a NullPointerException from a null
            // operand, falls to testObjects.
            BigDecimal BDa = new BigDecimal(a.toString());
            BigDecimal BDb = new BigDecimal(b.toString());
            return new EvalResult(test(BDa.compareTo(BDb)));
        } catch (Exception e) {
            return new EvalResult(testObjects(a, b));
        }
    }

    abstract boolean test(int c);

    abstract boolean testObjects(Object a, Object b);
}
