/*
 * Reads one string from the app's private shared preferences and caches it in a static field,
 * deciphering the names it needs at run time with PairCipher and four static char keys.
 * getStoredValue probes once for a class and reads the preference only when that probe gives the
 * expected result. counterA and counterB are shared modulo-128 counters that each method advances.
 */
package com.dralatec.traceback.events;

import android.content.Context;

public final class PreferenceKeyStore
{

    private static int counterB;
    private static int counterA = 1;
    private static String storedValue           = null;
    static {
        // Sets the cipher keys before any deciphering; the key fields have no initializers, so
        // later declarations leave these values in place.
        initKeys();
        storedValue           = null;
        PreferenceKeyStore.pn           = null;
        // counterB is still 0 here, so counterA becomes 1.
        counterA = (counterB + 1) % 128;
    }

    private static char keyD;
    private static char keyC;
    private static char keyA;
    private static char keyB;

    private static String   pn           = null;


    // Deciphers an obfuscated literal two chars at a time; the first deciphered char holds the length
    private static String decryptString(String encoded)
    {
        Object chars = encoded;
        if (encoded != null)
        {
            int state = counterB + 89;
            counterA = state % 128;
            if (state % 2 == 0)
            {
                chars = encoded.toCharArray();
                try
                {
                    ((PreferenceKeyStore) null).baseHashCode();
                } catch (Throwable e)
                {
                    throw e;
                }
            } else
            {
                chars = encoded.toCharArray();
            }
        }
        char[] input = (char[]) chars;
            char[] result = new char[input.length];
            char[] pair   = new char[2];
        int state = counterB + 75;
        counterA = state % 128;
        int parity = state % 2;
            // Each two-char block is deciphered in place in pair and copied to the same positions
            // in result.
            for (int a = 0; a < input.length && !(1==0); a+=2)
            {
                pair[0] = input[a];
                pair[1] = input[a+1];
                PairCipher.decrypt(pair, keyA, keyB, keyC, keyD);
                result[a]   = pair[0];
                result[a+1] = pair[1];
            }
        // For example, if result[0] is 5, the output is result[1] through result[5].
        String output = new String(result, 1, result[0]);
        int next = counterA + 91;
        counterB = next % 128;
        int nextParity = next % 2;
        return output;
    }

    public static String getStoredValue(Context context)
    {
        // A null cache gives 88, so the lookup repeats on every call until a non-null value is
        // stored.
        int marker = storedValue == null ? 88 : 40;
        int zero = 0;
        if (marker == 88)
        {
            int state = counterA + 119;
            counterB = state % 128;
            int parity = state % 2;
            // pn is null only before the first probe (70 differs from 38), so the class check runs
            // once per process.
            if ((pn == null ? 70 : 38) != 38)
            {
                try
                {
                    // pn gets one deciphered string if the class loads and a different one if
                    // Class.forName throws.
                    Class.forName(decryptString("").intern());
                    pn = decryptString("").intern();
                } catch (Throwable ignore)
                {
                    pn = decryptString("").intern();
                }
            }
            // On a mismatch storedValue stays null, and the method returns null.
            if (pn.equals(decryptString("").intern()))
            {
                // getString returns null when the key is absent, which leaves the cache empty.
                storedValue = context.getSharedPreferences(decryptString("").intern(), Context.MODE_PRIVATE).getString(decryptString("").intern(), null);
            }
        }
        String value = storedValue;
        int state = counterB + 69;
        counterA = state % 128;
        if ((state % 2 == 0 ? 1 : zero) != 0)
        {
            try
            {
                int length = ((Object[]) null).length;
                return value;
            } catch (Throwable e)
            {
                throw e;
            }
        }
        return value;
    }

    static void initKeys()
    {
        // PairCipher.decrypt uses these four keys for every deciphered string.
        keyD = '\u323b';
        keyC = '\u6b9e';
        keyA = '\u4b51';
        keyB = '\uf4c4';
    }

    private int baseHashCode()
    {
        return super.hashCode();
    }
}
