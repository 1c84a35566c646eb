package com.dralatec.traceback.events;

public final class DivisionExpression extends ArithmeticExpression {

    public DivisionExpression(Expression left, Expression right, ExpressionSettings settings) {
        super(left, right, settings);
    }

    @Override
    public final Number apply(Number left, Number right) {
        if (left instanceof Double || right instanceof Double) {
            return left.doubleValue() / right.doubleValue();
        }
        if (left instanceof Long || right instanceof Long) {
            return left.longValue() / right.longValue();
        }
        return left.intValue() / right.intValue();
    }

    @Override
    public final String getOperator() {
        return unscrambleSymbol(0, '\u0000', 1).intern();
    }

    private static long salt = -7500609841202508252L;
    private static char[] table = {'/'};

    // Decodes an obfuscated string from the char table.
    private static String unscrambleSymbol(int offset, char key, int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (table[offset + i] ^ (i * salt) ^ key);
        }
        return new String(chars);
    }
}
