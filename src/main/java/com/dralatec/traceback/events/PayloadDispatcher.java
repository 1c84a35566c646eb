/*
 * Builds a JSON object with one field that holds the given payload string, then sends it on the
 * event channel under a name. Both the field name and the channel name come from decodeString.
 * That method unpacks int pairs into chars and runs each four-char block through BlockCipher with
 * a copy of the shared key. If a JSONException arises while building or sending, it is logged and
 * the method returns.
 */
package com.dralatec.traceback.events;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a payload string in a JSON object and sends it through an {@link EventChannel}.
 */
public final class PayloadDispatcher {

    private static int secondaryCounter;
    private static int primaryCounter = 1;
    private static int[] cipherKey = {};

    public static void sendPayload(String payloadJson, EventChannel eventChannel) {
        JSONObject payload = new JSONObject();
        try {
            payload.put(decodeString(new int[]{ -1024155557, 199806031 }, 4).intern(), payloadJson);
            eventChannel.send(decodeString(new int[]{}, 7).intern(), payload);
        } catch (JSONException ex) {
            DebugLog.errorWithCause(decodeString(new int[]{}, 20).intern(),
                    decodeString(new int[]{}, 29).intern(), ex);
            return;
        }
        int i = secondaryCounter + 103;
        primaryCounter = i % 128;
        if ((i % 2 == 0 ? 'P' : 'G') != 'P') {
            return;
        }
        int length = ((Object[]) null).length;
    }

    // Decrypts pairs of ints as blocks of four chars and keeps the first `length` chars.
    private static String decodeString(int[] encoded, int length) {
        int i = secondaryCounter + 81;
        primaryCounter = i % 128;
        int parity = i % 2;
        char[] block = new char[4];
        // Each int carries two 16-bit chars, high half first, so n ints yield 2n chars; for
        // example, two ints fill one four-char block.
        char[] decoded = new char[encoded.length << 1];
        // BlockCipher.process gets a clone, so whatever it does to its key array leaves cipherKey
        // as it was for later calls.
        int[] keyCopy = cipherKey.clone();
        for (int index = 0; index < encoded.length; index += 2) {
            int step = secondaryCounter + 95;
            primaryCounter = step % 128;
            int stepParity = step % 2;
            block[0] = (char) (encoded[index] >> 16);
            block[1] = (char) encoded[index];
            block[2] = (char) (encoded[index + 1] >> 16);
            block[3] = (char) encoded[index + 1];
            BlockCipher.process(block, keyCopy, false);
            int position = index << 1;
            decoded[position] = block[0];
            decoded[position + 1] = block[1];
            decoded[position + 2] = block[2];
            decoded[position + 3] = block[3];
        }
        return new String(decoded, 0, length);
    }
}
