package com.dralatec.traceback.events;

public abstract class DelimitedBinaryExpression extends Expression {

    private Expression left;
    private Expression right;

    DelimitedBinaryExpression(Expression left, Expression right, ExpressionSettings settings) {
        super(settings);
        this.left = left;
        this.right = right;
    }

    final Expression getLeft() {
        return this.left;
    }

    final Expression getRight() {
        return this.right;
    }

    @Override
    public String toString() {
        return getLeft().toString() + unscrambleChars(0, '\u12b9', 1).intern() + getRight().toString() + unscrambleChars(1, '\u0000', 1).intern();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DelimitedBinaryExpression that = (DelimitedBinaryExpression) o;

        if (left != null ? !left.equals(that.left) : that.left != null) return false;
        return !(right != null ? !right.equals(that.right) : that.right != null);

    }

    @Override
    public int hashCode() {
        int result = left != null ? left.hashCode() : 0;
        result = 31 * result + (right != null ? right.hashCode() : 0);
        return result;
    }

    private static long salt = 6363775898768879151L;
    private static char[] table = {'\u12e2', ']'};

    // Decodes an obfuscated string from the char table.
    private static String unscrambleChars(int offset, char key, int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (table[offset + i] ^ (i * salt) ^ key);
        }
        return new String(chars);
    }
}
