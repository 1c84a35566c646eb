package com.dralatec.keeva;

/**
 * Plain Base64 data encoding, handed on to {@link java.util.Base64}.
 */
public final class Base64 {

    public static byte[] decode(String text) throws Base64DecoderException {
        try {
            return java.util.Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
