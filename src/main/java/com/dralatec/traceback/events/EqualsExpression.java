/*
 * Equality node: numeric operands are equal when their decimal comparison gives zero, and other
 * values only when they are the same reference. Its operator text comes from a private routine.
 * That routine takes input chars from the last one to the first, looks each up in a char table,
 * and subtracts a fixed offset.
 */
package com.dralatec.traceback.events;

import java.io.UnsupportedEncodingException;

public final class EqualsExpression extends ComparisonExpression {

    public EqualsExpression(Expression left, Expression right, ExpressionSettings settings) {
        super(left, right, settings);
    }

    @Override
    final boolean test(int c) {
        if (c == 0) {
            return true;
        }
        return false;
    }

    @Override
    final boolean testObjects(Object a, Object b) {
        // Checks reference identity only, not equals(), so distinct objects with equal contents
        // give false. This runs only when decimal parsing failed.
        if (a == b)
            return true;
        return false;
    }

    @Override
    public final String getOperator() {
        return unscrambleText(127, null, null, "\u0081\u0081").intern();
    }

    private static int offset = 176;
    private static char[] table = {'\u00ED'};
    private static boolean swapFlag = true;
    private static boolean reverseFlag = true;

    // Decodes an obfuscated string by looking up each code, in reverse order, in the char table.
    private static String unscrambleText(int base, int[] codes, String charText, String text) {
        try {
            byte[] bytes = null;
            if (text != null)
                bytes = text.getBytes("ISO-8859-1");
            char[] chars = null;
            if (charText != null) {
                chars = charText.toCharArray();
            }
            char[] table = EqualsExpression.table;
            int offset = EqualsExpression.offset;

            // With reverseFlag set, only the ISO-8859-1 bytes of text are used, and codes and
            // charText are ignored.
            if (reverseFlag) {

                char[] result = new char[bytes.length];
                for (int i = 0; i < result.length; i++) {
                    // Each output char takes the input byte from the opposite end, indexes the
                    // table at base plus that byte, and subtracts offset. Java bytes are signed,
                    // so chars above 127 give negative values that lower the index below base.
                    result[i] = (char) (table[base + (bytes[bytes.length - 1 - i])] - offset);
                }
                return new String(result);

            } else if (swapFlag) {

                char[] result = new char[chars.length];
                for (int i = 0; i < result.length; i++) {
                    // The charText branch instead subtracts base from each char, again taken from
                    // the end, before the lookup.
                    result[i] = (char) (table[(chars[chars.length - 1 - i]) - base] - offset);
                }
                return new String(result);

            } else {

                char[] result = new char[codes.length];
                for (int i = 0; i < result.length; i++) {
                    // The codes branch applies the same lookup to ints instead of chars.
                    result[i] = (char) (table[(codes[codes.length - 1 - i]) - base] - offset);
                }
                return new String(result);

            }
        } catch (UnsupportedEncodingException e) {
            // ISO-8859-1 is a charset every Java platform must support. The checked exception is
            // passed on unwrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
