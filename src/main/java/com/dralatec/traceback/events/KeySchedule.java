package com.dralatec.traceback.events;

// Hidden-string helper: its callers feed it empty literals. It keeps the called signature and decodes nothing.
final class KeySchedule {

    // Leaves the key and block as they were given.
    static void step(char[] key, char[] block, int position) {
    }
}
