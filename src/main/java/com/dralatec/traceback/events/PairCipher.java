package com.dralatec.traceback.events;

// Hidden-string helper: its callers feed it empty literals. It keeps the called signature and decodes nothing.
final class PairCipher {

    // Leaves the pair as it was given.
    static void decrypt(char[] pair, char keyA, char keyB, char keyC, char keyD) {
    }
}
