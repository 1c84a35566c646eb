package com.dralatec.traceback.events;

import com.five_corp.ad.FiveAd;
import com.dralatec.traceback.IAgent;

public final class FiveNetwork implements AdNetwork {
    private static int counterA = 1;
    private static int counterB = 0;
    private static char[] charData = {};
    private static long longKey = 3125935698366631812L;

    @Override
    public final String getNetworkName() {
        boolean pw = (counterA + 69) % 2 != 0;
        int index = (counterA + 69) % 128;
        counterB = index;
        String s = pw ? decodeChars(0, '\0', 0) : decodeChars(0, '\0', 23);
        String intern = s.intern();
        int resume = counterB + 89;
        counterA = resume % 128;
        boolean isEven = resume % 2 == 0;
        if (!isEven) {
            return intern;
        }
        try {
            Object[] b = null;
            int length = b.length;
            return intern;
        } catch (Throwable exception) {
            throw exception;
        }
    }

    @Override
    public final Class getSdkClass() {
        int index = (counterB + 45) % 128;
        counterA = index;
        boolean isEven = index % 2 == 0;
        Class<?> aClass = FiveAd.class;
        if (!isEven) {
            return aClass;
        }
        try {
            int t = 93 / 0;
            return aClass;
        } catch (Throwable exception) {
            throw exception;
        }
    }

    @Override
    public final ConfigPair getCredentials() {
        String decodedKey = decodeChars(23, '\0', 17);
        String validStuff = decodedKey.intern();
        String classic = decodeChars(40, (char) 32596, 3);
        String tdy = classic.intern();
        ConfigPair conf = new ConfigPair(validStuff, tdy);
        boolean is = (counterA + 77) % 2 != 0;
        counterB = (counterA + 77) % 128;
        int pw = is ? 20 : 0;
        boolean isOdd = pw + 21 == 41;
        if (!isOdd) {
            return conf;
        }
        try {
            ((FiveNetwork) null).superHashCode();
            return conf;
        } catch (Throwable exception) {
            throw exception;
        }
    }

    @Override
    public final AdAdapter createAdapter(IAgent agent) {
        String settings = decodeChars(43, '\0', 6);
        String agentTag = settings.intern();
        FiveAdProvider adProvider = new FiveAdProvider (agentTag, agent);
        counterB = (counterA + 53) % 128;
        int isOdd = (counterA + 53) % 2;
        return adProvider;
    }

    @Override
    public final String getSdkName() {
        boolean pw = (counterB + 99) % 2 != 0;
        int index = (counterB + 99) % 128;
        counterA = index;
        String sdkName = null;
        if (pw) {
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
        int alterableVar = counterA + 43;
        counterB = alterableVar % 128;
        while (true) {
            int isOdd = alterableVar % 2;
            if (k >= length) {
                return new String(chars);
            }
            chars[k] = (char) (charData[offset + k] ^ (longKey * k) ^ mask);
            k++;
            alterableVar = counterA + 35;
            counterB = alterableVar % 128;
        }
    }

    // Called on a null reference to raise a NullPointerException.
    private int superHashCode() {
        return super.hashCode();
    }
}
