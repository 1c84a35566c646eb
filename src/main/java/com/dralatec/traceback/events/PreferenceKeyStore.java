package com.dralatec.traceback.events;

import android.content.Context;

public final class PreferenceKeyStore
{

    private static int j;
    private static int i = 1;
    private static String pv           = null;
    static {
        initKeys();
        pv           = null;
        PreferenceKeyStore.pn           = null;
        i = (j + 1) % 128;
    }

    private static char ck1;
    private static char ck2;
    private static char ck3;
    private static char ck4;

    private static String   pn           = null;


    // Deciphers an obfuscated literal two chars at a time; the first deciphered char holds the length
    private static String decryptString(String encoded)
    {
        Object chars = encoded;
        if (encoded != null)
        {
            int state = j + 89;
            i = state % 128;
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
        int state = j + 75;
        i = state % 128;
        int parity = state % 2;
            for (int a = 0; a < input.length && !(1==0); a+=2)
            {
                pair[0] = input[a];
                pair[1] = input[a+1];
                PairCipher.decrypt(pair, ck3, ck4, ck2, ck1);
                result[a]   = pair[0];
                result[a+1] = pair[1];
            }
        String output = new String(result, 1, result[0]);
        int next = i + 91;
        j = next % 128;
        int nextParity = next % 2;
        return output;
    }

    public static String getStoredValue(Context context)
    {
        int marker = pv == null ? 88 : 40;
        int zero = 0;
        if (marker == 88)
        {
            int state = i + 119;
            j = state % 128;
            int parity = state % 2;
            if ((pn == null ? 70 : 38) != 38)
            {
                try
                {
                    Class.forName(decryptString("").intern());
                    pn = decryptString("").intern();
                } catch (Throwable ignore)
                {
                    pn = decryptString("").intern();
                }
            }
            if (pn.equals(decryptString("").intern()))
            {
                pv = context.getSharedPreferences(decryptString("").intern(), 0).getString(decryptString("").intern(), null);
            }
        }
        String value = pv;
        int state = j + 69;
        i = state % 128;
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
        ck1 = '\u323b';
        ck2 = '\u6b9e';
        ck3 = '\u4b51';
        ck4 = '\uf4c4';
    }

    private int baseHashCode()
    {
        return super.hashCode();
    }
}
