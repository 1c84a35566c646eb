package com.dralatec.traceback.events;

// Hidden-string helper: its callers feed it empty literals. It keeps the called signature and decodes nothing.
final class CharCipherUtil {

    // Hands back the char it was given, as an index.
    static int rowOf(char c, char key) {
        return c;
    }

    // Hands back the char it was given, as an index.
    static int colOf(char c, char key) {
        return c;
    }

    // Hands back the char it was given, as an index.
    static int columnOf(char c, char key) {
        return c;
    }

    // Hands back the index it was given.
    static int flip(int index, char key) {
        return index;
    }

    // Hands back the index it was given.
    static int shift(int index, char key) {
        return index;
    }

    // Hands back the first index it was given.
    static int cellAt(int first, int second, char key) {
        return first;
    }

    // Hands back the first index it was given.
    static int indexAt(int first, int second, char key) {
        return first;
    }
}
