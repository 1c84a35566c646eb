package com.dralatec.traceback.events;

// Hidden-string helper: its callers feed it empty literals. It keeps the called signature and decodes nothing.
final class CipherUtil {

    // Leaves the pair as it was given.
    static void mix(char[] pair, char keyA, char keyB, char keyC, char keyD) {
    }

    // Leaves the pair as it was given.
    static void transform(char[] pair, char keyA, char keyB, char keyC, char keyD) {
    }
}
