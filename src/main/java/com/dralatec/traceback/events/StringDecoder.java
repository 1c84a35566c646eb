package com.dralatec.traceback.events;

// Hidden-string helper: its callers feed it empty literals. It keeps the called signature and decodes nothing.
final class StringDecoder {

    // Hands back the string it was given.
    static String decode(String text) {
        return text;
    }
}
