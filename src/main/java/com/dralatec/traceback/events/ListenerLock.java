package com.dralatec.traceback.events;

/**
 * The lock {@link ViewListeners} holds while it looks up and caches its reflected fields.
 */
final class ListenerLock {
}
