/*
 * Subtraction node: apply picks the widest operand type among double, long and int and subtracts
 * in that type. Its operator text is built by a routine that copies a slice of a char table. It
 * then applies, in order, a bit-driven transform, a rotation, an optional reversal and a downward
 * shift.
 */
package com.dralatec.traceback.events;

import java.io.UnsupportedEncodingException;

public final class SubtractionExpression extends ArithmeticExpression {

    public SubtractionExpression(Expression left, Expression right, ExpressionSettings settings) {
        super(left, right, settings);
    }

    @Override
    public final Number apply(Number left, Number right) {
        // Double takes precedence over Long, so 5L minus 1.5 gives 3.5. Other Number types fall to
        // the int branch unless paired with a Double or Long, so Float 2.5 minus Integer 1 gives
        // 1.
        if (left instanceof Double || right instanceof Double) {
            return left.doubleValue() - right.doubleValue();
        } else if (left instanceof Long || right instanceof Long) {
            // Long subtraction wraps silently on overflow.
            return left.longValue() - right.longValue();
        }
        // Int subtraction also wraps, so Integer.MIN_VALUE minus 1 gives Integer.MAX_VALUE.
        return left.intValue() - right.intValue();
    }

    @Override
    public final String getOperator() {
        return unscrambleBytes(new int[]{}, "", false).intern();
    }

    private static char[] table = {'B'};

    // Decodes an obfuscated string from a slice of the char table, using bit flags, rotation, reversal and a shift.
    private static String unscrambleBytes(int[] params, String bitString, boolean reverse) {
        try {
            // params must hold at least four values: the start and length of the table slice, the
            // shift amount, and the rotation size.
            int start = params[0];
            int length = params[1];
            int offset = params[2];
            int size = params[3];

            final char[] table = SubtractionExpression.table;
            char[] candidate = new char[length];
            // The slice must lie inside table, or arraycopy throws.
            System.arraycopy(table, start, candidate, 0, length);

            if (bitString != null) {
                byte[] bytes;
                if ((bytes = bitString
                        .getBytes("ISO-8859-1")) != null) {
                    char[] scrambled = new char[length];
                    char previous = 0;
                    for (int i = 0; i < length; i++) {
                        // Each char becomes twice the table char, plus one when the matching byte
                        // is 1, minus the previous result. For chars 3 and 5 with bytes 1 and 0,
                        // this gives 7 and then 10 minus 7, which is 3. bitString needs at least
                        // length bytes.
                        if (bytes[i] == 1) {
                            scrambled[i] = (char) ((candidate[i] << 1) + 1 - previous);
                        } else {
                            scrambled[i] = (char) ((candidate[i] << 1) - previous);
                        }
                        previous = scrambled[i];
                    }
                    candidate = scrambled;
                }
            }
            if (size > 0) {
                char[] next = new char[length];
                System.arraycopy(candidate, 0, next, 0, length);
                // Rotates left by size: with length 4 and size 1, abcd becomes bcda.
                System.arraycopy(next, 0, candidate, length - size, size);
                System.arraycopy(next, size, candidate, 0, length - size);
            }
            if (reverse) {
                char[] next = new char[length];
                for (int i = 0; i < length; i++) {
                    next[i] = candidate[length - i - 1];
                }
                candidate = next;
            }
            if (offset > 0) {
                int i = 0;
                while (i < length) {
                    // Subtracts params[2], the same value as offset, from every char.
                    candidate[i] = (char) (candidate[i] - params[2]);
                    ++i;
                }
            }
            return new String(candidate);
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
