package com.dralatec.traceback.events;

/**
 * Handed through every evaluation and command to the code that started it.
 */
public interface CommandCallback {
}
