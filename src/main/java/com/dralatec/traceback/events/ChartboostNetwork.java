/*
 * Supplies the Chartboost network to the SDK: its name, its SDK class, the two credential keys and
 * an adapter built around an SDK id. Every string comes from decodeString, which rebuilds text two
 * chars at a time through charTable and the CharCipherUtil helpers, and each result is interned.
 * The static counters are shared by all methods and instances, and each call steps them modulo
 * 128. Which branch a method takes therefore depends on the calls made before it in the process.
 */
package com.dralatec.traceback.events;

import com.chartboost.sdk.Chartboost;
import com.dralatec.traceback.IAgent;

public final class ChartboostNetwork implements AdNetwork {
    /**
     * Read and rewritten by every method. Each new value is a non-negative sum taken modulo 128,
     * so it stays within 0..127.
     */
    private static int counterA = 0;
    private static int counterB = 1;
    /**
     * The key passed to every CharCipherUtil call in decodeString.
     */
    private static char charKey = 5;
    /**
     * decodeString reads its substituted chars from this table, at the cells that CharCipherUtil
     * computes.
     */
    private static char[] charTable = {};

    @Override
    public final String getNetworkName() {
        // From the initial counters, counterA 0 gives 103, so counterB becomes 103. Then 103 + 63
        // = 166 sets counterA to 38, and since that is even the name is returned at once.
        int tmp = counterA + 103;
        counterB = tmp % 128;
        int parity = tmp % 2;
        String networkName = decodeString("", 29, (byte) 18).intern();
        int temp = counterB + 63;
        counterA = temp % 128;
        boolean odd = temp % 2 != 0;
        if (!odd) {
            return networkName;
        }
        try {
            ((ChartboostNetwork) null).superHashCode();
            return networkName;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final Class getSdkClass() {
        // From the initial state, counterB 1 gives 102, which sets counterA to 102. Then 102 + 41
        // = 143 sets counterB to 15, which is odd, so the class is returned directly.
        int step = counterB + 101;
        counterA = step % 128;
        int parity = step % 2;
        Class<Chartboost> chartboostClass = Chartboost.class;
        step = counterA + 41;
        counterB = step % 128;
        boolean odd = step % 2 != 0;
        if (odd) {
            return chartboostClass;
        } else {
            try {
                ((ChartboostNetwork) null).superHashCode();
                return chartboostClass;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public final ConfigPair getCredentials() {
        // The pair is built before the counter step. With counterB still 1, the sum 1 + 65 = 66 is
        // even, so the pair is returned at once.
        ConfigPair configPair = new ConfigPair(
                decodeString("", 21, (byte) 32).intern(),
                decodeString("", 3, (byte) 91).intern()
        );

        int temp = counterB + 65;
        counterA = temp % 128;
        boolean isOdd = temp % 2 != 0;

        if (!isOdd) {
            return configPair;
        }

        try {
            ((ChartboostNetwork) null).superHashCode();
            return configPair;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final AdAdapter createAdapter(IAgent agent) {
        // Uses the same decodeString arguments as getSdkName, and intern() makes equal results
        // share one String instance.
        String sdkId = decodeString("", 10, (byte) 110).intern();
        ChartboostAdProvider provider = new ChartboostAdProvider (sdkId, agent);

        // With counterA at its initial 0, the sum 87 is odd, so counterB becomes 87 and the
        // provider is returned past the even branch.
        int temp = counterA + 87;
        counterB = temp % 128;
        boolean isEvenState = temp % 2 == 0;
        if (isEvenState) {
            try {
                int x = 13 / 0;
                return provider;
            } catch (Throwable e) {
                throw e;
            }
        }

        return provider;
    }

    @Override
    public final String getSdkName() {
        // Apart from whatever decodeString changes, only counterB is written here, and neither
        // parity value affects what is returned.
        int first = counterA + 79;
        counterB = first % 128;
        int parity = first % 2;
        String decoded = decodeString("", 10, (byte) 110).intern();
        int temp = counterA + 61;
        counterB = temp % 128;
        int isOdd = temp % 2;
        return decoded;
    }

    // Decodes an obfuscated string by pairwise substitution through the char table.
    private static String decodeString(String encoded, int length, byte shift) {
        // length is the output's length, not the input's. The output is filled in pairs, and an
        // odd trailing char is handled first.
        char[] chars;
        int start = counterA + 37;
        counterB = start % 128;
        if (start % 2 == 0) {
            int none = ((Object[]) null).length;
            chars = encoded != null ? encoded.toCharArray() : null;
        } else {
            chars = encoded != null ? encoded.toCharArray() : null;
        }
        char[] table = charTable;
        char key = charKey;
        char[] alteredChars = new char[length];

        // For an odd length, the last char has shift subtracted on its own and length drops by
        // one, so the pair loop sees an even count. For example, length 29 leaves 28 chars, which
        // makes 14 pairs.
        if (length % 2 != 0) {
            --length;
            alteredChars[length] = (char) (chars[length] - shift);
        }

        if (length > 1) {
            int temp = counterA + 21;
            counterB = temp % 128;
            boolean isEven = (temp % 2 == 0);

            for (int i = 0;
                 i < length;
                 i += 2) {
                int pairStep = counterA + 109;
                counterB = pairStep % 128;
                boolean pairEven = pairStep % 2 == 0;

                char first = chars[i];
                char second = chars[i + 1];

                // A doubled char skips the table. In the odd-counter branch, each char of the pair
                // simply has shift subtracted.
                if (first == second) {
                    int sameStep = counterA + 117;
                    counterB = sameStep % 128;
                    boolean sameEven = sameStep % 2 == 0;

                    if (sameEven) {
                        alteredChars[i] = (char) (first << shift);
                        alteredChars[i % 0] = (char) (second >> shift);
                    } else {
                        alteredChars[i] = (char) (first - shift);
                        alteredChars[i + 1] = (char) (second - shift);
                    }

                } else {
                    // Each char is split under the key into a rowOf index and a colOf index.
                    int firstMod = CharCipherUtil.rowOf(first, key);
                    int firstDiv = CharCipherUtil.colOf(first, key);
                    int secondMod = CharCipherUtil.rowOf(second, key);
                    int secondDiv = CharCipherUtil.colOf(second, key);

                    // This compares the colOf values. When they match, each rowOf index is
                    // flipped, and the cell at the new row and the shared column is read.
                    boolean areRowsEqual = firstDiv == secondDiv;
                    if (areRowsEqual) {
                        firstMod = CharCipherUtil.flip(firstMod, key);
                        secondMod = CharCipherUtil.flip(secondMod, key);
                        firstDiv = CharCipherUtil.cellAt(firstMod, firstDiv, key);
                        secondDiv = CharCipherUtil.cellAt(secondMod, secondDiv, key);
                        alteredChars[i] = table[firstDiv];
                        alteredChars[i + 1] = table[secondDiv];
                    } else if (firstMod == secondMod) {
                        firstDiv = CharCipherUtil.flip(firstDiv, key);
                        secondDiv = CharCipherUtil.flip(secondDiv, key);
                        firstMod = CharCipherUtil.cellAt(firstMod, firstDiv, key);
                        secondMod = CharCipherUtil.cellAt(secondMod, secondDiv, key);
                        alteredChars[i] = table[firstMod];
                        alteredChars[i + 1] = table[secondMod];
                    } else {
                        // Otherwise the pair trades columns: each char takes the cell at its own
                        // row and the other char's column.
                        firstMod = CharCipherUtil.cellAt(firstMod, secondDiv, key);
                        secondMod = CharCipherUtil.cellAt(secondMod, firstDiv, key);
                        alteredChars[i] = table[firstMod];
                        alteredChars[i + 1] = table[secondMod];

                        int endStep = counterB + 67;
                        counterA = endStep % 128;
                        int endParity = endStep % 2;
                    }
                }
            }
        }

        return new String(alteredChars);
    }

    // Called on a null reference to raise a NullPointerException.
    private int superHashCode() {
        return super.hashCode();
    }
}
