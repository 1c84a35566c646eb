package com.dralatec.traceback.events;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Evaluates into a JSONObject
 */
public final class ObjectExpression extends Expression {
    private static int INT_MASK;
    private static char CHAR_MASK = '\uc450';
    private static long LONG_MASK;
    private Map<String, Expression> entries;

    public ObjectExpression(Map<String, Expression> entries, ExpressionSettings settings) {
        super(settings);
        this.entries = new HashMap<String, Expression>();
        for (String key : entries.keySet()) {
            this.entries.put(StringDecoder.decode(key), entries.get(key));
        }
    }

    @Override
    public final EvalResult doEvaluate(CommandCallback callback, EvalContext context) {
        JSONObject json = new JSONObject();

        for (String k : entries.keySet()) {
            EvalResult entry = entries.get(k).evaluate(callback, context);

            try {
                json.put(k, entry.getValue());
            } catch (JSONException e) {
                TracebackLog.logError(context.getTag(), decodeString('\u0000', "", 958416333, "\u0000\u0000\u0000\u0000", "").intern() + describe(), e);
            }
        }

        return new EvalResult(json);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append(decodeString('\u32d6', "", 1665278170, "\u0000\u0000\u0000\u0000", "").intern());

        boolean first = true;
        for (String key : entries.keySet()) {
            if (!first) {
                builder.append(decodeString('\u04ff', "", 0, "\u0000\u0000\u0000\u0000", "").intern());
            }
            builder.append(decodeString('\u12ac', "", -1411711294, "\u0000\u0000\u0000\u0000", "").intern());
            builder.append(key);
            builder.append(decodeString('\u00a2', "", 0, "\u0000\u0000\u0000\u0000", "").intern());

            builder.append(entries.get(key));
            first = false;
        }
        builder.append(decodeString('\ua6bb', "", 1850634730, "\u0000\u0000\u0000\u0000", "").intern());

        return builder.toString();
    }

    @Override
    public final boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ObjectExpression that = (ObjectExpression) o;

        return entries != null ? entries.equals(that.entries) : that.entries == null;

    }

    @Override
    public final int hashCode() {
        return entries != null ? entries.hashCode() : 0;
    }

    private static String decodeString(char charKey, String keyText, int blockShift, String blockText, String encoded) {
        char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
        char[] blockChars = blockText != null ? blockText.toCharArray() : null;
        char[] keyChars = keyText != null ? keyText.toCharArray() : null;
        char[] key = keyChars.clone();
        char[] block = blockChars.clone();
        key[0] = (char) (charKey ^ key[0]);
        block[2] += (char) blockShift;
        int length = encodedChars.length;
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            StreamCipher.advance(key, block, i);
            out[i] = (char) (encodedChars[i] ^ key[(i + 3) % 4] ^ LONG_MASK ^ INT_MASK ^ CHAR_MASK);
        }
        return new String(out);
    }
}
