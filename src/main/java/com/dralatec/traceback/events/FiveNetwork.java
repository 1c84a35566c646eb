/*
 * Describes one ad network to the SDK: a name, the network's SDK class, a pair of credential
 * strings, an adapter factory and an SDK name, with every returned string decoded from a static
 * char table. All methods share two unsynchronized static counters, and each step sets one counter
 * to a sum modulo 128 taken from the other, so the branches chosen depend on the order of earlier
 * calls.
 */
package com.dralatec.traceback.events;

import com.five_corp.ad.FiveAd;
import com.dralatec.traceback.IAgent;

public final class FiveNetwork implements AdNetwork {
    /**
     * Each update keeps the counters within 0 to 127, because only sums of non-negative values are
     * reduced modulo 128.
     */
    private static int counterA = 1;
    private static int counterB = 0;
    private static char[] charData = {};
    private static long longKey = 3125935698366631812L;

    @Override
    public final String getNetworkName() {
        // Starting from counterA = 1, the sum is 70: odd is false, counterB becomes 70, and the
        // second decodeChars call, with length 23, is chosen.
        boolean odd = (counterA + 69) % 2 != 0;
        int index = (counterA + 69) % 128;
        counterB = index;
        String networkName = (odd ? decodeChars(0, '\0', 0) : decodeChars(0, '\0', 23)).intern();
        // Then 70 + 89 = 159 sets counterA to 31, and 159 is odd, so the early return is taken.
        int step = counterB + 89;
        counterA = step % 128;
        boolean isEven = step % 2 == 0;
        if (!isEven) {
            return networkName;
        }
        try {
            Object[] b = null;
            int length = b.length;
            return networkName;
        } catch (Throwable exception) {
            throw exception;
        }
    }

    @Override
    public final Class getSdkClass() {
        int index = (counterB + 45) % 128;
        counterA = index;
        boolean isEven = index % 2 == 0;
        Class<?> sdkClass = FiveAd.class;
        if (!isEven) {
            return sdkClass;
        }
        try {
            int t = 93 / 0;
            return sdkClass;
        } catch (Throwable exception) {
            throw exception;
        }
    }

    @Override
    public final ConfigPair getCredentials() {
        String firstKey = decodeChars(23, '\0', 17).intern();
        String secondKey = decodeChars(40, (char) 32596, 3).intern();
        ConfigPair credentials = new ConfigPair(firstKey, secondKey);
        boolean odd = (counterA + 77) % 2 != 0;
        counterB = (counterA + 77) % 128;
        int parityValue = odd ? 20 : 0;
        boolean isOdd = parityValue + 21 == 41;
        if (!isOdd) {
            return credentials;
        }
        try {
            ((FiveNetwork) null).superHashCode();
            return credentials;
        } catch (Throwable exception) {
            throw exception;
        }
    }

    @Override
    public final AdAdapter createAdapter(IAgent agent) {
        // The decoded id goes to a new FiveAdProvider along with the caller's agent; the counter
        // update that follows does not change the result.
        String sdkId = decodeChars(43, '\0', 6).intern();
        FiveAdProvider adProvider = new FiveAdProvider (sdkId, agent);
        counterB = (counterA + 53) % 128;
        int parity = (counterA + 53) % 2;
        return adProvider;
    }

    @Override
    public final String getSdkName() {
        boolean odd = (counterB + 99) % 2 != 0;
        int index = (counterB + 99) % 128;
        counterA = index;
        String sdkName = null;
        if (odd) {
            sdkName = decodeChars(43, '\0', 6);
        } else {
            sdkName = decodeChars(6, '\0', 115);
        }
        return sdkName.intern();
    }

    // Decodes an obfuscated string from the char table with a position-dependent XOR.
    private static String decodeChars(final int offset, char mask, final int length) {
        final char[] chars = new char[length];
        int k = 0;
        int step = counterA + 43;
        counterB = step % 128;
        while (true) {
            int parity = step % 2;
            if (k >= length) {
                return new String(chars);
            }
            // Each output char is the table char at offset + k, XORed with the low 16 bits of
            // longKey * k and with mask; at k = 0 the product is zero, so only mask applies.
            chars[k] = (char) (charData[offset + k] ^ (longKey * k) ^ mask);
            k++;
            step = counterA + 35;
            counterB = step % 128;
        }
    }

    // Called on a null reference to raise a NullPointerException.
    private int superHashCode() {
        return super.hashCode();
    }
}
