package com.dralatec.traceback.events;

// Hidden-string helper: its callers feed it empty literals. It keeps the called signature and decodes nothing.
final class ArrayScrambler {

    // Leaves the chars and key as they were given.
    static void scramble(char[] chars, char[] key, int position) {
    }
}
