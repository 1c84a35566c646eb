/*
 * Base for ordering comparisons that need numbers. When the parent's decimal parse fails,
 * testObjects throws a RuntimeException naming both operands. The message fragments come from a
 * routine that decodes chars two at a time through CharCipher with four fixed keys.
 */
package com.dralatec.traceback.events;

public abstract class NonComparableExpression extends ComparisonExpression {

    public NonComparableExpression(Expression left, Expression right, ExpressionSettings settings) {
        super(left, right, settings);
    }

    @Override
    final boolean testObjects(Object a, Object b) {
        // The message joins two decoded fragments with the string forms of both operands. A null
        // operand appears as the text null.
        String error = unscrambleName("").intern()
                + a
                + unscrambleName("").intern()
                + b;
        throw new RuntimeException(error);
    }

    private static char keyA = '\u35B1';
    private static char keyB = '\u5BB5';
    private static char keyC = '\u3CC7';
    private static char keyD = '\u23A5';

    // Decodes an obfuscated string pair by pair; the first decoded char holds the length.
    private static String unscrambleName(String key) {
        char[] encoded = key != null ? key.toCharArray() : null;
        char[] data = new char[encoded.length];
        char[] block = new char[2];
        // Chars are read in pairs at i and i+1, so the input must have even length.
        for (int i = 0; i < encoded.length; i += 2) {
            block[0] = encoded[i];
            block[1] = encoded[i + 1];
            CharCipher.decodePair(block, keyA, keyB, keyC, keyD);
            data[i] = block[0];
            data[i + 1] = block[1];
        }
        // The first decoded char gives how many chars follow, and those chars form the returned
        // string.
        char length = data[0];
        return new String(data, 1, length);
    }
}
