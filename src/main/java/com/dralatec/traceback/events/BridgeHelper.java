/*
 * Static helpers for command bridges that take positional argument lists. getArg reads an element
 * and checks its type, and isArgOfType makes the same test without throwing. getListArg builds on
 * both to read an optional list argument. findMethod resolves a command name through
 * EvalContext.findFunction and turns a missing command into NoSuchMethodException, and
 * findMethodByArg reads that name from the arguments first. The subclasses in this package call
 * these helpers, and the exception messages are built from encoded constants by decodeString.
 */
package com.dralatec.traceback.events;

import java.util.ArrayList;
import java.util.List;

public class BridgeHelper {
    private static int lastIndex = 0;
    private static int stepCounter = 1;
    /**
     * decodeString passes the four char keys to CipherUtil.mix in the order four, two, one, three.
     */
    private static char keyThree = 36540;
    private static char keyOne = 18744;
    private static char keyTwo = 20868;
    private static char keyFour = 25830;

    public BridgeHelper() {
    }

    /**
     * Returns args[index] as T. A null element passes the type check and comes back as null. An
     * index outside the list fails in List.get with IndexOutOfBoundsException.
     */
    public static <T> T getArg(List<Object> args, int index, Class<T> type) {
        int step = lastIndex + 51;
        stepCounter = step % 128;
        Object value;
        if (step % 2 != 0) {
            value = args.get(index);
        } else {
            value = args.get(index);
            int length = ((Object[]) null).length;
        }

        // The check tests assignability, so subclasses pass: an Integer element passes with
        // Number.class, but with String.class it throws ClassCastException naming both classes.
        if (value != null && !type.isAssignableFrom(value.getClass())) {
            throw new ClassCastException(decodeString("").intern() + value.getClass().getName() + decodeString("").intern() + type.getName());
        }

        int next = stepCounter + 83;
        lastIndex = next % 128;
        int parity = next % 2;
        // The cast is unchecked; only the test above ensures the value is a T or null.
        return (T) value;
    }

    /**
     * Applies the same rule as getArg but returns false instead of throwing, and a null element
     * counts as a match. It does not check bounds, so callers test the list size first.
     */
    protected static <T> boolean isArgOfType(List<Object> args, int index, Class<T> type) {
        int step = stepCounter + 19;
        lastIndex = step % 128;
        int parity = step % 2;
        Object value = args.get(index);
        if (value != null && !type.isAssignableFrom(value.getClass())) {
            return false;
        }

        int next = lastIndex + 101;
        stepCounter = next % 128;
        if (next % 2 == 0) {
            ((BridgeHelper) null).superHashCode();
        }

        return true;
    }

    /**
     * A non-String element at index raises ClassCastException before any lookup is made.
     */
    protected static Command findMethodByArg(EvalContext context, List<Object> args, int index) throws NoSuchMethodException {
        int step = stepCounter + 41;
        lastIndex = step % 128;
        Command command;
        if (step % 2 == 0) {
            command = findMethod(context, getArg(args, index, String.class));
        } else {
            command = findMethod(context, getArg(args, index, String.class));
            int zero = 57 / 0;
        }

        return command;
    }

    protected static Command findMethod(EvalContext context, String methodName) throws NoSuchMethodException {
        int step = stepCounter + 87;
        lastIndex = step % 128;
        Command command;
        if (step % 2 != 0) {
            command = context.findFunction(methodName);
            int length = ((Object[]) null).length;
        } else {
            command = context.findFunction(methodName);
        }

        // A missing command becomes a checked exception whose message contains the name, so
        // callers never receive a null Command.
        if (command == null) {
            throw new NoSuchMethodException(decodeString("").intern() + methodName + decodeString("").intern());
        }

        int next = lastIndex + 59;
        stepCounter = next % 128;
        if (next % 2 == 0) {
            ((BridgeHelper) null).superHashCode();
        }

        int last = lastIndex + 95;
        stepCounter = last % 128;
        int parity = last % 2;
        return command;
    }

    @SuppressWarnings("unchecked")
    protected static List<Object> getListArg(List<Object> args, int index) {
        List<Object> result = new ArrayList<>();
        // The size test runs first so that the short-circuit stops isArgOfType from reading past
        // the end.
        if (args.size() > index && isArgOfType(args, index, List.class)) {
            int step = stepCounter + 97;
            lastIndex = step % 128;
            int parity = step % 2;
            result = getArg(args, index, List.class);
            int next = stepCounter + 39;
            lastIndex = next % 128;
            int nextParity = next % 2;
        }

        return result;
    }

    // Decodes an encoded string constant; the first decoded char holds the length.
    private static String decodeString(String s) {
        int step = stepCounter + 71;
        lastIndex = step % 128;
        int parity = step % 2;
        char[] input = (char[]) (s != null ? s.toCharArray() : s);
        char[] result = new char[input.length];
        char[] pair = new char[2];
        int i = 0;

        // Input is read two chars at a time, so the encoded text must have an even length or
        // input[i + 1] goes past the end.
        while (i < input.length) {
            int next = lastIndex + 1;
            stepCounter = next % 128;
            int nextParity = next % 2;
            pair[0] = input[i];
            pair[1] = input[i + 1];
            CipherUtil.mix(pair, keyFour, keyTwo, keyOne, keyThree);
            result[i] = pair[0];
            result[i + 1] = pair[1];
            i += 2;
        }

        // The stored length must be at most result.length - 1, or the String constructor throws
        // IndexOutOfBoundsException.
        return new String(result, 1, result[0]);
    }

    // Called on a null reference, so it raises a NullPointerException.
    private int superHashCode() {
        return super.hashCode();
    }
}
