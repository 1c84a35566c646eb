/*
 * Turns named commands into deferred work. createRunnable and createFunction resolve a command
 * name from args[0] once and wrap it in a SafeRunnable or Closure that later invokes it with the
 * captured callback and context. The post methods schedule a SafeRunnable on the main or connector
 * thread after a delay chosen by getDelay. invokeFunction applies a Closure to a list of
 * arguments. When a lookup or type check fails during creation, the error is logged under the
 * context tag and null is returned.
 */
package com.dralatec.traceback.events;

import com.dralatec.traceback.SafeRunnable;

import java.util.List;

public final class Scheduler extends BridgeHelper {
    /**
     * decodeString XORs keyOne, keyFour and keyThree into every decoded char.
     */
    private static long keyOne = 0L;
    private static int lastIndex = 0;
    private static int counter = 1;
    private static char keyThree = 15960;
    private static int keyFour = 0;

    public Scheduler() {
    }

    public static SafeRunnable createRunnable(final EvalContext context, final List<Object> args, final CommandCallback callback) {
        SafeRunnable runnable;
        try {
            final Command command = BridgeHelper.findMethod(context, BridgeHelper.getArg(args, 0, String.class));
            // When present, this is the same list object that sits in args; otherwise it is a
            // fresh empty list that every run of the runnable shares.
            final List<Object> callArgs = BridgeHelper.getListArg(args, 1);
            runnable = new SafeRunnable() {
                @Override
                public final void safeRun() {
                    // The runnable itself is passed as the first argument for the duration of the
                    // call: [a, b] becomes [runnable, a, b] and then [a, b] again. If invoke
                    // throws, the removal is not reached.
                    callArgs.add(0, this);
                    command.invoke(callback, context, callArgs);
                    callArgs.remove(0);
                }
            };
        } catch (Exception e) {
            TracebackLog.logError(context.getTag(), decodeString('\u11eb', "", 0, "\0\0\0\0", "").intern(), e);
            return null;
        }

        int step = lastIndex + 93;
        counter = step % 128;
        int parity = step % 2;
        return runnable;
    }

    /**
     * args[0] must be a SafeRunnable or null, and the delay comes from getDelay.
     */
    public static Object postDelayedOnMainThread(EvalContext context, List<Object> args) {
        int step = counter + 15;
        lastIndex = step % 128;
        int parity = step % 2;
        context.postDelayedOnMainThread(BridgeHelper.getArg(args, 0, SafeRunnable.class), getDelay(args));
        return null;
    }

    public static Object postDelayedOnConnectorThread(EvalContext context, List<Object> args) {
        int step = counter + 123;
        lastIndex = step % 128;
        int parity = step % 2;
        context.postDelayedOnConnectorThread(BridgeHelper.getArg(args, 0, SafeRunnable.class), getDelay(args));
        int next = counter + 49;
        lastIndex = next % 128;
        if (next % 2 != 0) {
            ((Scheduler) null).superHashCode();
        }

        return null;
    }

    public static Object createFunction(final EvalContext context, final List<Object> args, final CommandCallback callback) {
        Closure function;
        try {
            final Command command = BridgeHelper.findMethod(context, BridgeHelper.getArg(args, 0, String.class));
            // Unlike createRunnable, no argument list is captured: the list given to apply goes
            // straight to invoke, and the raw result is returned.
            function = new Closure() {
                @Override
                public final Object apply(List<Object> callArgs) {
                    return command.invoke(callback, context, callArgs).getRaw();
                }
            };
        } catch (Exception e) {
            TracebackLog.logError(context.getTag(), decodeString('\0', "", 1803315648, "\0\0\0\0", "").intern(), e);
            return null;
        }

        int step = counter + 49;
        lastIndex = step % 128;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }

        return function;
    }

    public static Object invokeFunction(final List<Object> args) {
        int step = lastIndex + 13;
        counter = step % 128;
        int parity = step % 2;
        // args[0] must hold a Closure, typically one made by createFunction. A missing args[1]
        // makes the closure receive an empty list.
        Object result = BridgeHelper.getArg(args, 0, Closure.class).apply(BridgeHelper.getListArg(args, 1));
        int next = lastIndex + 89;
        counter = next % 128;
        int nextParity = next % 2;
        return result;
    }

    /**
     * Uses an Integer at index 1 if there is one; otherwise, when there are more than two
     * arguments, it reads index 2 as an Integer. For example, [r, 500] gives 500, [r, "x", 250]
     * gives 250, and [r] or [r, "x"] gives 0. A Long at index 1 is not an Integer, so [r, 5L]
     * gives 0.
     */
    private static long getDelay(List<Object> args) {
        long delay = 0L;
        if (args.size() > 1 && BridgeHelper.isArgOfType(args, 1, Integer.class)) {
            delay = BridgeHelper.getArg(args, 1, Integer.class).intValue();
            int step = lastIndex + 11;
            counter = step % 128;
            int parity = step % 2;
        } else if (args.size() > 2) {
            int step = counter + 57;
            lastIndex = step % 128;
            int parity = step % 2;
            delay = BridgeHelper.getArg(args, 2, Integer.class).intValue();
            int next = counter + 111;
            lastIndex = next % 128;
            int nextParity = next % 2;
        }

        int last = lastIndex + 35;
        counter = last % 128;
        if (last % 2 == 0) {
            int zero = 43 / 0;
        }

        return delay;
    }

    // Decodes an encoded string constant from its data, key and counter seeds.
    private static String decodeString(char charKey, String keyText, int blockShift, String blockText, String encoded) {
        Object data = encoded;
        Object blockSource = blockText;
        Object keySource = keyText;
        int step = lastIndex + 117;
        counter = step % 128;
        int parity = step % 2;
        if (encoded != null) {
            int next = lastIndex + 111;
            counter = next % 128;
            if (next % 2 == 0) {
                data = encoded.toCharArray();
                ((Scheduler) null).superHashCode();
            } else {
                data = encoded.toCharArray();
            }
        }

        char[] input = (char[]) data;
        char[] blockSeed = (char[]) (blockText != null ? blockText.toCharArray() : blockSource);
        // Both arrays are cloned before the XOR into key[0], the shift of block[2] and the updates
        // from KeySchedule.step modify them.
        char[] key = ((char[]) (keyText != null ? keyText.toCharArray() : keySource)).clone();
        char[] block = blockSeed.clone();
        key[0] = (char) (charKey ^ key[0]);
        block[2] += (char) blockShift;
        int length = input.length;
        char[] result = new char[length];

        for (int i = 0; i < length; i++) {
            KeySchedule.step(key, block, i);
            // After each schedule step, char i is XORed with key slot (i + 3) % 4, so i = 0 uses
            // key[3] and i = 1 uses key[0]. The key therefore needs at least four chars.
            result[i] = (char) (int) (input[i] ^ key[(i + 3) % 4] ^ keyOne ^ keyFour ^ keyThree);
        }

        String decoded = new String(result);
        int last = counter + 83;
        lastIndex = last % 128;
        if (last % 2 != 0) {
            int zero = 94 / 0;
        }

        return decoded;
    }

    // Called on a null reference, so it raises a NullPointerException.
    private int superHashCode() {
        return super.hashCode();
    }
}
