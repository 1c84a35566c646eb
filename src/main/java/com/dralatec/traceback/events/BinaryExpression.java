/*
 * Holds the two operand expressions of a binary operation and gives subclasses shared text
 * rendering, equality and hashing over them, so each subclass only supplies its operator text.
 */
package com.dralatec.traceback.events;

/**
 * Support class for binary expressions
 */
public abstract class BinaryExpression extends Expression {
    private Expression left;
    private Expression right;

    public BinaryExpression(Expression left, Expression right, ExpressionSettings settings) {
        super(settings);
        this.left = left;
        this.right = right;
    }

    public final Expression getLeft() {
        return left;
    }

    public final Expression getRight() {
        return right;
    }

    public abstract String getOperator();

    @Override
    public String toString() {
        // Joins left operand, operator and right operand, with the one-character decoded separator
        // on each side of the operator; a null operand prints as "null".
        return "" + left + decodeChars(new int[]{1399236695, 1095980231}, 1).intern() + getOperator() + decodeChars(new int[]{1399236695, 1095980231}, 1).intern() + right;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing runtime classes keeps two different subclasses with equal operands from being
        // equal.
        if (o == null || getClass() != o.getClass()) return false;

        BinaryExpression that = (BinaryExpression) o;

        // Null-safe: two null left operands count as equal.
        if (left != null ? !left.equals(that.left) : that.left != null) return false;
        if (right != null) return right.equals(that.right);
        return !(that.right != null);

    }

    @Override
    public int hashCode() {
        // Uses only the operands, matching equals; with both null the hash is 0.
        int result = left != null ? left.hashCode() : 0;
        result = 31 * result + (right != null ? right.hashCode() : 0);
        return result;
    }
    private static int[] CHARS = new int[] {};

    /**
     * Each pair of ints unpacks into four chars, high 16 bits before low, which are transformed in
     * place, so two ints give four chars and only the first length are returned.
     */
    private static String decodeChars(int[] in, int length) {
        char[] tmp = new char[4];
        char[] out = new char[in.length << 1];

        // The transform receives a copy, so any change it makes to the key never reaches CHARS.
        int[] key = CHARS.clone();
        int i, j;
        for (i = 0, j = 0; i < in.length; i += 2, j += 4) {
            tmp[0] = (char) (in[i] >> 16);
            tmp[1] = (char) in[i];
            tmp[2] = (char) (in[i + 1] >> 16);
            tmp[3] = (char) in[i + 1];

            BlockCipher.transform(tmp, key, false);

            out[j] = tmp[0];
            out[j + 1] = tmp[1];
            out[j + 2] = tmp[2];
            out[j + 3] = tmp[3];
        }

        return new String(out, 0, length);
    }
}
