package com.dralatec.traceback.events;

// Hidden-string helper: its callers feed it empty literals. It keeps the called signature and decodes nothing.
final class BlockCipher {

    // Leaves the block as it was given.
    static void transform(char[] block, int[] key, boolean encrypt) {
    }

    // Leaves the block as it was given.
    static void decrypt(char[] block, int[] key, boolean encrypt) {
    }

    // Leaves the block as it was given.
    static void process(char[] block, int[] key, boolean encrypt) {
    }
}
