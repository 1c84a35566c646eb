/*
 * Less-than node: a numeric comparison is true only when compareTo is negative. Non-numeric
 * operands throw through the parent's testObjects. Its operator text is unpacked from pairs of
 * ints, which are decrypted by BlockCipher using a cloned table.
 */
package com.dralatec.traceback.events;

public final class LessThanExpression extends NonComparableExpression {

    public LessThanExpression(Expression left, Expression right, ExpressionSettings settings) {
        super(left, right, settings);
    }

    @Override
    final boolean test(int c) {
        if (c < 0)
            return true;
        return false;
    }

    @Override
    public final String getOperator() {
        return unscrambleWord(new int[]{-65206043, 807880718}, 1).intern();
    }

    private static int table[] = {};

    // Decodes an obfuscated string stored as packed char pairs in ints.
    private static String unscrambleWord(int[] data, int length) {
        char[] blocks = new char[4];
        // Each int holds two chars, high 16 bits first, so the result has twice as many chars as
        // data has ints.
        char[] result = new char[data.length << 1];
        int[] sbox = table.clone();
        for (int i = 0; i < data.length; i++) {
            blocks[0] = (char) (data[i] >> 16);
            blocks[1] = (char) (data[i]);
            // The loop consumes two ints per pass through ++i, so data must have even length. The
            // four chars are decrypted together as one block.
            blocks[2] = (char) (data[++i] >> 16);
            blocks[3] = (char) (data[i]);
            BlockCipher.decrypt(blocks, sbox, false);
            result[(i - 1) << 1] = blocks[0];
            result[((i - 1) << 1) + 1] = blocks[1];
            result[((i - 1) << 1) + 2] = blocks[2];
            result[((i - 1) << 1) + 3] = blocks[3];
        }
        // Only the first length chars are kept; the rest of the decrypted block is dropped.
        return new String(result, 0, length);
    }
}
