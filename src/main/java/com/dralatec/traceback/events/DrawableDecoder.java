/*
 * Loads a Drawable from one of three groups of four Base64 strings, picking the entry by the
 * system screen density. The static initializer builds the groups by XOR-decoding slices of one
 * shared char array, so initCharData must fill that array before any decodeString call.
 * loadDrawable asks decodeVariant for the bytes, then builds the drawable from them. Two static
 * counters, flowState and flowCounter, are read and rewritten by every method, held modulo 128,
 * and their parity chooses some branches.
 */
package com.dralatec.traceback.events;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.dralatec.keeva.Base64;
import com.dralatec.keeva.Base64DecoderException;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;

public final class DrawableDecoder {

    /**
     * The type indexes encodedSets, so only 0 to 2 are valid; any other value throws
     * ArrayIndexOutOfBoundsException in decodeVariant. A failed Base64 decode gives null instead
     * of a drawable.
     */
    public static Drawable loadDrawable(int type) {
        Drawable drawable;
        try {
            TypedValue value = new TypedValue();
            byte[] data = decodeVariant(type);
            drawable = Drawable.createFromResourceStream(
                    null, value, new ByteArrayInputStream(data), null);
        } catch (Base64DecoderException e) {
            return null;
        }
        int step = flowCounter + 49;
        flowState = step % 128;
        if (step % 2 == 0) {
            // Fails with a NullPointerException on even steps
            int length = ((Object[]) null).length;
        }
        return drawable;
    }

    private static byte[] decodeVariant(int type) throws Base64DecoderException {
        String[] raw = encodedSets[type];

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        int density = metrics.densityDpi;

        // Picks one of the four encoded variants by screen density;
        // the step counters decide between some of the candidates
        int idx = 1;
        // From the platform constants, this covers densities above 320 up to 640. For example, if
        // flowState is 1, the step is 108, which is even, so index 3 is used.
        if (density <= DisplayMetrics.DENSITY_XXXHIGH && density > DisplayMetrics.DENSITY_XHIGH) {
            int step = flowState + 107;
            flowCounter = step % 128;
            if (step % 2 == 0) {
                idx = 3;
            } else {
                idx = 2;
            }
        } else if (density > DisplayMetrics.DENSITY_XHIGH || density <= DisplayMetrics.DENSITY_HIGH) {
            // Densities above 640 reach the else and take index 0. At 240 or below, an odd step
            // compares against the medium density of 160, and an even step against the other
            // bound; if the test fails, index 1 stays.
            if (density <= DisplayMetrics.DENSITY_HIGH) {
                int step = flowCounter + 87;
                flowState = step % 128;
                if (step % 2 != 0 ? density <= DisplayMetrics.DENSITY_MEDIUM : density <= 13799) {
                    idx = 0;
                }
            } else {
                idx = 0;
            }
        } else {
            int step = flowState + 59;
            flowCounter = step % 128;
            idx = 2;
        }

        // A Base64DecoderException here goes back to loadDrawable, which returns null.
        return Base64.decode(raw[idx]);
    }

    /**
     * Multiplied by each character's offset in decodeString, so every position gets its own XOR
     * mask.
     */
    private static long charKey;
    private static int flowCounter;
    private static char[] charData;
    private static final String[] encodedSetA;
    private static final String[] encodedSetB;
    private static final String[] encodedSetC;
    private static final String[][] encodedSets;
    private static int flowState;

    static {
        flowState = 1;
        initCharData();
        encodedSetA = new String[]{
                decodeString( 0, (char) 13690, 316).intern(),
                decodeString( 316, (char) 55523, 576).intern(),
                decodeString( 892, (char) 8651, 472).intern(),
                decodeString( 1364, (char) 32169, 568).intern()
        };
        encodedSetB = new String[]{
                decodeString( 1932, (char) 0, 396).intern(),
                decodeString( 2328, (char) 7495, 508).intern(),
                decodeString( 2836, (char) 0, 556).intern(),
                decodeString( 3392, (char) 17487, 776).intern()
        };
        encodedSetC = new String[]{
                decodeString( 4168, (char) 29293, 180).intern(),
                decodeString( 4348, (char) 177, 224).intern(),
                decodeString( 4572, (char) 40402, 244).intern(),
                decodeString( 4816, (char) 36190, 300).intern()
        };
        // The array order gives the type numbers: 0 for A, 1 for B and 2 for C.
        encodedSets = new String[][]{encodedSetA, encodedSetB, encodedSetC};
        int step = flowCounter + 37;
        flowState = step % 128;
        if (step % 2 == 0) {
            // Fails with a NullPointerException on even steps
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Reads size chars of charData starting at pos. For i equal to 0, charKey times i is 0, so
     * that char is XORed with cipher alone.
     */
    private static String decodeString(int pos, char cipher, int size) {
        int step = flowState + 83;
        flowCounter = step % 128;
        char[] chars = new char[size];
        // On odd steps the first character is left as '\0'
        int start = step % 2 != 0 ? 1 : 0;
        for (int i = start; i < size; i++)
            chars[i] = (char) (charData[pos + i] ^ charKey * i ^ cipher);
        String result = new String(chars);
        int next = flowCounter + 7;
        flowState = next % 128;
        if (next % 2 == 0) {
            // Fails with an ArithmeticException on even steps
            int fail = 24 / 0;
        }
        return result;
    }

    static void initCharData() {
        try {
            // The last slice starts at 4816 and is 300 long, ending exactly at 5116, so the array
            // size covers every slice.
            char[] chars = new char[5116];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 5116);
            charData = chars;
            charKey = -1591517776202523187L;
        } catch (Throwable t) {
            // Checked exceptions such as UnsupportedEncodingException leave the initializer
            // without being declared.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
