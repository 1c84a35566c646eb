/*
 * Describes a second ad network in the same shape: a name, its SDK class, two credential strings,
 * an adapter and an SDK name. The strings come from decodeString, which reads a static byte table,
 * or a short table when the byte table is null, at positions shifted by dataOffset. The static
 * counters are rewritten modulo 128 on each call, so they follow the order of calls.
 */
package com.dralatec.traceback.events;

import com.flurry.android.FlurryAgent;
import com.dralatec.traceback.IAgent;

public final class FlurryNetwork implements AdNetwork {
    private static int counterA = 0;
    private static int counterB = 1;
    private static int shiftKey = 49;
    private static short[] shortData;
    private static byte[] byteData = {};
    private static int dataOffset = 933426667;
    private static int xorKey = -2027786250;

    @Override
    public final String getNetworkName() {
        int temp = counterB + 125;
        counterA = temp % 128;
        int isOdd = temp % 2;
        String networkName = decodeString((short) 0, -50, (byte) 0, 2027786349, -933426667).intern();

        int cond = counterA + 3;
        counterB = cond % 128;
        isOdd = cond % 2;
        return networkName;
    }

    @Override
    public final Class getSdkClass() {
        int temp = counterA + 15;
        counterB = temp % 128;
        boolean isEven = temp % 2 == 0;
        if (isEven) {
            int length = ((Object[]) null).length;
        }
        return FlurryAgent.class;
    }

    @Override
    public final ConfigPair getCredentials() {
        ConfigPair pair = new ConfigPair(decodeString((short) 0, -50, (byte) 0, 2027786349, -933426637).intern(),
                decodeString((short) 0, -50, (byte) 0, 2027786299, -933426620).intern());
        int temp = counterB + 89;
        counterA = temp % 128;
        boolean isOdd = temp % 2 != 0;
        if (isOdd) {
            int x = 57 / 0;
        }
        return pair;
    }

    @Override
    public final AdAdapter createAdapter(IAgent agent) {
        String sdkId = decodeString((short) 0, -50, (byte) 0, 2027786352, -933426617).intern();
        FlurryAdProvider provider = new FlurryAdProvider (sdkId, agent);
        int temp = counterB + 13;
        counterA = temp % 128;
        boolean isEven = temp % 2 == 0;
        if (!isEven) {
            int length = ((Object[]) null).length;
        }
        return provider;
    }

    @Override
    public final String getSdkName() {
        int temp = counterA + 103;
        counterB = temp % 128;
        boolean isEven = temp % 2 == 0;
        // An even sum picks content 104, mask 1 and key 1, and an odd sum picks -50, 0 and 0;
        // starting from counterA = 0, the sum 0 + 103 = 103 is odd, so the second set is used.
        int signed = isEven ? 47 : 37;
        int arrayKey = signed != 37 ? 104 : -50;
        byte caseVal = signed != 37 ? (byte) 1 : (byte) 0;
        short index = signed == 37 ? (short) 0 : (short) 1;
        String sdkName = decodeString(index, arrayKey, caseVal, 2027786352, -933426617).intern();
        int cond = counterB + 125;
        counterA = cond % 128;
        int isOdd = cond % 2;
        return sdkName;
    }

    // Decodes an obfuscated string constant from the byte or short table.
    private static String decodeString(short key, int content, byte mask, int extra, int index) {
        StringBuilder b = new StringBuilder();
        // Callers passing -50 get -50 + 49 = -1, which means the length is read from the table
        // entry at dataOffset + index; getSdkName's other choice, 104, gives a fixed length of
        // 153.
        int length = content + shiftKey;
        int offset = 0;
        int counter = 1;
        boolean isEql;
        if (length == -1) {
            isEql = true;
        } else {
            int temp = counterB + 83;
            counterA = temp % 128;
            int isOdd = temp % 2;
            isEql = false;
        }
        if (isEql) {
            if (byteData == null) {
                // The table value plus shiftKey is narrowed to short or byte, so a byte-table
                // length lies in -128 to 127, and any length that is not positive yields an empty
                // string.
                length = (short) (shortData[dataOffset + index] + shiftKey);
            } else {
                length = (byte) (byteData[dataOffset + index] + shiftKey);
            }
        }

        if (length > 0) {
            int temp = counterA + 27;
            counterB = temp % 128;
            int start;
            if (temp % 2 != 0) {
                // On this branch reading starts at index + length - 2 + dataOffset, one position
                // further when the length came from the table, and then moves back one position
                // for each char.
                start = index + length - 2 + dataOffset;
                if (isEql) {
                    offset = 1;
                }
            } else {
                start = index >> length >>> 4 << dataOffset;
                if (isEql) {
                    offset = 1;
                }
            }
            int position = start + offset;
            // The first char is not read from a table: it is extra + xorKey narrowed to 16 bits,
            // so the extra argument fixes it directly.
            char charDecoded = (char) (extra + xorKey);
            b.append(charDecoded);
            int cond = counterA + 93;
            counterB = cond % 128;
            int isOdd = cond % 2;

            for (; counter < length; counter++) {
                int next;
                short value;
                if (byteData != null) {
                    next = position - 1;
                    value = (byte) (byteData[position] + key);
                } else {
                    next = position - 1;
                    value = (short) (shortData[position] + key);
                }
                // Each later char adds (table value + key) XOR mask to the previous char, so the
                // chars form a running sum and one wrong entry shifts every char after it.
                charDecoded += value ^ mask;
                position = next;
                b.append(charDecoded);
            }
        }
        return b.toString();
    }
}
