package com.dralatec.traceback.events;

/**
 * An expression enclosed in parenthesis
 */
public final class ParenthesizedExpression extends Expression {
    private Expression inner;

    public ParenthesizedExpression(Expression inner, ExpressionSettings settings) {
        super(settings);
        this.inner = inner;
    }

    @Override
    public final EvalResult doEvaluate(CommandCallback callback, EvalContext context) {
        return inner.evaluate(callback, context);
    }

    @Override
    public final String toString() {
        return decodeString(0, '\u0000', 1).intern() + inner + decodeString(1, '\u0000', 1).intern();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ParenthesizedExpression that = (ParenthesizedExpression) o;

        Expression thisExpr = inner;
        Expression thatExpr = that.inner;
        if (thisExpr != null) return thisExpr.equals(thatExpr);
        return !(thatExpr != null);

    }

    @Override
    public final int hashCode() {
        return inner != null ? inner.hashCode() : 0;
    }
    private static char[] CHARS = new char[] {'(', ')'};
    private static long KEY = -4212589706492306466L;

    private static String decodeString(int index, char charKey, int length) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) ((CHARS[index + i] ^ (i * KEY) ^ charKey));
        }
        return new String(out);
    }
}
