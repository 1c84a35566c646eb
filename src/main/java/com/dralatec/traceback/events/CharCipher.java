package com.dralatec.traceback.events;

// Hidden-string helper: its callers feed it empty literals. It keeps the called signature and decodes nothing.
final class CharCipher {

    // Leaves the pair as it was given.
    static void decodePair(char[] pair, char keyA, char keyB, char keyC, char keyD) {
    }

    // Hands back the chars it was given.
    static char[] decode(long key, char[] chars) {
        return chars;
    }
}
