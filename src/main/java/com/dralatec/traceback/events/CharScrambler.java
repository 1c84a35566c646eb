package com.dralatec.traceback.events;

// Hidden-string helper: its callers feed it empty literals. It keeps the called signature and decodes nothing.
final class CharScrambler {

    // Hands back the chars it was given.
    static char[] scramble(long key, char[] chars) {
        return chars;
    }
}
