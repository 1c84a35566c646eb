package com.dralatec.traceback.events;

// Hidden-string helper: its callers feed it empty literals. It keeps the called signature and decodes nothing.
final class StreamCipher {

    // Leaves the key and block as they were given.
    static void advance(char[] key, char[] block, int position) {
    }
}
