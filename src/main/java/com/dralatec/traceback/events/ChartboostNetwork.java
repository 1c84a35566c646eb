package com.dralatec.traceback.events;

import com.chartboost.sdk.Chartboost;
import com.dralatec.traceback.IAgent;

public final class ChartboostNetwork implements AdNetwork {
    private static int counterA = 0;
    private static int counterB = 1;
    private static char charKey = 5;
    private static char[] charTable = {};

    @Override
    public final String getNetworkName() {
        int tmp = counterA + 103;
        counterB = tmp % 128;
        int alterableVar = tmp % 2;
        String networkName = decodeString("", 29, (byte) 18).intern();
        int temp = counterB + 63;
        counterA = temp % 128;
        boolean assume = temp % 2 != 0;
        if (!assume) {
            return networkName;
        }
        try {
            ((ChartboostNetwork) null).superHashCode();
            return networkName;
        } catch (Throwable e1) {
            throw e1;
        }
    }

    @Override
    public final Class getSdkClass() {
        int alterableVar = counterB + 101;
        counterA = alterableVar % 128;
        int parity = alterableVar % 2;
        Class<Chartboost> chartboostClass = Chartboost.class;
        alterableVar = counterA + 41;
        counterB = alterableVar % 128;
        boolean state = alterableVar % 2 != 0;
        if (state) {
            return chartboostClass;
        } else {
            try {
                ((ChartboostNetwork) null).superHashCode();
                return chartboostClass;
            } catch (Throwable e1) {
                throw e1;
            }
        }
    }

    @Override
    public final ConfigPair getCredentials() {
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
        } catch (Throwable e1) {
            throw e1;
        }
    }

    @Override
    public final AdAdapter createAdapter(IAgent agent) {
        String agentSettingsTag = decodeString("", 10, (byte) 110).intern();
        ChartboostAdProvider provider = new ChartboostAdProvider (agentSettingsTag, agent);

        int temp = counterA + 87;
        counterB = temp % 128;
        boolean isEvenState = temp % 2 == 0;
        if (isEvenState) {
            try {
                int x = 13 / 0;
                return provider;
            } catch (Throwable e1) {
                throw e1;
            }
        }

        return provider;
    }

    @Override
    public final String getSdkName() {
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
    private static String decodeString(String inBoundsValue, int counter, byte yetAnotherValue) {
        char[] chars;
        int start = counterA + 37;
        counterB = start % 128;
        if (start % 2 == 0) {
            int length = ((Object[]) null).length;
            chars = inBoundsValue != null ? inBoundsValue.toCharArray() : (char[]) null;
        } else {
            chars = inBoundsValue != null ? inBoundsValue.toCharArray() : (char[]) null;
        }
        char[] table = charTable;
        char key = charKey;
        char[] alteredChars = new char[counter];

        if (counter % 2 != 0) {
            --counter;
            alteredChars[counter] = (char) (chars[counter] - yetAnotherValue);
        }

        if (counter > 1) {
            int temp = counterA + 21;
            counterB = temp % 128;
            boolean isEven = (temp % 2 == 0);

            for (int i = 0;
                 i < counter;
                 i += 2) {
                int temp15 = counterA + 109;
                counterB = temp15 % 128;
                boolean isEv = temp15 % 2 == 0;

                char c1 = chars[i];
                char c2 = chars[i + 1];

                if (c1 == c2) {
                    int temp1A = counterA + 117;
                    counterB = temp1A % 128;
                    boolean bool = temp1A % 2 == 0;

                    if (bool) {
                        alteredChars[i] = (char) (c1 << yetAnotherValue);
                        alteredChars[i % 0] = (char) (c2 >> yetAnotherValue);
                    } else {
                        alteredChars[i] = (char) (c1 - yetAnotherValue);
                        alteredChars[i + 1] = (char) (c2 - yetAnotherValue);
                    }

                } else {
                    int c1Mod = CharCipherUtil.rowOf(c1, key);
                    int c1div = CharCipherUtil.colOf(c1, key);
                    int c2Mod = CharCipherUtil.rowOf(c2, key);
                    int c2div = CharCipherUtil.colOf(c2, key);

                    boolean areRowsEqual = c1div == c2div;
                    if (areRowsEqual) {
                        c1Mod = CharCipherUtil.flip(c1Mod, key);
                        c2Mod = CharCipherUtil.flip(c2Mod, key);
                        c1div = CharCipherUtil.cellAt(c1Mod, c1div, key);
                        c2div = CharCipherUtil.cellAt(c2Mod, c2div, key);
                        alteredChars[i] = table[c1div];
                        alteredChars[i + 1] = table[c2div];
                    } else if (c1Mod == c2Mod) {
                        c1div = CharCipherUtil.flip(c1div, key);
                        c2div = CharCipherUtil.flip(c2div, key);
                        c1Mod = CharCipherUtil.cellAt(c1Mod, c1div, key);
                        c2Mod = CharCipherUtil.cellAt(c2Mod, c2div, key);
                        alteredChars[i] = table[c1Mod];
                        alteredChars[i + 1] = table[c2Mod];
                    } else {
                        c1Mod = CharCipherUtil.cellAt(c1Mod, c2div, key);
                        c2Mod = CharCipherUtil.cellAt(c2Mod, c1div, key);
                        alteredChars[i] = table[c1Mod];
                        alteredChars[i + 1] = table[c2Mod];

                        int temp18 = counterB + 67;
                        counterA = temp18 % 128;
                        int y = temp18 % 2;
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
